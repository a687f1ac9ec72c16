/*
 * Carries one analytics event, read by Gson from cached JSON; its payload is Base64 text decoded
 * before upload.
 */
package com.garmin.net.omtanalytics.impl.dto

import com.google.gson.annotations.SerializedName

data class GenericAnalyticEvent(@SerializedName("EventType") val eventType: String,
                                @SerializedName("ZippedPayload") val payload: String,
                                @SerializedName("TimeStamp") val timestamp: Long) {
    companion object
}
