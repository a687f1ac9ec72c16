package ui.settings.units

/**
 * Unit that temperatures are shown in. Settings list them in this order.
 */
enum class Temperature {
    FAHRENHEIT,
    CELSIUS
}
