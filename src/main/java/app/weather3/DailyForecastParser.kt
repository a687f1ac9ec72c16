/*
 * Parses a JSON array of daily forecasts into DayForecastDto objects, one per element in array
 * order, each stamped with elapsed realtime and the parser's location. Null, empty or malformed
 * text gives an empty list.
 */
package app.weather3

import android.location.Location
import android.os.SystemClock
import android.text.TextUtils
import app.weather.dto.DayForecastDto
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

internal class DailyForecastParser(private val jsonText: String?, location: Location) : WeatherParser(location) {

    fun parseDays(): List<DayForecastDto>  =
        if (jsonText == null || TextUtils.isEmpty(jsonText)) {
            mutableListOf()
        } else {
            try {
                val jsonArray = JSONArray(jsonText)
                val forecasts = ArrayList<DayForecastDto>(jsonArray.length())
                for (i in 0 until jsonArray.length()) {
                    val dayJson = jsonArray.getJSONObject(i)
                    // Inserting at index i is the same as appending, because the list holds
                    // exactly i entries at that point.
                    forecasts.add(i, parseDay(dayJson))
                }
                forecasts
            } catch (e: JSONException) {
                LoggerFactory.getLogger("WTHR#DailyForecastParser").error(null, e)
                mutableListOf()
            }
        }

    private fun parseDay(json: JSONObject): DayForecastDto {
        // Inside run, this is the day object and is passed explicitly to the helpers; high and low
        // are read as nested measurement objects.
        return json.run {
            DayForecastDto(
                SystemClock.elapsedRealtime(),
                location,
                optInt("dayOfWeek", this),
                optInt("icon", this),
                parseMeasurement("high", this),
                parseMeasurement("low", this),
                optInt("precipProb", this),
                optString("description", this),
                optString("summary", this)
            )
        }
    }

}
