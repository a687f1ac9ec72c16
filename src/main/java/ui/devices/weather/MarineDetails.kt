/*
 * Holds one marine forecast entry's wind values, defaulting to null or 0.
 */
package ui.devices.weather

data class MarineDetails(
    val time: String? = null,
    val windSpeed: String? = null,
    val windDirection: String? = null,
    val windIcon: Int = 0,
)
