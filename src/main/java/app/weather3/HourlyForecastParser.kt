/*
 * Parses a JSON array of hourly forecasts into HourForecastDto objects in array order, each
 * stamped with elapsed realtime and the parser's location. Null, empty or malformed text gives an
 * empty list, so callers never see an exception.
 */
package app.weather3

import android.location.Location
import android.os.SystemClock
import android.text.TextUtils
import app.weather.dto.HourForecastDto
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

internal class HourlyForecastParser(private val jsonText: String?, location: Location) : WeatherParser(location) {

    fun parseHours(): List<HourForecastDto> =
        if (jsonText == null || TextUtils.isEmpty(jsonText))
            mutableListOf()
         else
            try {
                val jsonArray = JSONArray(jsonText)
                // Capacity matches the element count, and inserting at index i appends, which
                // keeps the array order.
                val forecasts = ArrayList<HourForecastDto>(jsonArray.length())
                for (i in 0 until jsonArray.length()) {
                    val hourJson = jsonArray.getJSONObject(i)
                    forecasts.add(i, parseHour(hourJson))
                }
                forecasts
            } catch (e: JSONException) {
                // One bad hour object drops every hour, not just that one.
                LoggerFactory.getLogger("WTHR#HourlyForecastParser").error(null, e)
                mutableListOf()
            }

    private fun parseHour(json: JSONObject): HourForecastDto {
        // The hour's epoch seconds are read before run so they can both stamp the DTO and
        // timestamp the nested wind record.
        val epochSeconds = optInt("epochSeconds", json)
        return json.run {
            HourForecastDto(
                SystemClock.elapsedRealtime(),
                location,
                epochSeconds,
                optString("description", this),
                optInt("icon", this),
                parseMeasurement("temp", this),
                optInt("precipProb", this),
                parseWind(epochSeconds, this),
                parseMeasurement("dewPoint", this),
                optInt("airQuality", this),
                optDouble("uvIndex", this),
                optDouble("relativeHumidity", this)
            )
        }
    }

}
