/*
 * Defines the vocabulary used to store and read user profile entries: the allowed string codes for
 * units and other settings, one Property constant per profile key, and a Type for each kind of
 * stored value. Each Property links a key string to a Type and a fixed UUID. Each Type names the
 * value column for that kind of data, and that column name matches a column constant in
 * UserProfile. A lookup therefore runs from a key string, through Property.getProperty, getType
 * and getFieldName, to a column name. For example, "height" gives HEIGHT, then FLOAT, then
 * "float_value", which equals UserProfile.FLOAT_VALUE.
 */
package com.samsung.android.providers.sahealthdataprovider.model.constant;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Serves only as a namespace for nested constant holders and enums, with no state or behaviour of
 * its own.
 */
public class HealthUserProfileConstant {
    /**
     * Groups the exact string codes stored in profile TEXT fields, one nested class per setting.
     * Some codes repeat across groups: Gender.FEMALE and TemperatureUnit.FAHRENHEIT are both "F".
     * A stored code is only meaningful together with the Property it was read from.
     */
    public static class Value {
        /**
         * Represent a gender
         */
        public static final class Gender {
            /**
             * Indicates a male.
             */
            public static final String MALE = "M";

            /**
             * Indicates a female.
             */
            public static final String FEMALE = "F";
        }

        /**
         * Represent a disclosure
         */
        public static final class Disclosure {
            /**
             * Indicates a displaying profile image.
             */
            public static final String YES = "Y";

            /**
             * Indicates a hiding profile image.
             */
            public static final String NO = "N";
        }

        /**
         * Represent a weight unit
         */
        public static final class WeightUnit {
            /**
             * Indicates kilogram
             */
            public static final String KILOGRAM = "kg";

            /**
             * Indicates pound
             */
            public static final String POUND = "lb";
        }

        /**
         * Represent a height unit
         */
        public static final class HeightUnit {
            /**
             * Indicates centimeter
             */
            public static final String CENTIMETER = "cm";

            /**
             * Indicates inch
             */
            public static final String INCH = "in";
        }

        /**
         * Represent a distance unit
         */
        public static final class DistanceUnit {
            /**
             * Indicates kilometer
             */
            public static final String KILOMETER = "km";

            /**
             * Indicates mile
             */
            public static final String MILE = "mi";
        }

        /**
         * Represent a temperature unit
         */
        public static final class TemperatureUnit {
            /**
             * Indicates celsius degree
             */
            public static final String CELSIUS = "C";

            /**
             * Indicates fahrenheit degree
             */
            public static final String FAHRENHEIT = "F";
        }

        /**
         * Represent a blood glucose unit
         */
        public static final class BloodGlucoseUnit {
            /**
             * Indicates millimoles per litre
             */
            public static final String MILLIMOLES_PER_LITRE = "mmol/L";

            /**
             * Indicates milligram per decilitre
             */
            public static final String MILLIGRAMS_PER_DECILITRE = "mg/dL";
        }

        /**
         * Represent a hba1c unit
         */
        public static final class HbA1cUnit {
            /**
             * Indicates millimoles per mole
             */
            public static final String MILLIMOLES_PER_MOLE = "mmol/mol";

            /**
             * Indicates percentage
             */
            public static final String PERCENTAGE = "%";
        }

        /**
         * Represent a blood pressure unit
         */
        public static final class BloodPressureUnit {
            /**
             * Indicates millimeters mercury
             */
            public static final String MILLIMETERS_OF_MERCURY = "mmHg";

            /**
             * Indicates kilopascal
             */
            public static final String KILOPASCAL = "kPa";
        }

        /**
         * Represents a water unit.
         */
        public static final class WaterUnit {
            /**
             * Indicates milliliter
             */
            public static final String MILLILITER = "ml";

            /**
             * Indicates fluid ounce
             */
            public static final String FLUID_OUNCE = "fl. oz.";
        }

        /**
         * Represent an image type.
         */
        public static final class ImageType {
            /**
             * Indicates Joint Photographic Experts Group
             */
            public static final String IMAGE_JPEG = "image/jpeg";

