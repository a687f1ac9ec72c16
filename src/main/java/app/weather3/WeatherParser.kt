/*
 * Serves as the base for the weather parsers, holding the request location and a set of
 * null-tolerant readers. Each reader returns null when the key is absent or JSON null, and the
 * primitive readers also return null when the value cannot be converted. Subclasses can therefore
 * build DTOs without handling exceptions field by field.
 */
package app.weather3

import android.location.Location
import android.os.SystemClock
import app.weather.dto.WindDto
import app.weather2.LabeledValue
import org.json.JSONException
import org.json.JSONObject

abstract class WeatherParser(protected val location: Location) {

    protected fun parseMeasurement(key: String, measurement: JSONObject): LabeledValue? {
        if (measurement.isNull(key))
            return null
        // A present key whose value is not an object throws JSONException, which reaches the
        // subclass's catch and fails the whole parse.
        measurement.getJSONObject(key).let { m ->
            return LabeledValue(optDouble("value", m), optString("units", m))
        }
    }

    protected fun parseWind(epochSeconds: Int?, weather: JSONObject): WindDto? {
        if (weather.isNull("wind"))
            return null
        weather.getJSONObject("wind").let { wind ->
            return WindDto(
                SystemClock.elapsedRealtime(), location, epochSeconds, parseWindSpeed(wind),
                optString("directionString", wind), optInt("direction", wind)
            )
        }
    }

    protected fun parseWindSpeed(wind: JSONObject): LabeledValue? {
        val speed = parseMeasurement("speed", wind)
        // A missing speed object, or one without a numeric value, is returned unchanged.
        val speedValue = speed?.value ?: return speed
        // The valid range runs from 0 up to but not including 65535, the UShort maximum; for
        // example, -1.0 and 65535.0 both become 0.0 and keep their original units.
        if (speedValue < 0.0 || speedValue >= UShort.MAX_VALUE.toDouble()) {
            // Out-of-range wind speeds are reported as zero
            return LabeledValue(0.0, speed.label)
        }
        return speed
    }

    protected fun optString(key: String, json: JSONObject): String? {
        if (json.isNull(key))
            return null
        return try {
            json.getString(key)
        } catch (e: JSONException) {
            null
        }
    }

    protected fun optDouble(key: String, json: JSONObject): Double? {
        if (json.isNull(key))
            return null
        return try {
            json.getDouble(key)
        } catch (e: JSONException) {
            null
        }
    }

    protected fun optInt(key: String, json: JSONObject): Int? {
        if (json.isNull(key))
            return null
        // The org.json library converts numbers and numeric strings here, truncating a value such
        // as 3.7 to 3; any other value becomes null.
        return try {
            json.getInt(key)
        } catch (e: JSONException) {
            null
        }
    }

}
