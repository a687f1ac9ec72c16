package com.garmin.android.lib.garminmobileanalytics

/**
 *  Priority types of reported errors.
 */
enum class ErrorPriorityType {
    /**
     * Default priority.
     */
    NORMAL,

    /**
     * Priority for errors that are more important than normal priority errors.
     */
    HIGH;
}
