/*
 * Passes the event's units through unchanged as an update-units result.
 */
package ui.devices.weather

internal object UpdateUnitsMapper : Function1<WeatherEvent.UpdateUnitsEvent, WeatherResult> {
    override fun invoke(it: WeatherEvent.UpdateUnitsEvent): WeatherResult =
        WeatherResult.UpdateUnitsResult(it.units)
}
