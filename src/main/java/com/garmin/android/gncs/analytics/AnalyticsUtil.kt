package com.garmin.android.gncs.analytics

import android.os.Build
import com.garmin.analytics.AnalyticEvent
import com.garmin.analytics.AnalyticsHelper
import java.util.HashMap

/**
 * send a defined Analytic Event to FireBase
 */
@JvmOverloads
fun logEvent(eventType: AnalyticEventType, map: Map<String, Any?>? = null) {
    // Fixed device and library fields attached to every event; a caller map may replace any of
    // them.
    val staticMap = mapOf(
        "android_model" to Build.MODEL,
        "android_mfg" to Build.MANUFACTURER,
        "os_ver" to Build.VERSION.SDK_INT,
        "lib" to "gncs-all-modules",
        "lib_ver" to "7.4.8"
    )
    var mergedMap: Map<String, Any?> = staticMap
    // A null or empty map sends the fixed fields alone, without copying them.
    if (map != null && !map.isEmpty()) {
        mergedMap = HashMap<String, Any?>()
        mergedMap.putAll(staticMap)
        // Runs after the fixed fields, so a caller key such as "os_ver" overrides the built-in
        // value.
        mergedMap.putAll(map)
    }

    // A new listener is created on every call.
    val eventListener = AnalyticsHelper.createListener("FIREBASE")

    // A parameter holds a value, so a caller's null entry is left out.
    @Suppress("UNCHECKED_CAST")
    eventListener.onEvent(
        AnalyticEvent(eventType.eventName, mergedMap.filterValues { it != null } as Map<String, Any>)
    )
}
