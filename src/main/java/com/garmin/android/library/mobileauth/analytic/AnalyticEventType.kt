/*
 * Lists the analytic event kinds whose names logEvent sends with a prefix.
 */
package com.garmin.android.library.mobileauth.analytic

internal enum class AnalyticEventType {
    NULL_OR_EMPTY_GUID,
    SIGNIN_FALLBACK,
    CERT_EXCEPTION,
    SHARE_LOGS
}
