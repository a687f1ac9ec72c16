package com.garmin.android.deviceinterface

/**
 * State of a pairing, sync or setup-wizard step that the device is told about.
 */
enum class Milestone {
    STARTED,
    SKIPPED,
    FINISHED_WITH_SUCCESS,
    FINISHED_WITH_FAILURE
}
