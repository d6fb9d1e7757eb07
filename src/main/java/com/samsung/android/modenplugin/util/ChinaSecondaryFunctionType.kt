package com.samsung.android.modenplugin.util

/**
 * This enum class maps each secondary function in CN to an ID in order to generate instances for them. Currently, there
 * is only one in this category.
 *
 * @param id The ID that each secondary function maps to.
 */
enum class ChinaSecondaryFunctionType(val id: kotlin.Int) {
    /**
     * NONE is the fallback for any id with no matching function.
     */
    NONE(-1),
    BNR_COLLECTION_PERSONAL_INFORMATION(2);

    companion object {
        /**
         * This method is used to get an instance of a secondary function in CN from an enum value.
         *
         * @param id The ID of the enum value that is to be generated.
         * @return Returns an enum instance based on the entered ID.
         */
        fun enumFromId(id: kotlin.Int): ChinaSecondaryFunctionType {
            // Unknown ids, including -1, map to NONE instead of throwing. enumFromId(2) gives
            // BNR_COLLECTION_PERSONAL_INFORMATION.
            return when (id) {
                BNR_COLLECTION_PERSONAL_INFORMATION.id -> BNR_COLLECTION_PERSONAL_INFORMATION
                else -> NONE
            }
        }
    }
}
