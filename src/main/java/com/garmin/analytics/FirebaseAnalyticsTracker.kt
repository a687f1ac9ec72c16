/*
 * Reports typed events to Firebase Analytics, looking up the FirebaseAnalytics instance for the
 * context on every call; initialize switches collection on.
 */
package com.garmin.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(private val context: Context) : AnalyticsEventTracker {
    override fun initialize() {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
    }

    override fun logEvent2(event: AnalyticsEventTracker.EventType) {
        // A null bundle sends the event with no parameters.
        FirebaseAnalytics.getInstance(context).logEvent(event.id, null)
    }

    override fun logEventWithParameters(
        event: AnalyticsEventTracker.EventType,
        vararg parameters: AnalyticsEventTracker.EventParameter
    ) {
        val bundle = Bundle()
        for (param in parameters) {
            // Ints and strings go into the bundle under their ids, a repeated id keeps the last
            // value, and any other type throws before logEvent, so nothing is sent.
            when (param) {
                is AnalyticsEventTracker.IntParameter -> bundle.putInt(param.id, param.value)
                is AnalyticsEventTracker.StringParameter -> bundle.putString(param.id, param.value)
                else ->
                    throw IllegalArgumentException("Unrecognized parameter type")
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(event.id, bundle)
    }
}
