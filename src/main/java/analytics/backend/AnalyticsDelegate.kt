package analytics.backend

import com.garmin.android.lib.networking.environment.OmtEnvironment

/**
 * What the app tells the OMT analytics backend about itself: its client name, the OMT server
 * environment to send to, and the client info sent along with product-support logs.
 */
interface AnalyticsDelegate {
    fun getClientName(): String
    fun getEnvironment(): OmtEnvironment
    fun getClientInfo(): String?

    /** Requested by OMTAnalytics.logEvent for each pairing event it logs. */
    fun createEvent()
}
