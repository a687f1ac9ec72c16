package com.garmin.device.filetransfer.core

/**
 * Kind of transfer request; each type has a priority used to rank transfers.
 */
enum class TransferType(val recommendUserVisibility: Boolean = true) {

    IMMEDIATE_MESSAGE,

    USER_INITIATED_HIGHEST,

    USER_INITIATED_PREFERRED,

    USER_INITIATED_GENERAL,

    AUTOMATIC_PREFERRED,

    AUTOMATIC_STANDARD,

    AUTOMATIC_ALLOWED(recommendUserVisibility = false),

    UTILITY_SILENT(recommendUserVisibility = false);

    // Priority is a tier (multiple of ten) plus an offset within the tier
    val priority: Int get() = when (this) {
        IMMEDIATE_MESSAGE -> 40 + MID_OFFSET
        USER_INITIATED_HIGHEST, USER_INITIATED_PREFERRED -> 30 + HIGH_OFFSET
        USER_INITIATED_GENERAL -> 30 + MID_OFFSET
        AUTOMATIC_PREFERRED, AUTOMATIC_STANDARD -> 20 + MID_OFFSET
        AUTOMATIC_ALLOWED -> 20 + LOW_OFFSET
        UTILITY_SILENT -> 10 + MID_OFFSET
    }

    /**
     * Earlier constants give larger values (IMMEDIATE_MESSAGE 0, UTILITY_SILENT -7), so reordering
     * the constants changes this result.
     */
    val negatedOrdinal: Int get() = -ordinal

    companion object {
        private const val HIGH_OFFSET = 7
        private const val MID_OFFSET = 4
        private const val LOW_OFFSET = 1
    }
}
