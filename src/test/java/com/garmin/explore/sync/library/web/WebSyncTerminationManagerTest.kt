/*
 * Drives WebSyncTerminationManager with a tracker that records each analytics event as a list of
 * strings. One test ends a sync for one account and checks who observes it and what is tracked.
 * The other ends five syncs with different descriptions and checks the outcome each one is tracked
 * under.
 */
package com.garmin.explore.sync.library.web

import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.sync.analytics.SyncAnalytics
import com.garmin.explore.sync.logging.PlaceholderSyncLogger
import com.garmin.network.ResponseStatus
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** A web sync's end as the splash and main screens read it: per account, stamped, and tracked. */
class WebSyncTerminationManagerTest {
    private val tracked = mutableListOf<List<String>>()
    private val tracker = object : AnalyticsEventTracker {
        override fun initialize() {}
        override fun logEvent2(event: AnalyticsEventTracker.EventType) = logEventWithParameters(event)
        override fun logEventWithParameters(event: AnalyticsEventTracker.EventType, vararg parameters: AnalyticsEventTracker.EventParameter) {
            // Stores an event as its id followed by id=value for each parameter; the cast fails
            // the test on any parameter that is not a StringParameter.
            tracked += listOf(event.id) + parameters.map { "${it.id}=${(it as AnalyticsEventTracker.StringParameter).value}" }
        }
    }
    private val manager = WebSyncTerminationManager(PlaceholderSyncLogger(), tracker)
    private val account = UUID.randomUUID()

    @Test
    fun notLoggedInTerminationReachesOnlyItsAccount() {
        // toOptionalStartWithEmpty puts an empty Optional first, so one termination gives two
        // values.
        val mine = manager.observeTerminations(account).toOptionalStartWithEmpty().test()
        // An observer for another account, which must see nothing.
        val other = manager.observeTerminations(UUID.randomUUID()).test()

        manager.terminate(WebSyncTermination(account, WebSyncTermination.TerminationDescription.EmptyDescription, emptyList()))
            .blockingAwait()

        assertEquals(2, mine.valueCount())
        assertEquals(false, mine.values()[0].isPresent)
        val termination = mine.values()[1].get()
        assertEquals(WebSyncTermination.TerminationDescription.EmptyDescription, termination.description)
        // The termination was built without a timestamp, yet the observed one must carry one.
        assertNotNull(termination.timestamp)
        other.assertNoValues()
        // A later observer still reads the last termination.
        manager.observeTerminations(account).test().assertValueCount(1)
        // An EmptyDescription is tracked as a failure with error code not_logged_in.
        assertEquals(listOf(listOf("web_sync_fail", "web_sync_error_code=not_logged_in")), tracked)
    }

    @Test
    fun outcomesAreTrackedByKind() {
        val cloudflare = ResponseStatus.ErrorOther("<p>Cloudflare Ray ID: <b>7a1</b></p>")
        listOf(
            WebSyncTermination.TerminationDescription.DefaultDescription,
            WebSyncTermination.TerminationDescription.MissingUrlDescription(cloudflare),
            WebSyncTermination.TerminationDescription.MissingUrlDescription(ResponseStatus.ErrorOther("busy")),
            WebSyncTermination.TerminationDescription.WebHttpErrorDescription(ResponseStatus.ErrorOther("busy")),
            WebSyncTermination.TerminationDescription.ExceptionDescription(IllegalStateException()),
        ).forEach { manager.terminate(WebSyncTermination(account, it, listOf("warning"))).blockingAwait() }

        // Compares each event's last string after its '='. If an event has no parameters, last()
        // is its id, and substringAfter returns the id whole. The two MissingUrlDescription cases
        // differ only in their status body, and the one whose body holds a Ray ID is tracked as
        // cloud_flare.
        assertEquals(
            listOf("web_sync_success", "cloud_flare", "missing_sync_url", "http_error", "session_error"),
            tracked.map { it.last().substringAfter('=') },
        )
    }
}
