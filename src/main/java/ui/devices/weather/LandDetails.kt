/*
 * Holds one land forecast entry's display values; every field defaults to null or 0.
 */
package ui.devices.weather

data class LandDetails (
    val time: String? = null,
    val temperature: String? = null,
    val temperatureSecondary: String? = null,
    val condition: String? = null,
    val feelsLike: String? = null,
    val icon: Int = 0,
    val background: Int = 0,
)
