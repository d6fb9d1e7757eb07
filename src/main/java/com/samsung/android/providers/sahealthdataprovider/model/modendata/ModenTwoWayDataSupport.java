/*
 * Records which health data types a peer reports for two-way exchange. Gson binds each full
 * data-type key to a boxed Integer, which stays null when the key is absent. getSetElements maps
 * every non-null field to its own integer code and returns those codes as a list. The useful
 * output is therefore which keys were present, not the numbers stored under them. There are 38
 * fields, each mapped to a distinct code, and the getters and setters are plain accessors with no
 * validation.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ModenTwoWayDataSupport {

    /**
     * Keys must match the incoming JSON exactly, including the two prefix forms that differ only
     * by "health" versus "shealth"; a key that differs in any segment leaves its field null and
     * drops its code. The three pedometer keys here map to codes 1 (step_count), 2 (event) and 3
     * (recommendation).
     */
    @SerializedName("com.samsung.shealth.tracker.pedometer_step_count")
    private Integer shealthTrackerPedometerStepCount;

    @SerializedName("com.samsung.shealth.tracker.pedometer_event")
    private Integer shealthTrackerPedometerEvent;

    @SerializedName("com.samsung.shealth.tracker.pedometer_recommendation")
    private Integer shealthTrackerPedometerRecommendation;

    /**
     * rewards maps to code 4 and heart_rate to code 5 in getSetElements.
     */
    @SerializedName("com.samsung.shealth.rewards")
    private Integer shealthReward;

    @SerializedName("com.samsung.shealth.tracker.heart_rate")
    private Integer shealthTrackerHeartRate;

    /**
     * sleep, sleep_stage, sleep_data and sleep_goal map to codes 6, 7, 8 and 9; sleep_stage uses
     * the other prefix form from its three neighbours.
     */
    @SerializedName("com.samsung.shealth.sleep")
    private Integer shealthSleep;

    @SerializedName("com.samsung.health.sleep_stage")
    private Integer shealthSleepStage;

    @SerializedName("com.samsung.shealth.sleep_data")
    private Integer shealthSleepData;

    @SerializedName("com.samsung.shealth.sleep_goal")
    private Integer shealthSleepGoal;

    /**
     * The exercise keys map to codes 10 (photo), 11 (program_schedule), 12 (program), 13
     * (weather), 14 (plain exercise) and 15 (pacesetter). The plain exercise key is its own field,
     * separate from its dotted sub-keys.
     */
    @SerializedName("com.samsung.shealth.exercise.photo")
    private Integer shealthExcersisePhoto;

    @SerializedName("com.samsung.shealth.exercise.program_schedule")
    private Integer shealthExcersiseProgramSchedule;

    @SerializedName("com.samsung.shealth.exercise.program")
    private Integer shealthExcersiseProgram;

    @SerializedName("com.samsung.shealth.exercise.weather")
    private Integer shealthExcersiseWeather;

    @SerializedName("com.samsung.shealth.exercise")
    private Integer shealthExcersise;

    @SerializedName("com.samsung.shealth.exercise.pacesetter")
    private Integer shealthExcersisePacesetter;

    /**
     * caffeine_intake, food_goal and water_intake map to codes 16, 17 and 18.
     */
    @SerializedName("com.samsung.health.caffeine_intake")
    private Integer shealthCaffineIntake;

    @SerializedName("com.samsung.shealth.food_goal")
    private Integer shealthFoodGoal;

    @SerializedName("com.samsung.health.water_intake")
    private Integer shealthWaterIntake;

    /**
     * user_profile, height, weight and activity_level map to codes 20, 21, 22 and 23.
     */
    @SerializedName("com.samsung.health.user_profile")
    private Integer healthUserProfile;

    @SerializedName("com.samsung.health.height")
    private Integer healthUserHeight;

    @SerializedName("com.samsung.health.weight")
    private Integer healthUserWeight;

    @SerializedName("com.samsung.shealth.activity_level")
    private Integer healthUserActivityLevel;

    /**
     * The social keys map to codes 24 (leaderboard), 25 (service_status), 26 (challenge) and 27
     * (public_challenge.extra).
     */
    @SerializedName("com.samsung.shealth.social.leaderboard")
    private Integer healthSocialLeaderboard;

    @SerializedName("com.samsung.shealth.social.service_status")
    private Integer healthSocialServiceStatus;

    @SerializedName("com.samsung.shealth.social.challenge")
    private Integer healthSocialChallenge;

    @SerializedName("com.samsung.shealth.social.public_challenge.extra")
    private Integer healthSocialPublicChallenge;

    /**
     * Codes continue from 28 to 36 in this order: floors_climbed, floor_goal, calories_burned,
     * food_info, food_intake, caloric_balance_goal, stress, stress.histogram and breathing.
     */
    @SerializedName("com.samsung.health.floors_climbed")
    private Integer healthFloorClimbed;

    @SerializedName("com.samsung.shealth.floor_goal")
    private Integer healthFloorGoal;

    @SerializedName("com.samsung.shealth.calories_burned")
    private Integer healthCaloriesBurned;

    @SerializedName("com.samsung.health.food_info")
    private Integer healthFoodInfo;

    @SerializedName("com.samsung.health.food_intake")
    private Integer healthFoodIntake;

    @SerializedName("com.samsung.shealth.caloric_balance_goal")
    private Integer healthCaloriesBalanceGoal;

    @SerializedName("com.samsung.shealth.stress")
    private Integer healthStress;

    @SerializedName("com.samsung.shealth.stress.histogram")
    private Integer healthStressHistogram;

    @SerializedName("com.samsung.shealth.breathing")
    private Integer healthBreathing;

    /**
     * preferences maps to code 40 and pedometer_day_summary to code 42.
     */
    @SerializedName("com.samsung.shealth.preferences")
    private Integer healthPrefrences;

    @SerializedName("com.samsung.shealth.tracker.pedometer_day_summary")
    private Integer healthTrackerPedometerDaySummary;

    public Integer getShealthTrackerPedometerStepCount() {
        return shealthTrackerPedometerStepCount;
    }

    /**
     * Takes int, so the argument is auto-boxed and this setter can only store a non-null value; it
     * cannot clear the field or remove code 1. Most setters below work the same way; only
     * setHealthUserProfile and setHealthSetting take Integer. Gson writes the fields directly, so
     * these parameter types do not limit deserialized values.
     */
    public void setShealthTrackerPedometerStepCount(int shealthTrackerPedometerStepCount) {
        this.shealthTrackerPedometerStepCount = shealthTrackerPedometerStepCount;
    }

    public Integer getShealthTrackerPedometerEvent() {
        return shealthTrackerPedometerEvent;
    }

    public void setShealthTrackerPedometerEvent(int shealthTrackerPedometerEvent) {
        this.shealthTrackerPedometerEvent = shealthTrackerPedometerEvent;
    }

    public Integer getShealthTrackerPedometerRecommendation() {
        return shealthTrackerPedometerRecommendation;
    }

    public void setShealthTrackerPedometerRecommendation(int shealthTrackerPedometerRecommendation) {
        this.shealthTrackerPedometerRecommendation = shealthTrackerPedometerRecommendation;
    }

    public Integer getShealthReward() {
        return shealthReward;
    }

    public void setShealthReward(int shealthReward) {
        this.shealthReward = shealthReward;
    }

    public Integer getShealthTrackerHeartRate() {
        return shealthTrackerHeartRate;
    }

    public void setShealthTrackerHeartRate(int shealthTrackerHeartRate) {
        this.shealthTrackerHeartRate = shealthTrackerHeartRate;
    }

    public Integer getShealthSleep() {
        return shealthSleep;
    }

    public void setShealthSleep(int shealthSleep) {
        this.shealthSleep = shealthSleep;
    }

    public Integer getShealthSleepStage() {
        return shealthSleepStage;
    }

    public void setShealthSleepStage(int shealthSleepStage) {
        this.shealthSleepStage = shealthSleepStage;
    }

    public Integer getShealthSleepData() {
        return shealthSleepData;
    }

    public void setShealthSleepData(int shealthSleepData) {
        this.shealthSleepData = shealthSleepData;
    }

    public Integer getShealthSleepGoal() {
        return shealthSleepGoal;
    }

    public void setShealthSleepGoal(int shealthSleepGoal) {
        this.shealthSleepGoal = shealthSleepGoal;
    }

    public Integer getShealthExcersisePhoto() {
        return shealthExcersisePhoto;
    }

    public void setShealthExcersisePhoto(int shealthExcersisePhoto) {
        this.shealthExcersisePhoto = shealthExcersisePhoto;
    }

    public Integer getShealthExcersiseProgramSchedule() {
        return shealthExcersiseProgramSchedule;
    }

    public void setShealthExcersiseProgramSchedule(int shealthExcersiseProgramSchedule) {
        this.shealthExcersiseProgramSchedule = shealthExcersiseProgramSchedule;
    }

    public Integer getShealthExcersiseProgram() {
        return shealthExcersiseProgram;
    }

    public void setShealthExcersiseProgram(int shealthExcersiseProgram) {
        this.shealthExcersiseProgram = shealthExcersiseProgram;
    }

    public Integer getShealthExcersiseWeather() {
        return shealthExcersiseWeather;
    }

    public void setShealthExcersiseWeather(int shealthExcersiseWeather) {
        this.shealthExcersiseWeather = shealthExcersiseWeather;
    }

    public Integer getShealthExcersise() {
        return shealthExcersise;
    }

    public void setShealthExcersise(int shealthExcersise) {
        this.shealthExcersise = shealthExcersise;
    }

    public Integer getShealthExcersisePacesetter() {
        return shealthExcersisePacesetter;
    }

    public void setShealthExcersisePacesetter(int shealthExcersisePacesetter) {
        this.shealthExcersisePacesetter = shealthExcersisePacesetter;
    }

    public Integer getShealthCaffineIntake() {
        return shealthCaffineIntake;
    }

    public void setShealthCaffineIntake(int shealthCaffineIntake) {
        this.shealthCaffineIntake = shealthCaffineIntake;
    }

    public Integer getShealthFoodGoal() {
        return shealthFoodGoal;
    }

    public void setShealthFoodGoal(int shealthFoodGoal) {
        this.shealthFoodGoal = shealthFoodGoal;
    }

    public Integer getShealthWaterIntake() {
        return shealthWaterIntake;
    }

    public void setShealthWaterIntake(int shealthWaterIntake) {
        this.shealthWaterIntake = shealthWaterIntake;
    }

    public Integer getHealthUserProfile() {
        return healthUserProfile;
    }

    /**
     * Accepts Integer, so passing null clears the field and removes code 20 from getSetElements.
     */
    public void setHealthUserProfile(Integer healthUserProfile) {
        this.healthUserProfile = healthUserProfile;
    }

    public Integer getHealthUserHeight() {
        return healthUserHeight;
    }

    public void setHealthUserHeight(int healthUserHeight) {
        this.healthUserHeight = healthUserHeight;
    }

    public Integer getHealthUserWeight() {
        return healthUserWeight;
    }

    public void setHealthUserWeight(int healthUserWeight) {
        this.healthUserWeight = healthUserWeight;
    }

    public Integer getHealthUserActivityLevel() {
        return healthUserActivityLevel;
    }

    public void setHealthUserActivityLevel(int healthUserActivityLevel) {
        this.healthUserActivityLevel = healthUserActivityLevel;
    }

    public Integer getHealthSocialLeaderboard() {
        return healthSocialLeaderboard;
    }

    public void setHealthSocialLeaderboard(int healthSocialLeaderboard) {
        this.healthSocialLeaderboard = healthSocialLeaderboard;
    }

    public Integer getHealthSocialServiceStatus() {
        return healthSocialServiceStatus;
    }

    public void setHealthSocialServiceStatus(int healthSocialServiceStatus) {
        this.healthSocialServiceStatus = healthSocialServiceStatus;
    }

    public Integer getHealthSocialChallenge() {
        return healthSocialChallenge;
    }

    public void setHealthSocialChallenge(int healthSocialChallenge) {
        this.healthSocialChallenge = healthSocialChallenge;
    }

    public Integer getHealthSocialPublicChallenge() {
        return healthSocialPublicChallenge;
    }

    public void setHealthSocialPublicChallenge(int healthSocialPublicChallenge) {
        this.healthSocialPublicChallenge = healthSocialPublicChallenge;
    }

    public Integer getHealthFloorClimbed() {
        return healthFloorClimbed;
    }

    public void setHealthFloorClimbed(int healthFloorClimbed) {
        this.healthFloorClimbed = healthFloorClimbed;
    }

    public Integer getHealthFloorGoal() {
        return healthFloorGoal;
    }

    public void setHealthFloorGoal(int healthFloorGoal) {
        this.healthFloorGoal = healthFloorGoal;
    }

    public Integer getHealthCaloriesBurned() {
        return healthCaloriesBurned;
    }

    public void setHealthCaloriesBurned(int healthCaloriesBurned) {
        this.healthCaloriesBurned = healthCaloriesBurned;
    }

    public Integer getHealthFoodInfo() {
        return healthFoodInfo;
    }

    public void setHealthFoodInfo(int healthFoodInfo) {
        this.healthFoodInfo = healthFoodInfo;
    }

    public Integer getHealthFoodIntake() {
        return healthFoodIntake;
    }

    public void setHealthFoodIntake(int healthFoodIntake) {
        this.healthFoodIntake = healthFoodIntake;
    }

    public Integer getHealthCaloriesBalanceGoal() {
        return healthCaloriesBalanceGoal;
    }

    public void setHealthCaloriesBalanceGoal(int healthCaloriesBalanceGoal) {
        this.healthCaloriesBalanceGoal = healthCaloriesBalanceGoal;
    }

    public Integer getHealthStress() {
        return healthStress;
    }

    public void setHealthStress(int healthStress) {
        this.healthStress = healthStress;
    }

    public Integer getHealthStressHistogram() {
        return healthStressHistogram;
    }

    public void setHealthStressHistogram(int healthStressHistogram) {
        this.healthStressHistogram = healthStressHistogram;
    }

    public Integer getHealthBreathing() {
        return healthBreathing;
    }

    public void setHealthBreathing(int healthBreathing) {
        this.healthBreathing = healthBreathing;
    }

    public Integer getHealthPrefrences() {
        return healthPrefrences;
    }

    public void setHealthPrefrences(int healthPrefrences) {
        this.healthPrefrences = healthPrefrences;
    }

    public Integer getHealthTrackerPedometerDaySummary() {
        return healthTrackerPedometerDaySummary;
    }

    public void setHealthTrackerPedometerDaySummary(int healthTrackerPedometerDaySummary) {
        this.healthTrackerPedometerDaySummary = healthTrackerPedometerDaySummary;
    }

    /**
     * The accessors for the wearable_settings key sit above the field declaration; Gson binds by
     * the field's annotation, so declaration order has no effect.
     */
    public Integer getHealthSetting() {
        return mHealthSetting;
    }

    /**
     * Accepts Integer, so null clears the field and drops code 43.
     */
    public void setHealthSetting(Integer healthSetting) {
        mHealthSetting = healthSetting;
    }

    /**
     * Maps to code 43, which is the last check in getSetElements.
     */
    @SerializedName("com.samsung.shealth.wearable_settings")
    private Integer mHealthSetting;

    /**
     * Builds a fresh ArrayList on each call by testing each of the 38 fields for null in the fixed
     * order below. The stored number is never read, so a value of 0 still adds its code. The list
     * comes out in check order, not sorted, and has no duplicates because each code appears once.
     * Example: JSON holding only pedometer_step_count=0 and heart_rate=0 yields [5, 1], because
     * the heart rate check runs before the step count check. An object with nothing set yields an
     * empty list, never null.
     */
    public List<Integer> getSetElements() {
        ArrayList<Integer> setElements = new ArrayList<>();
        // The first group is checked in alphabetical order of getter name, not code order, so
        // breathing's 36 is added before calories' 33. A caller that needs ascending codes must
        // sort the result.
        if (getHealthBreathing() != null) {
            setElements.add(36);
        }
        if (getHealthCaloriesBalanceGoal() != null) {
            setElements.add(33);
        }
        if (getHealthCaloriesBurned() != null) {
            setElements.add(30);
        }
        if (getHealthFloorClimbed() != null) {
            setElements.add(28);
        }
        if (getHealthFloorGoal() != null) {
            setElements.add(29);
        }
        if (getHealthFoodInfo() != null) {
            setElements.add(31);
        }
        if (getHealthFoodIntake() != null) {
            setElements.add(32);
        }
        if (getHealthPrefrences() != null) {
            setElements.add(40);
        }
        if (getHealthSocialChallenge() != null) {
            setElements.add(26);
        }
        if (getHealthSocialLeaderboard() != null) {
            setElements.add(24);
        }
        if (getHealthSocialPublicChallenge() != null) {
            setElements.add(27);
        }
        if (getHealthSocialServiceStatus() != null) {
            setElements.add(25);
        }
        if (getHealthStress() != null) {
            setElements.add(34);
        }
        if (getHealthStressHistogram() != null) {
            setElements.add(35);
        }
        // pedometer_day_summary adds 42, the highest code in this group; the user checks that
        // follow drop back to 20–23.
        if (getHealthTrackerPedometerDaySummary() != null) {
            setElements.add(42);
        }
        if (getHealthUserActivityLevel() != null) {
            setElements.add(23);
        }
        if (getHealthUserHeight() != null) {
            setElements.add(21);
        }
        if (getHealthUserProfile() != null) {
            setElements.add(20);
        }
        if (getHealthUserWeight() != null) {
            setElements.add(22);
        }
        // Heart rate is checked ahead of the remaining getShealth fields, so code 5 lands before
        // lower codes such as 4 (rewards) and 1 (step count) when those are present.
        if (getShealthTrackerHeartRate() != null) {
            setElements.add(5);
        }
        if (getShealthCaffineIntake() != null) {
            setElements.add(16);
        }
        if (getShealthExcersise() != null) {
            setElements.add(14);
        }
        if (getShealthExcersisePacesetter() != null) {
            setElements.add(15);
        }
        if (getShealthExcersisePhoto() != null) {
            setElements.add(10);
        }
        if (getShealthExcersiseProgram() != null) {
            setElements.add(12);
        }
        if (getShealthExcersiseProgramSchedule() != null) {
            setElements.add(11);
        }
        if (getShealthExcersiseWeather() != null) {
            setElements.add(13);
        }
        if (getShealthFoodGoal() != null) {
            setElements.add(17);
        }
        if (getShealthReward() != null) {
            setElements.add(4);
        }
        // The four sleep checks add 6, 8, 9 and then 7, so a peer that reports all four
        // contributes [6, 8, 9, 7] in that order.
        if (getShealthSleep() != null) {
            setElements.add(6);
        }
        if (getShealthSleepData() != null) {
            setElements.add(8);
        }

        if (getShealthSleepGoal() != null) {
            setElements.add(9);
        }
        if (getShealthSleepStage() != null) {
            setElements.add(7);
        }
        if (getShealthTrackerPedometerEvent() != null) {
            setElements.add(2);
        }
        if (getShealthTrackerPedometerRecommendation() != null) {
            setElements.add(3);
        }

        // Step count's code 1 is added near the end even though it is the smallest code.
        if (getShealthTrackerPedometerStepCount() != null) {
            setElements.add(1);
        }
        if (getShealthWaterIntake() != null) {
            setElements.add(18);
        }
        // wearable_settings is checked last, so whenever it is present, code 43 is the final
        // element.
        if (getHealthSetting() != null) {
            setElements.add(43);
        }
        // Declared as List<Integer> but built as a new ArrayList on each call, so a caller that
        // mutates it changes only its own list.
        return setElements;
    }
}
