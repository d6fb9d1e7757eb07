/*
 * Encodes health records into byte messages for a wearable. ByteBuilder collects a message type
 * and any number of typed record lists. build() hands these references to a generator instance.
 * generateTheSyncByte then writes a short header and appends one encoded section per non-empty
 * list, in a fixed order. It counts the sections and, unless the action is REQUEST_DATA, inserts
 * that count at index 1. generateWearableMessageBodyByte is a separate path that encodes only the
 * wearable message body behind a one-byte prefix. All per-type encoding is delegated to
 * ModenStringToByteParser, and the list-to-array conversion to FunctionUtil.
 */
package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import android.text.TextUtils;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the byte messages sent to the wearable from the configured data lists.
 */
public class ConsolidatedStringToByteGenerator {

    public static final String TAG = "ConsolidatedStringToByteGenerator";

    /**
     * Only the first element's fields drive the header byte, the REQUEST_DATA check and the result
     * check, but the whole list is passed to the message info encoder.
     */
    private List<MessageInfo> mMessageInfoList;

    private List<UserProfile> mUserProfileList;

    private List<Height> mHeightList;

    private List<Weight> mWeightList;

    private List<ExercisePacesetter> mExercisePacesetterList;

    private List<StressHistogram> mStressHistogramList;

    private List<StressPreferences> mStressPreferenceList;

    private List<PedometerRecommendationTrackerData> mPedometerRecommendationList;

    /**
     * Read only by generateWearableMessageBodyByte; generateTheSyncByte never touches it.
     */
    private WearableMessageBody mWearableMessageBody;

    private List<DeviceInfo> mDeviceInfoList;

    private List<CaloriesBurned> mCalorieBurnedList;

    private List<HealthSettingData> mHealthSettingList;

    private List<CaffeineIntakeTrackerData> mCaffeinIntakeList;

    private List<WaterIntakeTrackerData> mWaterIntakeList;

    private List<DeletedData> mDeletedDataList;

    /**
     * Passed with the first MessageInfo to the encoder that yields the leading header byte of a
     * sync message.
     */
    private String mMessageType;

    /**
     * Copies the builder's references as they are, so later changes to a list passed to a setter
     * are seen by the generator; null fields stay null and their sections are skipped.
     */
    private ConsolidatedStringToByteGenerator(ByteBuilder builder) {

        mMessageInfoList = builder.mMessageInfoList;
        mUserProfileList = builder.mUserProfileList;
        mHeightList = builder.mHeightList;
        mWeightList = builder.mWeightList;
        mExercisePacesetterList = builder.mExercisePacesetterList;
        mPedometerRecommendationList = builder.mPedometerRecommendationList;
        mDeviceInfoList = builder.mDeviceInfoList;
        mCalorieBurnedList = builder.mCalorieBurnedList;
        mHealthSettingList = builder.mHealthSettingList;
        mCaffeinIntakeList = builder.mCaffeinIntakeList;
        mWaterIntakeList = builder.mWaterIntakeList;
        mDeletedDataList = builder.mDeletedDataList;
        mStressHistogramList = builder.mStressHistogramList;
        mStressPreferenceList = builder.mStressPreferenceList;
        mMessageType = builder.mMessageType;
        mWearableMessageBody = builder.mWearableMessageBody;
    }

