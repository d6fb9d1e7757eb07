/*
 * Maps a JSON object whose member names are data type keys onto one RequestDataManifestData per
 * type, through Gson's @SerializedName on each field, and turns the entries that are present into
 * a list of integer ids. Each field has a plain getter and setter, and getSetElements reads the
 * fields through those getters, adding one fixed id for every field that is non-null. The
 * key-to-id mapping exists only in getSetElements, so a new field needs both an annotated key and
 * its own check there, or it is parsed but never reported. Ids rise in the same order as the
 * fields are declared, from 1 for pedometer step count to 43 for wearable settings, with 19, 37 to
 * 39 and 41 unused.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ModenRequestDataManifest {

    /**
     * Each key is one flat JSON member name; the dots belong to the name and do not describe
     * nesting, so the whole string must match exactly. getSetElements reports this entry as id 1.
     */
    @SerializedName("com.samsung.shealth.tracker.pedometer_step_count")
    private RequestDataManifestData shealthTrackerPedometerStepCount;

    /**
     * Reported by getSetElements as id 2.
     */
    @SerializedName("com.samsung.shealth.tracker.pedometer_event")
    private RequestDataManifestData shealthTrackerPedometerEvent;

    /**
     * Reported by getSetElements as id 3, the last of the three pedometer ids.
     */
    @SerializedName("com.samsung.shealth.tracker.pedometer_recommendation")
    private RequestDataManifestData shealthTrackerPedometerRecommendation;

    /**
     * Reported by getSetElements as id 4.
     */
    @SerializedName("com.samsung.shealth.rewards")
    private RequestDataManifestData shealthReward;

    /**
     * Reported by getSetElements as id 5; its getter is the first Shealth-prefixed one checked
     * there.
     */
    @SerializedName("com.samsung.shealth.tracker.heart_rate")
    private RequestDataManifestData shealthTrackerHeartRate;

    /**
     * Reported as id 6; the four sleep fields take ids 6 to 9 in the order they are declared.
     */
    @SerializedName("com.samsung.shealth.sleep")
    private RequestDataManifestData shealthSleep;

    /**
     * This key starts with com.samsung.health rather than com.samsung.shealth like the
     * neighbouring sleep keys, and the prefix must be kept as written because Gson compares the
     * whole name. Reported as id 7.
     */
    @SerializedName("com.samsung.health.sleep_stage")
    private RequestDataManifestData shealthSleepStage;

    @SerializedName("com.samsung.shealth.sleep_data")
    private RequestDataManifestData shealthSleepData;

    @SerializedName("com.samsung.shealth.sleep_goal")
    private RequestDataManifestData shealthSleepGoal;

    /**
     * Reported as id 10; the six exercise fields take ids 10 to 15 in declaration order.
     */
    @SerializedName("com.samsung.shealth.exercise.photo")
    private RequestDataManifestData shealthExcersisePhoto;

    @SerializedName("com.samsung.shealth.exercise.program_schedule")
    private RequestDataManifestData shealthExcersiseProgramSchedule;

    @SerializedName("com.samsung.shealth.exercise.program")
    private RequestDataManifestData shealthExcersiseProgram;


    @SerializedName("com.samsung.shealth.exercise.weather")
    private RequestDataManifestData shealthExcersiseWeather;

    /**
     * The bare exercise key and the longer exercise keys are separate members, so filling this
     * field says nothing about photo, program or weather. Reported as id 14.
     */
    @SerializedName("com.samsung.shealth.exercise")
    private RequestDataManifestData shealthExcersise;

    @SerializedName("com.samsung.shealth.exercise.pacesetter")
    private RequestDataManifestData shealthExcersisePacesetter;

    /**
     * Uses the com.samsung.health prefix like sleep_stage; reported as id 16.
     */
    @SerializedName("com.samsung.health.caffeine_intake")
    private RequestDataManifestData shealthCaffineIntake;

    @SerializedName("com.samsung.shealth.food_goal")
    private RequestDataManifestData shealthFoodGoal;

    /**
     * Reported as id 18, the last id before the unused 19.
     */
    @SerializedName("com.samsung.health.water_intake")
    private RequestDataManifestData shealthWaterIntake;

    /**
     * Reported as id 20; no field maps to id 19.
     */
    @SerializedName("com.samsung.health.user_profile")
    private RequestDataManifestData healthUserProfile;

    @SerializedName("com.samsung.health.height")
    private RequestDataManifestData healthUserHeight;

    @SerializedName("com.samsung.health.weight")
    private RequestDataManifestData healthUserWeight;

    @SerializedName("com.samsung.shealth.activity_level")
    private RequestDataManifestData healthUserActivityLevel;

    /**
     * Reported as id 24; the four social fields take ids 24 to 27.
     */
    @SerializedName("com.samsung.shealth.social.leaderboard")
    private RequestDataManifestData healthSocialLeaderboard;

    @SerializedName("com.samsung.shealth.social.service_status")
    private RequestDataManifestData healthSocialServiceStatus;

    @SerializedName("com.samsung.shealth.social.challenge")
    private RequestDataManifestData healthSocialChallenge;

    @SerializedName("com.samsung.shealth.social.public_challenge.extra")
    private RequestDataManifestData healthSocialPublicChallenge;

    /**
     * Reported as id 28 and keyed under com.samsung.health, while the floor goal below uses
     * com.samsung.shealth.
     */
    @SerializedName("com.samsung.health.floors_climbed")
    private RequestDataManifestData healthFloorClimbed;

    @SerializedName("com.samsung.shealth.floor_goal")
    private RequestDataManifestData healthFloorGoal;

    /**
     * Reported by getSetElements as id 30.
     */
    @SerializedName("com.samsung.shealth.calories_burned")
    private RequestDataManifestData healthCaloriesBurned;

    @SerializedName("com.samsung.health.food_info")
    private RequestDataManifestData healthFoodInfo;

    @SerializedName("com.samsung.health.food_intake")
    private RequestDataManifestData healthFoodIntake;

    @SerializedName("com.samsung.shealth.caloric_balance_goal")
    private RequestDataManifestData healthCaloriesBalanceGoal;

    /**
     * Reported as id 34, with the histogram entry next at 35.
     */
    @SerializedName("com.samsung.shealth.stress")
    private RequestDataManifestData healthStress;

    @SerializedName("com.samsung.shealth.stress.histogram")
    private RequestDataManifestData healthStressHistogram;

    /**
     * Reported as id 36; ids 37 to 39 are skipped, so the next field maps to 40.
     */
    @SerializedName("com.samsung.shealth.breathing")
    private RequestDataManifestData healthBreathing;

    /**
     * Reported by getSetElements as id 40.
     */
    @SerializedName("com.samsung.shealth.preferences")
    private RequestDataManifestData healthPrefrences;

    /**
     * Reported as id 42; id 41 is not used by any field.
     */
    @SerializedName("com.samsung.shealth.tracker.pedometer_day_summary")
    private RequestDataManifestData healthTrackerPedometerDaySummary;

    /**
     * Reported as id 43, the highest id, and checked last in getSetElements; the JSON key comes
     * from this annotation, not from the m-prefixed field name.
     */
    @SerializedName("com.samsung.shealth.wearable_settings")
    private RequestDataManifestData mHealthWearableSettings;

    public RequestDataManifestData getShealthTrackerPedometerStepCount() {
        return shealthTrackerPedometerStepCount;
    }

    /**
     * Setting null removes id 1 from what getSetElements returns, while any non-null value adds
     * it, whatever the value holds.
     */
    public void setShealthTrackerPedometerStepCount(final RequestDataManifestData shealthTrackerPedometerStepCount) {
        this.shealthTrackerPedometerStepCount = shealthTrackerPedometerStepCount;
    }

    public RequestDataManifestData getShealthTrackerPedometerEvent() {
        return shealthTrackerPedometerEvent;
    }

    public void setShealthTrackerPedometerEvent(final RequestDataManifestData shealthTrackerPedometerEvent) {
        this.shealthTrackerPedometerEvent = shealthTrackerPedometerEvent;
    }

    public RequestDataManifestData getShealthTrackerPedometerRecommendation() {
        return shealthTrackerPedometerRecommendation;
    }

    public void setShealthTrackerPedometerRecommendation(final RequestDataManifestData shealthTrackerPedometerRecommendation) {
        this.shealthTrackerPedometerRecommendation = shealthTrackerPedometerRecommendation;
    }

    public RequestDataManifestData getShealthReward() {
        return shealthReward;
    }

    public void setShealthReward(final RequestDataManifestData shealthReward) {
        this.shealthReward = shealthReward;
    }

    public RequestDataManifestData getShealthTrackerHeartRate() {
        return shealthTrackerHeartRate;
    }

    public void setShealthTrackerHeartRate(final RequestDataManifestData shealthTrackerHeartRate) {
        this.shealthTrackerHeartRate = shealthTrackerHeartRate;
    }

    public RequestDataManifestData getShealthSleep() {
        return shealthSleep;
    }

    public void setShealthSleep(final RequestDataManifestData shealthSleep) {
        this.shealthSleep = shealthSleep;
    }

    public RequestDataManifestData getShealthSleepStage() {
        return shealthSleepStage;
    }

    public void setShealthSleepStage(final RequestDataManifestData shealthSleepStage) {
        this.shealthSleepStage = shealthSleepStage;
    }

    public RequestDataManifestData getShealthSleepData() {
        return shealthSleepData;
    }

    public void setShealthSleepData(final RequestDataManifestData shealthSleepData) {
        this.shealthSleepData = shealthSleepData;
    }

    public RequestDataManifestData getShealthSleepGoal() {
        return shealthSleepGoal;
    }

    public void setShealthSleepGoal(final RequestDataManifestData shealthSleepGoal) {
        this.shealthSleepGoal = shealthSleepGoal;
    }


    public RequestDataManifestData getShealthExcersisePhoto() {
        return shealthExcersisePhoto;
    }

    public void setShealthExcersisePhoto(final RequestDataManifestData shealthExcersisePhoto) {
        this.shealthExcersisePhoto = shealthExcersisePhoto;
    }

    public RequestDataManifestData getShealthExcersiseProgramSchedule() {
        return shealthExcersiseProgramSchedule;
    }

    public void setShealthExcersiseProgramSchedule(final RequestDataManifestData shealthExcersiseProgramSchedule) {
        this.shealthExcersiseProgramSchedule = shealthExcersiseProgramSchedule;
    }

    public RequestDataManifestData getShealthExcersiseProgram() {
        return shealthExcersiseProgram;
    }

    public void setShealthExcersiseProgram(final RequestDataManifestData shealthExcersiseProgram) {
        this.shealthExcersiseProgram = shealthExcersiseProgram;
    }

    public RequestDataManifestData getShealthExcersiseWeather() {
        return shealthExcersiseWeather;
    }

    public void setShealthExcersiseWeather(final RequestDataManifestData shealthExcersiseWeather) {
        this.shealthExcersiseWeather = shealthExcersiseWeather;
    }


    public RequestDataManifestData getShealthExcersise() {
        return shealthExcersise;
    }

    public void setShealthExcersise(final RequestDataManifestData shealthExcersise) {
        this.shealthExcersise = shealthExcersise;
    }


    public RequestDataManifestData getShealthExcersisePacesetter() {
        return shealthExcersisePacesetter;
    }

    public void setShealthExcersisePacesetter(final RequestDataManifestData shealthExcersisePacesetter) {
        this.shealthExcersisePacesetter = shealthExcersisePacesetter;
    }

    public RequestDataManifestData getShealthCaffineIntake() {
        return shealthCaffineIntake;
    }

    public void setShealthCaffineIntake(final RequestDataManifestData shealthCaffineIntake) {
        this.shealthCaffineIntake = shealthCaffineIntake;
    }

    public RequestDataManifestData getShealthFoodGoal() {
        return shealthFoodGoal;
    }

    public void setShealthFoodGoal(final RequestDataManifestData shealthFoodGoal) {
        this.shealthFoodGoal = shealthFoodGoal;
    }

    public RequestDataManifestData getShealthWaterIntake() {
        return shealthWaterIntake;
    }

    public void setShealthWaterIntake(final RequestDataManifestData shealthWaterIntake) {
        this.shealthWaterIntake = shealthWaterIntake;
    }

    public RequestDataManifestData getHealthUserProfile() {
        return healthUserProfile;
    }

    public void setHealthUserProfile(final RequestDataManifestData healthUserProfile) {
        this.healthUserProfile = healthUserProfile;
    }

    public RequestDataManifestData getHealthUserHeight() {
        return healthUserHeight;
    }

    public void setHealthUserHeight(final RequestDataManifestData healthUserHeight) {
        this.healthUserHeight = healthUserHeight;
    }

    public RequestDataManifestData getHealthUserWeight() {
        return healthUserWeight;
    }

    public void setHealthUserWeight(final RequestDataManifestData healthUserWeight) {
        this.healthUserWeight = healthUserWeight;
    }

    public RequestDataManifestData getHealthUserActivityLevel() {
        return healthUserActivityLevel;
    }

    public void setHealthUserActivityLevel(final RequestDataManifestData healthUserActivityLevel) {
        this.healthUserActivityLevel = healthUserActivityLevel;
    }

    public RequestDataManifestData getHealthSocialLeaderboard() {
        return healthSocialLeaderboard;
    }

    public void setHealthSocialLeaderboard(final RequestDataManifestData healthSocialLeaderboard) {
        this.healthSocialLeaderboard = healthSocialLeaderboard;
    }

    public RequestDataManifestData getHealthSocialServiceStatus() {
        return healthSocialServiceStatus;
    }

    public void setHealthSocialServiceStatus(final RequestDataManifestData healthSocialServiceStatus) {
        this.healthSocialServiceStatus = healthSocialServiceStatus;
    }

    public RequestDataManifestData getHealthSocialChallenge() {
        return healthSocialChallenge;
    }

    public void setHealthSocialChallenge(final RequestDataManifestData healthSocialChallenge) {
        this.healthSocialChallenge = healthSocialChallenge;
    }

    public RequestDataManifestData getHealthSocialPublicChallenge() {
        return healthSocialPublicChallenge;
    }

    public void setHealthSocialPublicChallenge(final RequestDataManifestData healthSocialPublicChallenge) {
        this.healthSocialPublicChallenge = healthSocialPublicChallenge;
    }

    public RequestDataManifestData getHealthFloorClimbed() {
        return healthFloorClimbed;
    }

    public void setHealthFloorClimbed(final RequestDataManifestData healthFloorClimbed) {
        this.healthFloorClimbed = healthFloorClimbed;
    }

    public RequestDataManifestData getHealthFloorGoal() {
        return healthFloorGoal;
    }

    public void setHealthFloorGoal(final RequestDataManifestData healthFloorGoal) {
        this.healthFloorGoal = healthFloorGoal;
    }

    public RequestDataManifestData getHealthCaloriesBurned() {
        return healthCaloriesBurned;
    }

    public void setHealthCaloriesBurned(final RequestDataManifestData healthCaloriesBurned) {
        this.healthCaloriesBurned = healthCaloriesBurned;
    }

    public RequestDataManifestData getHealthFoodInfo() {
        return healthFoodInfo;
    }

    public void setHealthFoodInfo(final RequestDataManifestData healthFoodInfo) {
        this.healthFoodInfo = healthFoodInfo;
    }

    public RequestDataManifestData getHealthFoodIntake() {
        return healthFoodIntake;
    }

    public void setHealthFoodIntake(final RequestDataManifestData healthFoodIntake) {
        this.healthFoodIntake = healthFoodIntake;
    }

    public RequestDataManifestData getHealthCaloriesBalanceGoal() {
        return healthCaloriesBalanceGoal;
    }

    public void setHealthCaloriesBalanceGoal(final RequestDataManifestData healthCaloriesBalanceGoal) {
        this.healthCaloriesBalanceGoal = healthCaloriesBalanceGoal;
    }

    public RequestDataManifestData getHealthStress() {
        return healthStress;
    }

    public void setHealthStress(final RequestDataManifestData healthStress) {
        this.healthStress = healthStress;
    }

    public RequestDataManifestData getHealthStressHistogram() {
        return healthStressHistogram;
    }

    public void setHealthStressHistogram(final RequestDataManifestData healthStressHistogram) {
        this.healthStressHistogram = healthStressHistogram;
    }

    public RequestDataManifestData getHealthBreathing() {
        return healthBreathing;
    }

    public void setHealthBreathing(final RequestDataManifestData healthBreathing) {
        this.healthBreathing = healthBreathing;
    }

    public RequestDataManifestData getHealthPrefrences() {
        return healthPrefrences;
    }

    public void setHealthPrefrences(final RequestDataManifestData healthPrefrences) {
        this.healthPrefrences = healthPrefrences;
    }

    public RequestDataManifestData getHealthTrackerPedometerDaySummary() {
        return healthTrackerPedometerDaySummary;
    }

    public void setHealthTrackerPedometerDaySummary(final RequestDataManifestData healthTrackerPedometerDaySummary) {
        this.healthTrackerPedometerDaySummary = healthTrackerPedometerDaySummary;
    }

    /**
     * The accessor name drops the field's m prefix; only the annotation decides the JSON key.
     */
    public RequestDataManifestData getHealthWearableSettings() {
        return mHealthWearableSettings;
    }

    public void setHealthWearableSettings(RequestDataManifestData healthWearableSettings) {
        this.mHealthWearableSettings = healthWearableSettings;
    }


    // Returns the module ids of all data types present in this manifest.
    public List<Integer> getSetElements() {
        // A new list is built on each call, so changing it does not touch the manifest; with every
        // field null it comes back empty, and since each of the 38 fields has exactly one check
        // with its own id, it holds at most 38 ids and never a duplicate.
        ArrayList<Integer> set = new ArrayList<Integer>();

        // Checks run alphabetically by getter name over the Health-prefixed getters, then heart
        // rate, then the other Shealth-prefixed getters alphabetically, then wearable settings,
        // and ids are appended in that order, not in ascending order: a manifest holding only
        // heart rate, step count and wearable settings yields [5, 1, 43].
        if (this.getHealthBreathing() != null)
            set.add(36);

        // Only presence is tested; an entry parsed from an empty JSON object is still a non-null
        // instance and counts.
        if (this.getHealthCaloriesBalanceGoal() != null)
            set.add(33);

        if (this.getHealthCaloriesBurned() != null)
            set.add(30);

        if (this.getHealthFloorClimbed() != null)
            set.add(28);

        if (this.getHealthFloorGoal() != null)
            set.add(29);

        if (this.getHealthFoodInfo() != null)
            set.add(31);

        if (this.getHealthFoodIntake() != null)
            set.add(32);

        if (this.getHealthPrefrences() != null)
            set.add(40);

        if (this.getHealthSocialChallenge() != null)
            set.add(26);

        if (this.getHealthSocialLeaderboard() != null)
            set.add(24);

        if (this.getHealthSocialPublicChallenge() != null)
            set.add(27);

        if (this.getHealthSocialServiceStatus() != null)
            set.add(25);

        if (this.getHealthStress() != null)
            set.add(34);

        if (this.getHealthStressHistogram() != null)
            set.add(35);

        if (this.getHealthTrackerPedometerDaySummary() != null)
            set.add(42);

        if (this.getHealthUserActivityLevel() != null)
            set.add(23);

        if (this.getHealthUserHeight() != null)
            set.add(21);

        if (this.getHealthUserProfile() != null)
            set.add(20);

        if (this.getHealthUserWeight() != null)
            set.add(22);

        // Heart rate is checked here, ahead of the other Shealth-prefixed getters, rather than
        // beside the pedometer fields.
        if (this.getShealthTrackerHeartRate() != null)
            set.add(5);

        if (this.getShealthCaffineIntake() != null)
            set.add(16);

        if (this.getShealthExcersise() != null)
            set.add(14);

        if (this.getShealthExcersisePacesetter() != null)
            set.add(15);

        if (this.getShealthExcersisePhoto() != null)
            set.add(10);

        if (this.getShealthExcersiseProgram() != null)
            set.add(12);

        if (this.getShealthExcersiseProgramSchedule() != null)
            set.add(11);

        if (this.getShealthExcersiseWeather() != null)
            set.add(13);

        if (this.getShealthFoodGoal() != null)
            set.add(17);

        if (this.getShealthReward() != null)
            set.add(4);

        if (this.getShealthSleep() != null)
            set.add(6);

        if (this.getShealthSleepData() != null)
            set.add(8);

        if (this.getShealthSleepGoal() != null)
            set.add(9);

        if (this.getShealthSleepStage() != null)
            set.add(7);

        if (this.getShealthTrackerPedometerEvent() != null)
            set.add(2);

        if (this.getShealthTrackerPedometerRecommendation() != null)
            set.add(3);

        // With every field set the list begins 36, 33, 30, 28, 29, and step count's id 1 lands as
        // the 36th element, followed only by 18 and 43.
        if (this.getShealthTrackerPedometerStepCount() != null)
            set.add(1);

        if (this.getShealthWaterIntake() != null)
            set.add(18);

        // Checked last, so whenever wearable settings is present, 43 is the final element.
        if (this.getHealthWearableSettings() != null)
            set.add(43);

        // The ids are boxed Integers, so removing one by value from the returned list needs
        // Integer.valueOf, since List.remove with an int argument treats it as an index.
        return set;
    }
}