            /**
             * Indicates Graphics Interchange Format
             */
            public static final String IMAGE_GIF = "image/gif";
        }
    }

    /**
     * Lists every profile key the provider knows, 32 constants in all, each fixed to a storage
     * Type and a UUID. The last group of each UUID counts up in hexadecimal in declaration order:
     * COUNTRY ends in "1", the tenth constant BIRTH_DATE ends in "a", and STRESS_AVERAGE ends in
     * "20". Keys must stay unique, because the lookup map is keyed by them.
     */
    public enum Property {
        /**
         * 00000000-0000-0000-0000-000000000001.
         */
        COUNTRY("country", Type.TEXT, "00000000-0000-0000-0000-000000000001"),
        /**
         * 00000000-0000-0000-0000-000000000002.
         */
        IMAGE("image", Type.BLOB, "00000000-0000-0000-0000-000000000002"),
        /**
         * 00000000-0000-0000-0000-000000000003.
         */
        DISCLOSURE("disclosure", Type.TEXT, "00000000-0000-0000-0000-000000000003"),
        /**
         * 00000000-0000-0000-0000-000000000004.
         */
        NAME("name", Type.TEXT, "00000000-0000-0000-0000-000000000004"),
        /**
         * 00000000-0000-0000-0000-000000000005.
         */
        GENDER("gender", Type.TEXT, "00000000-0000-0000-0000-000000000005"),
        /**
         * 00000000-0000-0000-0000-000000000006.
         */
        WEIGHT("weight", Type.FLOAT, "00000000-0000-0000-0000-000000000006"),
        /**
         * 00000000-0000-0000-0000-000000000007.
         */
        WEIGHT_UNIT("weight_unit", Type.TEXT, "00000000-0000-0000-0000-000000000007"),
        /**
         * 00000000-0000-0000-0000-000000000008.
         */
        HEIGHT("height", Type.FLOAT, "00000000-0000-0000-0000-000000000008"),
        /**
         * 00000000-0000-0000-0000-000000000009.
         */
        HEIGHT_UNIT("height_unit", Type.TEXT, "00000000-0000-0000-0000-000000000009"),
        /**
         * 00000000-0000-0000-0000-00000000000a.
         */
        BIRTH_DATE("birth_date", Type.TEXT, "00000000-0000-0000-0000-00000000000a"),
        /**
         * 00000000-0000-0000-0000-00000000000b.
         */
        ACTIVITY_TYPE("activity_type", Type.INT, "00000000-0000-0000-0000-00000000000b"),
        /**
         * 00000000-0000-0000-0000-00000000000c.
         */
        DISTANCE_UNIT("distance_unit", Type.TEXT, "00000000-0000-0000-0000-00000000000c"),
        /**
         * 00000000-0000-0000-0000-00000000000d.
         */
        TEMPERATURE_UNIT("temperature_unit", Type.TEXT, "00000000-0000-0000-0000-00000000000d"),
        /**
         * 00000000-0000-0000-0000-00000000000e.
         */
        BLOOD_GLUCOSE_UNIT("blood_glucose_unit", Type.TEXT, "00000000-0000-0000-0000-00000000000e"),
        /**
         * 00000000-0000-0000-0000-00000000000f.
         */
        PHR_MIGRATION_TIME("phr_migration_time", Type.LONG, "00000000-0000-0000-0000-00000000000f"),
        /**
         * 00000000-0000-0000-0000-000000000010.
         */
        SHEALTH25_MIGRATION_TIME("shealth25_migration_time", Type.LONG, "00000000-0000-0000-0000-000000000010"),
        /**
         * 00000000-0000-0000-0000-000000000011.
         */
        SUMMARY_FINISH_TIME("summary_finish_time", Type.LONG, "00000000-0000-0000-0000-000000000011"),
        /**
         * 00000000-0000-0000-0000-000000000012.
         */
        HBA1C_UNIT("hba1c_unit", Type.TEXT, "00000000-0000-0000-0000-000000000012"),
        /**
         * 00000000-0000-0000-0000-000000000013.
         */
        BLOOD_PRESSURE_UNIT("blood_pressure_unit", Type.TEXT, "00000000-0000-0000-0000-000000000013"),
        /**
         * 00000000-0000-0000-0000-000000000014.
         */
        WATER_UNIT("water_unit", Type.TEXT, "00000000-0000-0000-0000-000000000014"),
        /**
         * 00000000-0000-0000-0000-000000000015.
         */
        SOCIAL_ID("social_id", Type.TEXT, "00000000-0000-0000-0000-000000000015"),
        /**
         * 00000000-0000-0000-0000-000000000016.
         */
        DASHBOARD_CONFIG("dashboard_config", Type.BLOB, "00000000-0000-0000-0000-000000000016"),
        /**
         * 00000000-0000-0000-0000-000000000017.
         */
        STEP_CALIBRATION("step_calibration", Type.BLOB, "00000000-0000-0000-0000-000000000017"),
        /**
         * 00000000-0000-0000-0000-000000000018.
         */
        IMAGE_TYPE("image_type", Type.TEXT, "00000000-0000-0000-0000-000000000018"),
        /**
         * 00000000-0000-0000-0000-000000000019.
         */
        INSIGHT_SETTINGS("insight_settings", Type.BLOB, "00000000-0000-0000-0000-000000000019"),
        /**
         * 00000000-0000-0000-0000-00000000001a.
         */
        HEALTH_RECORD_SETTING("health_record_setting", Type.BLOB, "00000000-0000-0000-0000-00000000001a"),
        /**
         * 00000000-0000-0000-0000-00000000001b.
         */
        FOOD_AUTO_FILL("food_auto_fill", Type.INT, "00000000-0000-0000-0000-00000000001b"),
        /**
         * 00000000-0000-0000-0000-00000000001c.
         */
        INTENTION_SURVEY("intention_survey", Type.BLOB, "00000000-0000-0000-0000-00000000001c"),
        /**
         * 00000000-0000-0000-0000-00000000001d.
         */
        ENTERPRISE_REGISTERED("enterprise_registered", Type.INT, "00000000-0000-0000-0000-00000000001d"),
        /**
         * 00000000-0000-0000-0000-00000000001e.
         */
        ICONX_STEP_CALIBRATION("iconx_step_calibration", Type.BLOB, "00000000-0000-0000-0000-00000000001e"),
        /**
         * 00000000-0000-0000-0000-00000000001f.
         */
        BIRTH_DATE_APPROVEMENT("birth_date_approvement", Type.INT, "00000000-0000-0000-0000-00000000001f"),
        /**
         * 00000000-0000-0000-0000-000000000020.
         */
        STRESS_AVERAGE("stress_average", Type.FLOAT, "00000000-0000-0000-0000-000000000020");
        /**
         * Holds the key string under which the profile entry is stored, and under which the lookup
         * map finds it. Only the constructor assigns it.
         */
        private String mKey;

