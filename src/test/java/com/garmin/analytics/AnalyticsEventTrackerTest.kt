/*
 * Checks that analytics events and their parameters reach a tracker under their string keys, and
 * that the Firebase tracker rejects an unsupported parameter type. A fake tracker records each
 * logged event as one string, its id followed by id=value pairs, so the order and the keys can be
 * compared in one assertion.
 */
package com.garmin.analytics

import analytics.ExploreAnalytics.Event
import analytics.ExploreAnalytics.Parameter
import analytics.ProductName
import android.content.ContextWrapper
import org.junit.Assert.assertEquals
import org.junit.Test

class AnalyticsEventTrackerTest {
    /**
     * One entry per logged event, in the order the calls were made.
     */
    private val sent = mutableListOf<String>()
    private val tracker = object : AnalyticsEventTracker {
        override fun initialize() = Unit
        override fun logEvent2(event: AnalyticsEventTracker.EventType) {
            sent += event.id
        }
        override fun logEventWithParameters(
            event: AnalyticsEventTracker.EventType,
            vararg parameters: AnalyticsEventTracker.EventParameter
        ) {
            // Every parameter passed in this test is cast to StringParameter, so passing any other
            // kind would throw ClassCastException.
            sent += event.id + parameters.joinToString("") { " ${it.id}=${(it as AnalyticsEventTracker.StringParameter).value}" }
        }
    }

    @Test
    fun catalogueEventsReachTheBackendUnderTheirKeys() {
        // track with parameters goes through logEventWithParameters, and the parameters keep the
        // order they were given in.
        tracker.track(Event.CreateEntity, Parameter.EntityType.Waypoint, Parameter.Context.MapControlUserLocation)
        // Without parameters the event arrives as its id alone.
        tracker.trackEvent(Event.POISearchPicked)
        tracker.logEvent(Event.AddPairedDevice, ProductName("watch"), Parameter.DevicesCount.FIVE_AND_ABOVE)
        assertEquals(
            listOf(
                "create_entity entity_type=waypoint context=map_control_user_location",
                "poi_search_picked",
                "add_paired_device product_name=watch devices_count=five_and_above",
            ),
            sent
        )
    }

    @Test(expected = IllegalArgumentException::class)
    fun firebaseTrackerRefusesAParameterThatIsNeitherIntNorString() {
        // A parameter that offers only an id, carrying neither an Int nor a String value.
        val bare = object : AnalyticsEventTracker.EventParameter {
            override val id = "bare"
        }
        // The expected IllegalArgumentException must come from the bare parameter, which is passed
        // after a valid one.
        FirebaseAnalyticsTracker(ContextWrapper(null)).track(Event.GpxExport, Parameter.GpxImportStatus.Success, bare)
    }
}
