/*
 * Parses one current-conditions JSON object into a ConditionsDto, or returns null for null, empty
 * or malformed text. Nested measurements and wind go through WeatherParser helpers, and each
 * helper yields null for an absent key, so missing fields become null properties rather than
 * failures.
 */
package app.weather3

import android.location.Location
import android.os.SystemClock
import android.text.TextUtils
import app.weather.dto.ConditionsDto
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

internal class ConditionsParser(private val jsonText: String?, location: Location) : WeatherParser(location) {

    fun parseCurrentConditions(): ConditionsDto? {
        return if (jsonText == null || TextUtils.isEmpty(jsonText)) {
            null
        } else {
            try {
                parseObservation(JSONObject(jsonText))
            } catch (e: JSONException) {
                LoggerFactory.getLogger("WTHR#ConditionsParser").error(null, e)
                null
            }
        }
    }

    private fun parseObservation(observation: JSONObject): ConditionsDto {
        // The observation time is read once and reused as the timestamp of the nested wind record.
        val observationTime = optInt("epochSeconds", observation)
        return ConditionsDto(
            SystemClock.elapsedRealtime(), location, observationTime,
            parseMeasurement("temperature", observation), optString("description", observation),
            optInt("icon", observation), parseMeasurement("feelsLikeTemperature", observation),
            parseMeasurement("dewPoint", observation), parseMeasurement("windChill", observation),
            optDouble("relativeHumidity", observation), parseWind(observationTime, observation),
            optString("locationName", observation), parseMeasurement("realFeel", observation),
            parseMeasurement("realFeelShade", observation)
        )
    }

}
