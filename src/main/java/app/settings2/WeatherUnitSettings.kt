/*
 * Bundles the three weather units; omitted arguments default from the current locale, and
 * windSpeed defaults from whichever distanceSystem was passed or defaulted.
 */
package app.settings2

import java.util.Locale

import ui.settings.units.DistanceSystem
import ui.settings.units.Temperature
import ui.settings.units.WindSpeed

data class WeatherUnitSettings(
    val temperature: Temperature = UnitConversions.temperatureFor(Locale.getDefault()),
    val distanceSystem: DistanceSystem = UnitConversions.distanceSystemFor(Locale.getDefault()),
    val windSpeed: WindSpeed = UnitConversions.windSpeedFor(distanceSystem)
)
