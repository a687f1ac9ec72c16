@file:JvmName("ServerAvailabilityMonitorKt")

package com.garmin.android.lib.networking.connectivity

import com.garmin.android.lib.networking.util.HttpResponse
import java.util.Locale
import org.json.JSONObject

/**
 * Parse a server status HTTP response into a ServerStatusResponse object.
 *
 * This function maps HTTP response codes and JSON content to server status values:
 * - HTTP 2xx: Parse the JSON body for status information including color indicator
 * - HTTP 404/408/5xx: Server not available
 * - Other codes: Unknown status
 *
 * Returns:
 * - SERVER_STATUS_UNKNOWN: Unrecognized status or response code
 * - SERVER_STATUS_GREEN: Status "green"
 * - SERVER_STATUS_YELLOW: Status "yellow"
 * - SERVER_STATUS_RED: Status "red"
 * - SERVER_STATUS_NOT_AVAILABLE: HTTP 404, 408 or 5xx
 *
 * @receiver The HTTP response from the status check endpoint
 * @return ServerStatusResponse with parsed status and optional details
 */
public fun HttpResponse.readServerStatus(): ServerStatusResponse {
    return when {
        // body!! and JSONObject throw on a null body or bad JSON. The caller turns that into
        // UNKNOWN.
        responseCode in 200..299 -> {
            val jsonString = String(body!!, Charsets.UTF_8)
            val rootObj = JSONObject(jsonString)
            // Matching ignores case, so "GREEN" and "Green" both map to green. A missing or
            // unrecognised Status gives UNKNOWN.
            val status = when (rootObj.optString("Status").lowercase(Locale.US)) {
                "green" -> ServerAvailabilityMonitor.SERVER_STATUS_GREEN
                "yellow" -> ServerAvailabilityMonitor.SERVER_STATUS_YELLOW
                "red" -> ServerAvailabilityMonitor.SERVER_STATUS_RED
                else -> ServerAvailabilityMonitor.SERVER_STATUS_UNKNOWN
            }
            // Built for every 2xx, even when the status is UNKNOWN. Missing fields fall back to
            // optString/optBoolean defaults.
            val statusData =
                ServerStatusData(
                    rootObj.optString("CardMessage"),
                    rootObj.optString("BannerMessage"),
                    rootObj.optBoolean("CardDismissible"),
                    rootObj.optBoolean("BannerDismissible"),
                )

            ServerStatusResponse(status, statusData)
        }

        // 404 and 408 count as NOT_AVAILABLE like any 5xx. The monitor retries these.
        responseCode == 404 ||
            responseCode == 408 ||
            responseCode in 500..599 -> {
            ServerStatusResponse(ServerAvailabilityMonitor.SERVER_STATUS_NOT_AVAILABLE)
        }

        else -> {
            // Covers 1xx, 3xx and 4xx other than 404/408. The monitor also retries UNKNOWN.
            ServerStatusResponse(ServerAvailabilityMonitor.SERVER_STATUS_UNKNOWN)
        }
    }
}