    /**
     * generateTheSyncByte
     * Prepares the sync message byte array
     * @param seqNumber
     *            - Sequence Number
     * @return byteArray, or null if there is no message info
     */
    public byte[] generateTheSyncByte(int seqNumber) {

        // Accumulated as boxed bytes so the count byte can be inserted at index 1 after every
        // section is known, then converted once at the end.
        List<Byte> byteArray = new ArrayList<>();
        List<Byte> messageInfoByteList;
        // Starts at 1 rather than 0, and 14 blocks below can each add one, so the value ranges
        // from 1 to 15; the & 0xFF mask at the end therefore never changes it.
        int mapSize = 1;

        // With no MessageInfo there is no header byte to write, so null is returned and the caller
        // must handle that instead of an array.
        if ((null == mMessageInfoList) || mMessageInfoList.isEmpty()) {
            WLOG.e(TAG, "mMessageInfoList is null or empty");
            return null;
        }
        // Only element 0 of the returned list is used, as the first byte of the message.
        messageInfoByteList = ModenStringToByteParser.createMessageInfobyte(mMessageInfoList.get(0), mMessageType);

        if (messageInfoByteList.isEmpty()) {
            WLOG.e(TAG, "mMessageInfoByteList is empty");
            return null;
        }

        byteArray.add(messageInfoByteList.get(0));
        // This fixed byte sits at index 1 until the count is inserted, which shifts it to index 2;
        // in a REQUEST_DATA message it stays at index 1.
        byteArray.add((byte) -32);
        // The sequence number follows the fixed byte via FunctionUtil.addTwoBytes, so the header
        // is the info byte, the fixed byte, then those sequence bytes.
        FunctionUtil.addTwoBytes(byteArray, seqNumber);

        boolean isRequestData = false;
        String action = null;
        // The action is compared case-insensitively, so "request_data" also suppresses the count
        // byte; a null or empty action leaves isRequestData false.
        if (!TextUtils.isEmpty(mMessageInfoList.get(0).getAction())) {
            action = mMessageInfoList.get(0).getAction();
            if ("REQUEST_DATA".equalsIgnoreCase(action)) {
                isRequestData = true;
            }
        }

        // adding MessageInfo
        if (!TextUtils.isEmpty(mMessageInfoList.get(0).getResult())) {
            // Only added when the first MessageInfo has a non-empty result, so a message without a
            // result carries no message info section and mapSize does not count one.
            byteArray.addAll(ModenStringToByteParser.createMessageInfoByte(mMessageInfoList));
            mapSize++;
        }

        // Unlike the later blocks, the encoder output is not checked here, so mapSize grows
        // whenever the input list is non-empty, even if the encoded bytes are empty.
        if ((mDeviceInfoList != null) && !mDeviceInfoList.isEmpty()) {
            byteArray.addAll(ModenStringToByteParser.createDeviceInfoByte(mDeviceInfoList));
            mapSize++;
        }

        // Appending User Profile
        if ((null != mUserProfileList) && !mUserProfileList.isEmpty()) {
            // The pattern from here on is to encode, then count and append only when the encoder
            // returned a non-null, non-empty list; an encoder returning nothing leaves both the
            // bytes and mapSize untouched.
            List<Byte> userProfileByteList = ModenStringToByteParser.createUserProfileByte(mUserProfileList);

            if ((null != userProfileByteList) && !userProfileByteList.isEmpty()) {
                mapSize++;
                // The logged start is a 1-based offset taken before the append and before the
                // count byte is inserted, so in the final array the section actually begins one
                // byte later when a count is inserted.
                WLOG.dw(TAG, "createUserProfileByte - start : " + (byteArray.size() + 1) + "  size : " + userProfileByteList.size());
                byteArray.addAll(userProfileByteList);
            }
        }

        // Appending Heights
        if ((mHeightList != null) && !mHeightList.isEmpty()) {
            // Each section is appended in this fixed order, so moving a block changes the byte
            // layout even though mapSize would stay the same.
            List<Byte> HeightByteList = ModenStringToByteParser.createHeightByte(mHeightList);

            if ((null != HeightByteList) && !HeightByteList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG, "createHeightByte - start : " + (byteArray.size() + 1) + "  size : " + HeightByteList.size());
                byteArray.addAll(HeightByteList);
            }
        }

