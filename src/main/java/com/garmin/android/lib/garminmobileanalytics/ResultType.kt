package com.garmin.android.lib.garminmobileanalytics

/**
 * Outcome of a device setup reported to analytics.
 */
enum class ResultType {
    SUCCESS,
    ABORT,
    FAILURE
}
