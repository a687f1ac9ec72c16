package com.garmin.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(private val context: Context) : AnalyticsTracker2 {
    override fun initialize() {
        // Turns collection on every time initialize runs, overriding any earlier disable.
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
    }

    override fun logEvent2(event: AnalyticsTracker2.EventType) {
        FirebaseAnalytics.getInstance(context).logEvent(event.id, null)
    }

    override fun logEventWithParameters(
        event: AnalyticsTracker2.EventType,
        vararg parameters: AnalyticsTracker2.EventParameter
    ) {
        // A later parameter with the same id replaces the earlier one in the Bundle.
        val bundle = Bundle()
        for (param in parameters) {
            // Only Int and String parameters are accepted. Any other type throws before logEvent
            // runs, so a partial event is never sent.
            when (param) {
                is AnalyticsTracker2.IntParameter -> bundle.putInt(param.id, param.value)
                is AnalyticsTracker2.StringParameter -> bundle.putString(param.id, param.value)
                else ->
                    throw IllegalArgumentException("Unrecognized parameter type")
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(event.id, bundle)
    }
}