        /**
         * Holds the Type that decides which value column carries this entry. For example, WEIGHT
         * uses FLOAT, while birth dates are kept as TEXT and the migration and summary times as
         * LONG.
         */
        private Type mType;

        /**
         * Holds the fixed UUID string given to the entry at declaration, returned unchanged by
         * getUuid.
         */
        private String mUuid;

        /**
         * Maps each key string to its constant, so that a key read from storage or a request can
         * be turned back into a Property. It is package-private, so same-package code can reach
         * the map directly as well as through the two static methods.
         */
        static final Map<String, Property> mPropertyMap = new HashMap<String, Property>();

        static {
            // Enum static initializers run after all constants have been constructed, so values()
            // already returns the complete list here.
            Property[] properties = Property.values();
            for (Property property : properties) {
                // If two constants shared a key, the later one in declaration order would replace
                // the earlier one, and the earlier one could not be found by key.
                mPropertyMap.put(property.getKey(), property);
            }
        }

        /**
         * get property by key
         * @param key key.
         * @return property.
         */
        public static Property getProperty(String key) {
            // The match is exact and case-sensitive. For example, "weight_unit" returns
            // WEIGHT_UNIT, while "Weight_Unit", an unknown key or null returns null, so callers
            // must handle a null result.
            return mPropertyMap.get(key);
        }

