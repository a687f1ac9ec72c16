package com.garmin.android.library.mobileauth.model

/**
 * Who asked to share the logs.
 */
enum class ShareLogsActor {
    USER
}