        // Appending weights
        if ((mWeightList != null) && !mWeightList.isEmpty()) {
            List<Byte> weightByteList = ModenStringToByteParser.createWeightByte(mWeightList);

            if ((null != weightByteList) && !weightByteList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG, "createWeightByte - start : " + (byteArray.size() + 1) + "  size : " + weightByteList.size());
                byteArray.addAll(weightByteList);
            }
        }

        // Pedometer recommendation data follows weights and precedes calories burned in the
        // output.
        if ((mPedometerRecommendationList != null) && !mPedometerRecommendationList.isEmpty()) {
            List<Byte> pedometerRecommendationByteList = ModenStringToByteParser
                    .createPedometerRecommendationByte(mPedometerRecommendationList);

            if ((null != pedometerRecommendationByteList) && !pedometerRecommendationByteList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG, "createPedometerRecommendationByte - start : " + (byteArray.size() + 1) + "  size : "
                        + pedometerRecommendationByteList.size());
                byteArray.addAll(pedometerRecommendationByteList);
            }
        }

        // Calories burned are appended after pedometer data and counted only when the encoder
        // produces bytes.
        if ((mCalorieBurnedList != null) && !mCalorieBurnedList.isEmpty()) {
            List<Byte> calorieBurnedByteList = ModenStringToByteParser
                    .createCaloriesBurnedByteData(mCalorieBurnedList);
            if ((null != calorieBurnedByteList) && !calorieBurnedByteList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG,
                        "createCaloriesBurnedByteData - start : " + (byteArray.size() + 1) + "  size : "
                                + calorieBurnedByteList.size());
                byteArray.addAll(calorieBurnedByteList);
            }
        }

        // Health settings follow calories burned; an empty or null encoded result is skipped
        // without counting.
        if ((mHealthSettingList != null) && !mHealthSettingList.isEmpty()) {
            List<Byte> healthSettingByteList = ModenStringToByteParser
                    .createHealthSettingByte(mHealthSettingList);

            if ((null != healthSettingByteList) && !healthSettingByteList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG, "createHealthSettingByte - start : " + (byteArray.size() + 1) + "  size : "
                        + healthSettingByteList.size());
                byteArray.addAll(healthSettingByteList);
            }
        }

        // Water intake comes before caffeine intake in the output order.
        if ((mWaterIntakeList != null) && !mWaterIntakeList.isEmpty()) {
            List<Byte> waterIntakeByteList = ModenStringToByteParser
                    .createWaterIntakeByte(mWaterIntakeList);

            if ((null != waterIntakeByteList) && !waterIntakeByteList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG, "createWaterIntakeByte - start : " + (byteArray.size() + 1) + "  size : "
                        + waterIntakeByteList.size());
                byteArray.addAll(waterIntakeByteList);
            }
        }

        // Caffeine intake is fed from the builder's setCaffeinIntakeList.
        if ((mCaffeinIntakeList != null) && !mCaffeinIntakeList.isEmpty()) {
            List<Byte> caffeineIntakeByteList = ModenStringToByteParser
                    .createCaffeineIntakeByte(mCaffeinIntakeList);

            if ((null != caffeineIntakeByteList) && !caffeineIntakeByteList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG, "createCaffeineIntakeByte - start : " + (byteArray.size() + 1) + "  size : "
                        + caffeineIntakeByteList.size());
                byteArray.addAll(caffeineIntakeByteList);
            }
        }

        // Deleted-record entries are encoded in the same way as the data sections and count toward
        // mapSize.
        if ((mDeletedDataList != null) && !mDeletedDataList.isEmpty()) {
            List<Byte> deletedDataByteList = ModenStringToByteParser
                    .createDeletedByte(mDeletedDataList);

            if ((null != deletedDataByteList) && !deletedDataByteList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG, "createDeletedByte - start : " + (byteArray.size() + 1) + "  size : "
                        + deletedDataByteList.size());
                byteArray.addAll(deletedDataByteList);
            }
        }

        // Exercise pacesetter data is appended after the deleted entries and before the stress
        // sections.
        if ((mExercisePacesetterList != null) && !mExercisePacesetterList.isEmpty()) {
            List<Byte> exercisePacesetterByteList = ModenStringToByteParser
                    .createExercisePacesetterToByte(mExercisePacesetterList);

            if ((null != exercisePacesetterByteList) && !exercisePacesetterByteList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG, "createExercisePacesetterToByte - start : " + (byteArray.size() + 1) + "  size : "
                        + exercisePacesetterByteList.size());
                byteArray.addAll(exercisePacesetterByteList);
            }
        }

        // The two stress sections are the last ones written.
        if ((mStressHistogramList != null) && !mStressHistogramList.isEmpty()) {
            List<Byte> stressHistogramList = ModenStringToByteParser
                    .createStressHistogramByte(mStressHistogramList);

            if ((null != stressHistogramList) && !stressHistogramList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG, "createStressHistogramByte - start : " + (byteArray.size() + 1) + "  size : "
                        + stressHistogramList.size());
                byteArray.addAll(stressHistogramList);
            }
        }

        // Stress preferences close the section list; nothing is appended after this block except
        // the count byte insertion.
        if ((mStressPreferenceList != null) && !mStressPreferenceList.isEmpty()) {
            List<Byte> stressPreferenceList = ModenStringToByteParser
                    .createStressPreferenceByte(mStressPreferenceList);

            if ((null != stressPreferenceList) && !stressPreferenceList.isEmpty()) {
                mapSize++;
                WLOG.dw(TAG, "createStressPreferenceByte - start : " + (byteArray.size() + 1) + "  size : "
                        + stressPreferenceList.size());
                byteArray.addAll(stressPreferenceList);
            }
        }

        if (!isRequestData) {
            // Inserting at index 1 shifts every byte after the first one place right. For example,
            // a result-bearing MessageInfo plus non-empty device info and heights gives mapSize 1
            // + 3 = 4, so byte 4 lands at index 1.
            byteArray.add(1, (byte)(mapSize & 0xFF));
        }

        // The list is converted to a primitive array only after the count insertion, so the
        // returned array has its final layout.
        return FunctionUtil.getByteArrayFromList(byteArray);

    }

    /**
     * The messagetype parameter selects the prefix, and the builder's message type is ignored
     * here; none of the record lists are read, only the wearable message body.
     */
    public byte[] generateWearableMessageBodyByte(String messagetype, int seqNumber) {
        List<Byte> byteArray = new ArrayList<>();

        // The comparison is exact and case-sensitive, unlike the REQUEST_DATA check, so "response"
        // or null both take the else branch and get the other prefix byte.
        if ("RESPONSE".equals(messagetype)) {
            byteArray.add((byte) 68);
        } else {
            byteArray.add((byte) 4);
        }

        // adding WearableMessageBody
        byteArray.addAll(ModenStringToByteParser.createWearableMessageBodyByte(seqNumber, mWearableMessageBody));
        // The result is the one prefix byte followed by whatever the body encoder returns for this
        // sequence number.
        return FunctionUtil.getByteArrayFromList(byteArray);
    }

    /**
     * The only way to create a generator, because its constructor is private; the message type is
     * required up front, and each list is optional and stays null unless set.
     */
    public static class ByteBuilder {

        private List<MessageInfo> mMessageInfoList;

        private List<UserProfile> mUserProfileList;

        private List<Height> mHeightList;

        private List<Weight> mWeightList;

        private List<ExercisePacesetter> mExercisePacesetterList;

        private List<PedometerRecommendationTrackerData> mPedometerRecommendationList;

        private List<DeviceInfo> mDeviceInfoList;

        private List<CaloriesBurned> mCalorieBurnedList;

        private List<HealthSettingData> mHealthSettingList;

        private List<WaterIntakeTrackerData> mWaterIntakeList;

        private List<CaffeineIntakeTrackerData> mCaffeinIntakeList;

        private WearableMessageBody mWearableMessageBody;

        private List<DeletedData> mDeletedDataList;

        private List<StressHistogram> mStressHistogramList;

        private List<StressPreferences> mStressPreferenceList;

        private String mMessageType;

        /**
         * The message type is fixed for the builder's lifetime; no setter changes it.
         */
        public ByteBuilder(final String messageTypeValue) {

            this.mMessageType = messageTypeValue;
        }

        /**
         * Each setter stores the given reference and returns the same builder for chaining;
         * calling a setter again replaces the earlier value, and passing null or an empty list
         * drops that section.
         */
        public ByteBuilder setMessageInfoList(List<MessageInfo> messageInfoList) {

            this.mMessageInfoList = messageInfoList;
            return ByteBuilder.this;
        }

        public ByteBuilder setUserProfileList(List<UserProfile> userProfileList) {

            this.mUserProfileList = userProfileList;
            return ByteBuilder.this;
        }

        public ByteBuilder setHeightList(List<Height> heightList) {

            this.mHeightList = heightList;
            return ByteBuilder.this;
        }

        public ByteBuilder setWeightList(List<Weight> weightList) {

            this.mWeightList = weightList;
            return ByteBuilder.this;
        }

        public ByteBuilder setExercisePacesetterList(List<ExercisePacesetter> exercisePacesetterList) {

            this.mExercisePacesetterList = exercisePacesetterList;
            return ByteBuilder.this;
        }

        /**
         * Returning this and returning ByteBuilder.this are the same object, so the mixed styles
         * in these setters behave identically.
         */
        public ByteBuilder setPedometerRecommendationList(List<PedometerRecommendationTrackerData> pedometerRecommendationList) {

            this.mPedometerRecommendationList = pedometerRecommendationList;
            return this;
        }

        public ByteBuilder setWearableMessageBody(WearableMessageBody wearableMessageBody) {
            this.mWearableMessageBody = wearableMessageBody;
            return ByteBuilder.this;
        }

        public ByteBuilder setDeviceInfoList(List<DeviceInfo> deviceInfoList) {

            this.mDeviceInfoList = deviceInfoList;
            return this;
        }

        public ByteBuilder setCalorieBurnedList(List<CaloriesBurned> calorieBurnedList) {

            this.mCalorieBurnedList = calorieBurnedList;
            return this;
        }

        /**
         * Named setHealthSettings rather than following the List suffix used by the other setters.
         */
        public ByteBuilder setHealthSettings(List<HealthSettingData> healthSettingsList) {

            this.mHealthSettingList = healthSettingsList;
            return this;
        }

        public ByteBuilder setWaterIntakeList(List<WaterIntakeTrackerData> waterIntakeList) {
            this.mWaterIntakeList = waterIntakeList;
            return this;
        }

        /**
         * Fills the list that generateTheSyncByte encodes as the caffeine intake section.
         */
        public ByteBuilder setCaffeinIntakeList(List<CaffeineIntakeTrackerData> caffeinList) {
            this.mCaffeinIntakeList = caffeinList;
            return this;
        }

        public ByteBuilder setDeletedDataList(List<DeletedData> deletedDataList) {

            this.mDeletedDataList = deletedDataList;
            return this;
        }

        public ByteBuilder setStressHistogramList(List<StressHistogram> stressHistogramList) {

            this.mStressHistogramList = stressHistogramList;
            return this;
        }

        public ByteBuilder setStressPreferenceList(List<StressPreferences> stressPreferenceList) {

            this.mStressPreferenceList = stressPreferenceList;
            return this;
        }

        /**
         * Each call creates a new generator that shares the builder's current list references, so
         * one builder can produce several generators, and later setter calls affect only
         * generators built afterwards.
         */
        public ConsolidatedStringToByteGenerator build() {

            return new ConsolidatedStringToByteGenerator(ByteBuilder.this);
        }
    }
}