        /**
         * get key set.
         * @return key set.
         */
        public static Set<String> getKeySet() {
            // Returns the map's live key view rather than a copy. Iteration follows HashMap order,
            // not declaration order, and removing an element through the view would remove that
            // key from the lookup map.
            return mPropertyMap.keySet();
        }

        /**
         * Constructor.
         * @param key key.
         * @param type key type.
         * @param uuid uuid
         */
        Property(String key, Type type, String uuid) {
            // Enum constructors are implicitly private, so this runs once for each constant during
            // class initialization, before the static block fills the map.
            mKey = key;
            mType = type;
            mUuid = uuid;
        }

        /**
         * get property key.
         * @return key.
         */
        public String getKey() {
            // Returns the same string that the lookup map uses, so getProperty(p.getKey()) returns
            // p for every constant.
            return mKey;
        }

        /**
         * get property type.
         * @return type.
         */
        public Type getType() {
            // Callers use this to pick the storage column. For example, STEP_CALIBRATION returns
            // BLOB, whose getFieldName() is "blob_value".
            return mType;
        }

        /**
         * get property uuid.
         * @return uuid.
         */
        public String getUuid() {
            // Returns the UUID exactly as declared. No format check or conversion is applied.
            return mUuid;
        }
    }


    /**
     * Represent a type of user profile.
     */
    public enum Type {
        /**
         * blob type.
         */
        BLOB("blob", "blob_value"),
        /**
         * float type.
         */
        FLOAT("float", "float_value"),
        /**
         * int type.
         */
        INT("int", "int_value"),
        /**
         * long type.
         */
        LONG("long", "long_value"),
        /**
         * double type.
         */
        DOUBLE("double", "double_value"),
        /**
         * text type.
         */
        TEXT("text", "text_value");

        /**
         * Holds the lowercase type label, such as "float" for FLOAT. It is final and set once in
         * the constructor.
         */
        private final String mName;

        /**
         * Holds the name of the value column that stores data of this type. Each value equals one
         * of the UserProfile column constants, for example TEXT gives "text_value", the same as
         * UserProfile.TEXT_VALUE.
         */
        private final String mFieldName;

        /**
         * Constructor.
         * @param name type name
         * @param fieldName field name.
         */
        Type(String name, String fieldName) {
            // Runs once for each constant during enum initialization, pairing each label with its
            // column name.
            this.mName = name;
            this.mFieldName = fieldName;
        }

        /**
         * get type name.
         * @return name.
         */
        public String getName() {
            // Returns the short label, which is distinct from the column name. INT gives "int",
            // not "int_value".
            return mName;
        }

        /**
         * get field name.
         * @return name.
         */
        public String getFieldName() {
            // Returns the column that holds a value of this type. Together with Property.getType,
            // this resolves any profile key to its storage column.
            return mFieldName;
        }
    }


    /**
     * Represent user profile master table.
     */
    public static final class UserProfile {
        /**
         * user profile key.
         */
        public static final String KEY = "key";

        /**
         * user profile text value.
         */
        public static final String TEXT_VALUE = "text_value";

        /**
         * user profile float value.
         */
        public static final String FLOAT_VALUE = "float_value";

        /**
         * user profile int value.
         */
        public static final String INT_VALUE = "int_value";

        /**
         * user profile long value.
         */
        public static final String LONG_VALUE = "long_value";

        /**
         * user profile double value.
         */
        public static final String DOUBLE_VALUE = "double_value";

        /**
         * user profile blob value.
         */
        public static final String BLOB_VALUE = "blob_value";

        /**
         * Keeps the table-constant holder from being instantiated, so its column names are used
         * only through the static fields. Those fields name the key column and one value column
         * per Type.
         */
        private UserProfile() {
        }
    }
}
