package com.garmin.analytics.omt

import org.json.JSONObject

/**
 * Writes an OMT event's parameters as the JSON object that goes out as the event's payload.
 */
object OmtSerializer {
    fun serialize(parameters: Map<String, Any>): String = JSONObject(parameters).toString()
}
