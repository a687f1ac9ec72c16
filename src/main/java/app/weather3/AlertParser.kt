/*
 * Turns a JSON array of weather alerts into AlertDto objects, each stamped with the
 * elapsed-realtime clock and the parser's location. Field reads go through WeatherParser's
 * null-tolerant helpers, and severity and type strings are matched against enum constant names.
 */
package app.weather3

import android.location.Location
import android.os.SystemClock
import android.text.TextUtils
import app.weather.dto.AlertDto
import com.garmin.net.weather.model.AlertSeverity
import com.garmin.net.weather.model.AlertType
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

internal class AlertParser(private val jsonText: String?, location: Location) : WeatherParser(location) {

    fun parseAlerts(): List<AlertDto> {
        var alerts: MutableList<AlertDto>
        // Null or empty text gives an empty list instead of an error.
        if (jsonText == null || TextUtils.isEmpty(jsonText)) {
            alerts = ArrayList()
        } else {
            try {
                val jsonArray = JSONArray(jsonText)
                alerts = ArrayList(jsonArray.length())
                for (i in 0 until jsonArray.length()) {
                    val alertJson = jsonArray.getJSONObject(i)
                    alerts.add(i, parseAlert(alertJson))
                }
            } catch (e: JSONException) {
                LoggerFactory.getLogger("WTHR#AlertParser").error(null, e)
                alerts = ArrayList()
            }
        }
        return alerts
    }

    private fun parseAlert(json: JSONObject): AlertDto {
        return AlertDto(
            SystemClock.elapsedRealtime(), location, optString("id", json), optString("description", json),
            optInt("epochIssuedTime", json), optInt("epochExpireTime", json),
            optString("source", json), optString("text", json),
            parseSeverity(json), parseAlertType(json)
        )
    }

    private fun parseSeverity(json: JSONObject): AlertSeverity {
        return try {
            // A missing severity defaults to UNKNOWN's name, and a string that matches no constant
            // name exactly also falls back to UNKNOWN.
            AlertSeverity.valueOf(json.optString("severity", AlertSeverity.UNKNOWN.name))
        } catch (e: IllegalArgumentException) {
            AlertSeverity.UNKNOWN
        }
    }

    private fun parseAlertType(json: JSONObject): AlertType? {
        return try {
            // A missing type becomes the empty string, which matches no constant, so the alert
            // gets a null type.
            AlertType.valueOf(json.optString("type", ""))
        } catch (e: IllegalArgumentException) {
            null
        }
    }

}
