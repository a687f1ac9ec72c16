/*
 * Builds one analytics event and sends it to a listener created for "FIREBASE", prefixing the
 * event type name and merging caller attributes with device and library fields.
 */
package com.garmin.android.library.mobileauth.analytic

import android.os.Build

import com.garmin.analytics.AnalyticEvent
import com.garmin.analytics.AnalyticsHelper

import java.util.HashMap
import java.util.Locale

private const val EVENT_TYPE_PREFIX = "MobAuth_"
internal fun logEvent(eventType: AnalyticEventType, attributes: Map<AnalyticAttributeKey, Any?>) {
    val analyticsListener = AnalyticsHelper.createListener("FIREBASE")
    val eventTypeName = EVENT_TYPE_PREFIX + eventType.name
    val parameterBundle = HashMap<String, Any>()

    // Null values are dropped, and keys are lowercased with Locale.US so they do not vary with the
    // device locale.
    for ((k, v) in attributes) {
        if (v != null) {
            parameterBundle[k.name.lowercase(Locale.US)] = v
        }
    }

    // These are set after the attributes, so they overwrite any attribute whose lowercased name
    // matches.
    parameterBundle["android_model"] = Build.MODEL
    parameterBundle["android_mfg"] = Build.MANUFACTURER
    parameterBundle["os_ver"] = Build.VERSION.SDK_INT
    parameterBundle["lib"] = "mobile-auth"
    parameterBundle["lib_ver"] = "9.12.1"
    analyticsListener.onEvent(AnalyticEvent(eventTypeName, parameterBundle))
}
