/*
 * Turns weather readings (wind, temperature, humidity, precipitation, snow depth, distances, dates
 * and coordinates) into display strings and string resource ids, chosen by the user's unit
 * settings. Each public method takes a nullable reading and returns the shared no-data string when
 * it is null, except apparentTemperatureLabel and the two WeatherLocationModel extensions, which
 * return null. Length values go through the private formatDistance, which converts from meters and
 * picks decimal places by magnitude. Date, distance and coordinate text is handed off to the
 * injected formatters, and the wind compass list is built lazily on first use.
 */
package ui.devices.weather

import android.content.res.Resources

import com.garmin.android.apps.explore.R

import app.coordinates.CoordinateFormatter
import app.coordinates.DistanceFormatter
import app.coordinates.DisplayUnits.displayUnitFor
import app.coordinates.DisplayUnits.fromMeters

import devices.weather.Celsius
import devices.weather.Degrees
import devices.weather.Millimeter
import devices.weather.Percentage
import devices.weather.Seconds
import devices.weather.WeatherLocationModel

import geomath.GeoPoint2d
import geomath.distanceMeters
import geomath.toGeoDatum

import rf.Distance
import rf.Speed

import java.text.DecimalFormat
import java.util.Date
import java.util.TimeZone

import kotlin.LazyThreadSafetyMode
import kotlin.math.floor
import kotlin.math.roundToInt

import ui.settings.units.CoordinateFormat
import ui.settings.units.Datum
import ui.settings.units.DistanceSystem
import ui.settings.units.Temperature
import ui.settings.units.WindSpeed
import ui.stringformat.DateFormatter
import ui.stringformat.DisplayLengthUnit

