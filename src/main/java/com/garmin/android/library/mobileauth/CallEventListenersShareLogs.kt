/*
 * Records a share-logs analytics event tagged with the caller's source, logging any exception
 * instead of throwing it.
 */
package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.analytic.AnalyticAttributeKey
import com.garmin.android.library.mobileauth.analytic.AnalyticEventType
import com.garmin.android.library.mobileauth.analytic.logEvent

internal suspend fun callEventListenersShareLogsBlock(source: String) {
    try {
        AuthenticationHelper.LOGGER.debug(
            "logging Firebase event [${AnalyticEventType.SHARE_LOGS}], source " +
            "[${source}]"
        )
        logEvent(
            AnalyticEventType.SHARE_LOGS,
            mapOf(AnalyticAttributeKey.SOURCE to source)
        )
    } catch (e: Exception) {
        // Exceptions from either log call end here, so the suspend function returns normally.
        AuthenticationHelper.LOGGER.error("logEvent", e)
    }
}
