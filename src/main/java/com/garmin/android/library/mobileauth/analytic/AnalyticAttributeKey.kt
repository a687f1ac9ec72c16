package com.garmin.android.library.mobileauth.analytic

/**
 * Keys of the attributes sent with an authentication analytics event.
 */
enum class AnalyticAttributeKey {
    SOURCE,
    REASON
}
