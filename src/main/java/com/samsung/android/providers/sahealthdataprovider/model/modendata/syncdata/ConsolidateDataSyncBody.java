/*
 * Groups static wrapper classes that each hold one list of health records under a single JSON key,
 * so Gson turns a wrapper into an object such as {"com.samsung.shealth.stress":[...]}. Because
 * ConsolidatedSyncData's body list takes Object, any wrapper can be passed to its addFields,
 * letting one message body carry several data types as separate array elements. The outer class
 * itself has no fields or methods. Every constructor stores the caller's list reference without
 * copying, so items added to that list before serialization appear in the output, and a null list
 * makes Gson emit an empty object.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata;

import com.google.gson.annotations.SerializedName;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Exercise;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerEventTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerStepCountTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepDataTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepStageTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBreathing;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;

import java.util.List;

public class ConsolidateDataSyncBody {

    /**
     * Wraps wearable setting records under com.samsung.shealth.wearable_settings; the keys in this
     * class are full reverse-domain type names, and changing one changes the JSON the receiver
     * gets.
     */
    public static class HealthSettingWrapper {

        @SerializedName("com.samsung.shealth.wearable_settings")
        private List<HealthSettingData> mHealthSettingDataList;

        public HealthSettingWrapper(List<HealthSettingData> healthSettingDatas) {
            this.mHealthSettingDataList = healthSettingDatas;
        }
    }

    /**
     * Uses the plain key deleted_data, not a reverse-domain type name, so its JSON looks like
     * {"deleted_data":[...]}.
     */
    public static class DeletedDataWrapper {

        @SerializedName("deleted_data")
        private List<DeletedData> mDeletedDataList;

        public DeletedDataWrapper(List<DeletedData> deletedData) {
            this.mDeletedDataList = deletedData;
        }
    }

    /**
     * Serializes StressPreferences entries as {"com.samsung.shealth.preferences":[...]}; the key
     * itself does not mention stress.
     */
    public static class StressPreferencesWrapper {

        @SerializedName("com.samsung.shealth.preferences")
        private List<StressPreferences> mStressPreferencesList;

        public StressPreferencesWrapper(List<StressPreferences> stressPreferencesDataList) {
            this.mStressPreferencesList = stressPreferencesDataList;
        }
    }
    /**
     * Serializes StressBreathing entries under com.samsung.shealth.breathing.
     */
    public static class StressBreathingWrapper {

        @SerializedName("com.samsung.shealth.breathing")
        private List<StressBreathing> mStressBreathingList;

        public StressBreathingWrapper(List<StressBreathing> stressBreathingDataList) {
            this.mStressBreathingList = stressBreathingDataList;
        }
    }
    /**
     * Histogram entries use their own key, com.samsung.shealth.stress.histogram, separate from the
     * stress samples in StressDataWrapper, so the two lists travel as distinct body elements.
     */
    public static class StressHistogramWrapper {

        @SerializedName("com.samsung.shealth.stress.histogram")
        private List<StressHistogram> mStressHistogramList;

        public StressHistogramWrapper(List<StressHistogram> stressDataList) {
            this.mStressHistogramList = stressDataList;
        }
    }

    /**
     * Serializes StressTrackerData entries under com.samsung.shealth.stress.
     */
    public static class StressDataWrapper {

        @SerializedName("com.samsung.shealth.stress")
        private List<StressTrackerData> mStressTrackerDataList;

        public StressDataWrapper(List<StressTrackerData> stressDataList) {
            this.mStressTrackerDataList = stressDataList;
        }
    }

    /**
     * Pacesetter entries go under com.samsung.shealth.exercise.pacesetter, a key distinct from the
     * plain exercise key used by ExerciseDataWrapper.
     */
    public static class ExercisePaceSetterWrapper {
        @SerializedName("com.samsung.shealth.exercise.pacesetter")
        private List<ExercisePacesetter> mExercisePaceSetterList;

        public ExercisePaceSetterWrapper(List<ExercisePacesetter> exercisePacesetterList) {
            this.mExercisePaceSetterList = exercisePacesetterList;
        }
    }

    /**
     * Serializes Exercise entries under com.samsung.shealth.exercise.
     */
    public static class ExerciseDataWrapper {
        @SerializedName("com.samsung.shealth.exercise")
        private List<Exercise> mExerciseList;

        public ExerciseDataWrapper(List<Exercise> exerciseList) {
            this.mExerciseList = exerciseList;
        }
    }

    /**
     * Serializes CaloriesBurned entries under com.samsung.shealth.calories_burned; the constructor
     * stores whatever list it is given in mCalroieBurnedList.
     */
    public static class CalorieBurnedWrapper {

        @SerializedName("com.samsung.shealth.calories_burned")
        private List<CaloriesBurned> mCalroieBurnedList;

        public CalorieBurnedWrapper(List<CaloriesBurned> mWeightDataList) {
            this.mCalroieBurnedList = mWeightDataList;
        }
    }

    /**
     * Uses the com.samsung.health prefix, unlike SleepDataWrapper and SleepTrackerWrapper, which
     * use com.samsung.shealth; keep each key exactly as written when editing.
     */
    public static class SleepStageWrapper {

        @SerializedName("com.samsung.health.sleep_stage")
        private List<SleepStageTrackerData> mSleepStageTrackerDataList;

        public SleepStageWrapper(List<SleepStageTrackerData> sleepDataTrackerDataList) {
            this.mSleepStageTrackerDataList = sleepDataTrackerDataList;
        }
    }

    /**
     * Serializes SleepDataTrackerData entries under com.samsung.shealth.sleep_data.
     */
    public static class SleepDataWrapper {

        @SerializedName("com.samsung.shealth.sleep_data")
        private List<SleepDataTrackerData> mSleepDataTrackerDataList;

        public SleepDataWrapper(List<SleepDataTrackerData> sleepDataTrackerDataList) {
            this.mSleepDataTrackerDataList = sleepDataTrackerDataList;
        }
    }

    /**
     * Serializes SleepTrackerData entries under com.samsung.shealth.sleep.
     */
    public static class SleepTrackerWrapper {

        @SerializedName("com.samsung.shealth.sleep")
        private List<SleepTrackerData> mSleepTrackerList;

        public SleepTrackerWrapper(List<SleepTrackerData> sleepTrackerDataList) {
            this.mSleepTrackerList = sleepTrackerDataList;
        }
    }

    /**
     * Sends Weight records under com.samsung.health.weight; each Weight writes its own datauuid,
     * times and weight value, and its null Long fields are left out.
     */
    public static class UserIProfileWeightTrackerWrapper {

        @SerializedName("com.samsung.health.weight")
        private List<Weight> mWeightList;

        public UserIProfileWeightTrackerWrapper(List<Weight> mWeightDataList) {
            this.mWeightList = mWeightDataList;
        }
    }

    /**
     * Serializes Height entries under com.samsung.health.height.
     */
    public static class UserIProfileHeightTrackerWrapper {
        @SerializedName("com.samsung.health.height")
        private List<Height> mHeightList;

        public UserIProfileHeightTrackerWrapper(List<Height> heightDataList) {
            this.mHeightList = heightDataList;
        }
    }

    /**
     * Serializes UserProfile entries under com.samsung.health.user_profile.
     */
    public static class UserInfoTrackerWrapper {
        @SerializedName("com.samsung.health.user_profile")
        private List<UserProfile> mUserProfileDataList;

        public UserInfoTrackerWrapper(List<UserProfile> userProfileDataList) {
            this.mUserProfileDataList = userProfileDataList;
        }
    }

    /**
     * Caffeine and water intake, like weight, height and user profile, use the com.samsung.health
     * prefix.
     */
    public static class CaffeineTrackerDataWrapper {
        @SerializedName("com.samsung.health.caffeine_intake")
        private List<CaffeineIntakeTrackerData> mCaffeineTrackerDataList;

        public CaffeineTrackerDataWrapper(List<CaffeineIntakeTrackerData> mCaffeineTrackerDataList) {
            this.mCaffeineTrackerDataList = mCaffeineTrackerDataList;
        }
    }

    /**
     * Serializes WaterIntakeTrackerData entries under com.samsung.health.water_intake.
     */
    public static class WaterTrackerDataWrapper {
        @SerializedName("com.samsung.health.water_intake")
        private List<WaterIntakeTrackerData> mWaterTrackerDataList;

        public WaterTrackerDataWrapper(List<WaterIntakeTrackerData> mWaterTrackerDataList) {
            this.mWaterTrackerDataList = mWaterTrackerDataList;
        }
    }

    /**
     * The three pedometer wrappers share the com.samsung.shealth.tracker prefix; this one carries
     * recommendation records.
     */
    public static class PedometerRecommendationDataWrapper {
        @SerializedName("com.samsung.shealth.tracker.pedometer_recommendation")
        private List<PedometerRecommendationTrackerData> mPedometerRecommendationTrackerDataList;

        public PedometerRecommendationDataWrapper(List<PedometerRecommendationTrackerData> pedometerRecommendationTrackerDataList) {
            this.mPedometerRecommendationTrackerDataList = pedometerRecommendationTrackerDataList;
        }
    }

    /**
     * Serializes PedometerEventTrackerData entries under
     * com.samsung.shealth.tracker.pedometer_event.
     */
    public static class PedometerEventTrackerDataWrapper {
        @SerializedName("com.samsung.shealth.tracker.pedometer_event")
        private List<PedometerEventTrackerData> mPedometerEventTrackerDataList;

        public PedometerEventTrackerDataWrapper(List<PedometerEventTrackerData> pedometerEventTrackerDataList) {
            this.mPedometerEventTrackerDataList = pedometerEventTrackerDataList;
        }
    }

    /**
     * Serializes step count records under com.samsung.shealth.tracker.pedometer_step_count, and
     * unlike most wrappers here it also exposes its list.
     */
    public static class PedometerStepTrackerDataWrapper {
        @SerializedName("com.samsung.shealth.tracker.pedometer_step_count")
        private List<PedometerStepCountTrackerData> mPedometerStepTrackerDataList;

        public PedometerStepTrackerDataWrapper(List<PedometerStepCountTrackerData> pedometerStepTrackerDataList) {
            this.mPedometerStepTrackerDataList = pedometerStepTrackerDataList;
        }

        /**
         * Returns the stored list itself, the same reference passed to the constructor, so changes
         * through it alter what this wrapper serializes.
         */
        public List<PedometerStepCountTrackerData> getmPedometerStepTrackerDataList() {
            return mPedometerStepTrackerDataList;
        }
    }


    /**
     * Serializes HeartRateTrackerData entries under com.samsung.shealth.tracker.heart_rate and
     * exposes the list through getHeartRateDataList.
     */
    public static class HeartRateDataInfoWrapper {
        @SerializedName("com.samsung.shealth.tracker.heart_rate")
        private List<HeartRateTrackerData> mHeartRateDataList;

        public HeartRateDataInfoWrapper(List<HeartRateTrackerData> mHeartRateDataList) {
            this.mHeartRateDataList = mHeartRateDataList;
        }

        public List<HeartRateTrackerData> getHeartRateDataList() {
            return mHeartRateDataList;
        }
    }

    /**
     * Holds device descriptions under device_info; a DeviceInfo built with its no-argument
     * constructor and left unchanged serializes is_last_chunk as true, with its numeric fields as
     * 0.
     */
    public static class DeviceInfoWrapper {
        @SerializedName("device_info")
        private List<DeviceInfo> mDeviceInfoList;

        public DeviceInfoWrapper(List<DeviceInfo> mDeviceInfo) {
            this.mDeviceInfoList = mDeviceInfo;
        }

        public List<DeviceInfo> getDeviceInfoList() {
            return mDeviceInfoList;
        }
    }

    /**
     * Holds message_info entries; each MessageInfo gets its action from its constructor, so every
     * element carries an action key unless it is later set to null.
     */
    public static class MessageInfoWrapper {
        @SerializedName("message_info")
        private List<MessageInfo> mMessageInfoList;

        public MessageInfoWrapper(List<MessageInfo> mMessageInfo) {
            this.mMessageInfoList = mMessageInfo;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<MessageInfo> getMessageInfoList() {
            return mMessageInfoList;
        }
    }


}
