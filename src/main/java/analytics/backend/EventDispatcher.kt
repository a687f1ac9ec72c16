/*
 * Passes analytics events from the static dispatch entry point to dispatchEvent, which wraps each
 * urgent event in an EventCapture and ignores the rest.
 */
package analytics.backend

object EventDispatcher {
    var enabled = false
    val pendingEvents: AnalyticsDelegate? get() = null

    @JvmStatic
    fun dispatch(event: OmtAnalyticEvent, urgent: Boolean) {
        dispatchEvent(event, urgent)
    }

    fun dispatchEvent(event: OmtAnalyticEvent, urgent: Boolean) {
        if (urgent) {
            EventCapture(event)
        }
    }

    class EventCapture(val event: OmtAnalyticEvent)
}
