/*
 * Picks default units: a locale's country code chooses the distance system and temperature scale,
 * and a distance system chooses the wind speed unit.
 */
package app.settings2

import java.util.Locale

import ui.settings.units.DistanceSystem
import ui.settings.units.Temperature
import ui.settings.units.WindSpeed

object UnitConversions {

    /**
     * Only the three listed country codes map to US; every other code gets METRIC.
     */
    @JvmStatic
    fun distanceSystemFor(locale: Locale): DistanceSystem = when (locale.country) {
        "US", "MM", "LR" -> DistanceSystem.US
        else -> DistanceSystem.METRIC
    }

    @JvmStatic
    fun temperatureFor(locale: Locale): Temperature = when (locale.country) {
        "US", "BS", "PW", "KY", "FM", "MH", "LR" -> Temperature.FAHRENHEIT
        else -> Temperature.CELSIUS
    }

    /**
     * The when covers each DistanceSystem case with no else, so a new constant needs a mapping
     * here; both nautical systems share knots.
     */
    @JvmStatic
    fun windSpeedFor(distanceSystem: DistanceSystem): WindSpeed = when (distanceSystem) {
        DistanceSystem.US -> WindSpeed.MILES_PER_HOUR
        DistanceSystem.METRIC -> WindSpeed.KILOMETERS_PER_HOUR
        DistanceSystem.NAUTICAL, DistanceSystem.NAUTICAL_US -> WindSpeed.KNOTS
    }
}
