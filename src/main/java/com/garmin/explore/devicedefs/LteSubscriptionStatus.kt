package com.garmin.explore.devicedefs

/** The LTE subscription of a device, as the account service stores it (by constant name). */
enum class LteSubscriptionStatus {
    INACTIVE,
    ACTIVE_AND_ASSIGNED_TO_USER,
    ACTIVE_AND_ASSIGNED_TO_DIFFERENT_USER,
    ACTIVE_BUT_UNASSIGNED;

    companion object {
        /** Null for a device without a status or with one that names no constant. */
        fun fromValue(value: String?): LteSubscriptionStatus? = values().firstOrNull { it.name == value }
    }
}
