/*
 * Passes the event's user location through unchanged as a location-change result.
 */
package ui.devices.weather

internal object UserLocationChangeMapper :
    Function1<WeatherEvent.UserLocationChangeEvent, WeatherResult> {
    override fun invoke(it: WeatherEvent.UserLocationChangeEvent): WeatherResult =
        WeatherResult.UserLocationChangeResult(it.userLocation)
}