class WeatherValueFormatter(
    private val resources: Resources,
    private val dateFormatter: DateFormatter,
    private val distanceFormatter: DistanceFormatter,
    private val coordinateFormatter: CoordinateFormatter
) {
    /**
     * Sixteen compass points in clockwise order, starting at north, so each covers 22.5 degrees.
     * LazyThreadSafetyMode.NONE builds the list on first access with no synchronization.
     */
    private val windDirections = lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            R.string.cardinalDirection_abbreviation_north,
            R.string.cardinalDirection_abbreviation_northNorthEast,
            R.string.cardinalDirection_abbreviation_northEast,
            R.string.cardinalDirection_abbreviation_eastNorthEast,
            R.string.cardinalDirection_abbreviation_east,
            R.string.cardinalDirection_abbreviation_eastSouthEast,
            R.string.cardinalDirection_abbreviation_southEast,
            R.string.cardinalDirection_abbreviation_southSouthEast,
            R.string.cardinalDirection_abbreviation_south,
            R.string.cardinalDirection_abbreviation_southSouthWest,
            R.string.cardinalDirection_abbreviation_southWest,
            R.string.cardinalDirection_abbreviation_westSouthWest,
            R.string.cardinalDirection_abbreviation_west,
            R.string.cardinalDirection_abbreviation_westNorthWest,
            R.string.cardinalDirection_abbreviation_northWest,
            R.string.cardinalDirection_abbreviation_northNorthWest
        )
    }

    fun knotsLabel(speed: Speed?): String = if (speed == null) {
        resources.getString(R.string.info_field_value_no_data)
    } else {
        // The rounded product is the number shown, e.g. 10 m/s gives 19.455… and then "19".
        val windSpeedFormatted = (1.9455252918287937 * (speed.metersPerSecond)).roundToInt().toString()

        resources.getString(
            R.string.measure_regular_knots_abbreviated,
            windSpeedFormatted
        )
    }

    fun formatDate(date: Date, zone: TimeZone?): String {
        return dateFormatter.formatDate(date, zone)
    }

    /**
     * Without includeDate only the time is returned; with it the date text comes first, separated
     * by one space.
     */
    fun formatDateTime(date: Date, zone: TimeZone?, includeDate: Boolean = false): String {
        val dateTime = dateFormatter.formatTime(date, zone)
        return if (includeDate) {
            "${dateFormatter.formatDate(date, zone)} $dateTime"
        } else {
            dateTime
        }
    }

    /**
     * Unlike temperatureLabel, a null reading yields null rather than the no-data text, so callers
     * can leave the label out.
     */
    fun apparentTemperatureLabel(temperature: Celsius?, unit: Temperature): String? {
        return if (temperature == null) {
            null
        } else {
            resources.getString(
                R.string.label_apparent_temperature,
                temperatureLabel(temperature, unit)
            )
        }
    }

    fun lastUpdatedLabel(date: Date): String = resources.getString(
        R.string.label_weather_last_updated,
        dateFormatter.formatTimestamp(date)
    )

    /**
     * Shared by precipitation and snow depth; the caller chooses the display unit and this method
     * chooses the string resource and precision.
     */
    private fun formatDistance(meters: Double, unit: DisplayLengthUnit): String {
        val stringRes = when (unit) {
            DisplayLengthUnit.MILE -> R.string.measure_regular_miles
            DisplayLengthUnit.FOOT -> R.string.measure_regular_feet
            DisplayLengthUnit.NAUTICAL_MILE -> R.string.measure_regular_nautical_miles
            DisplayLengthUnit.METER -> R.string.measure_regular_meters
            DisplayLengthUnit.KILOMETER -> R.string.measure_regular_kilometers
            DisplayLengthUnit.INCHES -> R.string.measure_regular_inches_abbreviated
            DisplayLengthUnit.CENTIMETER -> R.string.measure_regular_centimeters_abbreviated
            DisplayLengthUnit.MILLIMETER -> R.string.measure_regular_millimeters_abbreviated
        }

        // Decimal places shrink as the value grows: 0.254 shows as "0.25", 5.08 as "5.1" and 12.7
        // as "13". The '#' patterns drop trailing zeros, so 1.0 shows as "1".
        val value = fromMeters(Distance(meters), unit)
        // fewer decimals for larger values
        val formattedValue = when {
            value < 1.0 -> precise.format(value)
            value <= 10.0 -> oneDecimal.format(value)
            else -> whole.format(value)
        }

        // The label string is read through distanceFormatter's resources, not this class's own
        // resources field.
        return distanceFormatter.resources.getString(stringRes, formattedValue)
    }

    fun formatPercentage(humidity: Percentage?): String =
        if (humidity == null) {
            resources.getString(R.string.info_field_value_no_data)
        } else {
            "${humidity.value}%"
        }

    fun formatPrecipitation(precipitation: Millimeter?, distanceSystem: DistanceSystem): String =
        if (precipitation == null) {
            resources.getString(R.string.info_field_value_no_data)
        } else {
            // Both US systems show inches; both metric systems show millimeters, while snow depth
            // below uses centimeters.
            val units = when (distanceSystem) {
                DistanceSystem.US, DistanceSystem.NAUTICAL_US -> DisplayLengthUnit.INCHES
                DistanceSystem.METRIC, DistanceSystem.NAUTICAL -> DisplayLengthUnit.MILLIMETER
            }

            formatDistance(
                Millimeter.toMeters(precipitation.value),
                units
            )
        }

    fun formatSnowDepth(snowDepth: Millimeter?, distanceSystem: DistanceSystem): String {
        return if (snowDepth == null) {
            resources.getString(R.string.info_field_value_no_data)
        } else {
            val units = when (distanceSystem) {
                DistanceSystem.US, DistanceSystem.NAUTICAL_US -> DisplayLengthUnit.INCHES
                DistanceSystem.METRIC, DistanceSystem.NAUTICAL -> DisplayLengthUnit.CENTIMETER
            }

            formatDistance(
                Millimeter.toMeters(snowDepth.value),
                units
            )
        }
    }

    /**
     * Celsius values are rounded to whole degrees, but the Fahrenheit branch prints whatever
     * Celsius.toFahrenheit returns as it is. Only a degree sign is appended, with no C or F.
     */
    fun temperatureLabel(temperature: Celsius?, unit: Temperature): String = if (temperature == null) {
        resources.getString(R.string.info_field_value_no_data)
    } else {
        "${
        when (unit) {
            Temperature.CELSIUS -> temperature.value.roundToInt()
            Temperature.FAHRENHEIT -> Celsius.toFahrenheit(temperature.value)
        }
        }°"
    }

    /**
     * Same path as formatDistanceWithUnit: displayUnitFor picks the unit from the system and the
     * size of the distance, then formatWithLabel renders number and unit.
     */
    fun formatMeasureDistance(distance: Distance?, distanceSystem: DistanceSystem): String =
        when (distance) {
            null -> {
                resources.getString(R.string.info_field_value_no_data)
            }
            else -> {
                val distanceValue = distance
                val unit = displayUnitFor(
                    distanceSystem,
                    distanceValue
                )
                distanceFormatter.formatWithLabel(
                    distanceValue,
                    unit
                )
            }
        }

    fun formatDistanceWithUnit(distance: Distance?, distanceSystem: DistanceSystem): String =
        if (distance == null) {
            resources.getString(R.string.info_field_value_no_data)
        } else {
            distanceFormatter.formatWithLabel(
                distance,
                displayUnitFor(
                    distanceSystem,
                    distance
                )
            )
        }

    fun formatSeconds(seconds: Seconds?): String = if (seconds == null) {
        resources.getString(R.string.info_field_value_no_data)
    } else {
        resources.getString(
            R.string.measure_regular_seconds_abbreviated,
            seconds.value.toString()
        )
    }

    /**
     * Returns a string resource id, not text, so the caller resolves it; a null direction gives
     * the no-data id.
     */
    fun windDirectionLabel(direction: Degrees?): Int {
        return if (direction == null) {
            R.string.info_field_value_no_data
        } else {
            // Adding 0.5 before floor rounds to the nearest sector. For 100° this gives 4.44 + 0.5
            // = 4.94, so index 4 (east). For 350° it gives 16.06, and the final % 16 wraps it to 0
            // (north).
            val index = floor(direction.value % 360.0 / 22.5 + 0.5).toInt() % windDirectionList().size
            windDirectionList()[index]
        }
    }

    /**
     * Each unit multiplies meters per second by its own factor and rounds to a whole number; the
     * knots branch matches knotsLabel.
     */
    fun formatWindSpeed(speed: Speed?, windSpeedUnit: WindSpeed): String = if (speed == null) {
        resources.getString(R.string.info_field_value_no_data)
    } else {
        when (windSpeedUnit) {
            WindSpeed.MILES_PER_HOUR -> {
                val windSpeedFormatted = (2.2369318180906888 * (speed.metersPerSecond)).roundToInt().toString()
                resources.getString(R.string.measure_regular_milesPerHour, windSpeedFormatted)
            }
            WindSpeed.KILOMETERS_PER_HOUR -> {
                val windSpeedFormatted = (3.597122302158273 * (speed.metersPerSecond)).roundToInt().toString()
                resources.getString(R.string.measure_regular_kilometers_per_hour, windSpeedFormatted)
            }
            WindSpeed.KNOTS -> {
                val windSpeedFormatted = (1.9455252918287937 * (speed.metersPerSecond)).roundToInt().toString()
                resources.getString(R.string.measure_regular_knots_abbreviated, windSpeedFormatted)
            }
            WindSpeed.METERS_PER_SECOND -> {
                val windSpeedFormatted = speed.metersPerSecond.roundToInt().toString()
                resources.getString(R.string.measure_regular_metersPerSecond, windSpeedFormatted)
            }
        }
    }

    /**
     * A member extension, so it can only be called where this formatter is the receiver in scope.
     * It returns null unless both the location's point and currentPoint are known.
     */
    fun WeatherLocationModel.distanceAwayLabel(
        distanceSystem: DistanceSystem,
        currentPoint: GeoPoint2d?
    ): String? {
        val distanceAwayString = if (point != null && currentPoint != null) {
            // Distance between the location's point and the current point in meters, then
            // formatted the same way as formatMeasureDistance.
            val distanceValue = Distance(point.distanceMeters(currentPoint))
            val unit = displayUnitFor(
                distanceSystem,
                distanceValue
            )
            distanceFormatter.formatWithLabel(
                distanceValue,
                unit
            )
        } else {
            null
        }

        return distanceAwayString?.let {
            resources.getString(
                R.string.label_distance_away,
                distanceAwayString
            )
        }
    }

    /**
     * The first matching case wins: a location with no uuid is labeled as the user's own location
     * even when it has a name. A non-empty name comes next, then formatted coordinates, and null
     * if there is no point.
     */
    fun WeatherLocationModel.coordinateLabel(coordinateFormat: CoordinateFormat, datum: Datum) = when {
        uuid == null -> {
            resources.getString(R.string.label_weather_forecast_location_my_location)
        }
        !name.isNullOrEmpty() -> {
            name
        }
        else -> {
            (point?.let {
                coordinateFormatter.formatCoordinate(
                    it,
                    coordinateFormat,
                    datum.toGeoDatum()
                )
            })?.let { coordinateFormatter.toWhitespaceString(it) }
        }
    }

    /**
     * Reading value here is what first builds the lazy list.
     */
    private fun windDirectionList() = windDirections.value

    /**
     * These are initialized after windDirections when the object is constructed. Only methods use
     * them, so the order of declaration does not matter.
     */
    private val precise = DecimalFormat("#.##")
    private val oneDecimal = DecimalFormat("#.#")
    private val whole = DecimalFormat("#")
}
