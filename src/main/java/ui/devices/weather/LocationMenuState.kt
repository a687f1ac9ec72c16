/*
 * Decides which location menu actions apply; actionable if either does.
 */
package ui.devices.weather

class LocationMenuState(
    val forecastAvailable: Boolean,
    val removable: Boolean
) {
    val actionable: Boolean = forecastAvailable || removable
}
