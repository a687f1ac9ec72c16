/*
 * Lists three temperature scales, Celsius, Fahrenheit and Kelvin, in fixed ordinal order.
 */
package com.garmin.net.weather.model

enum class TemperatureUnit {
    CELSIUS,
    FAHRENHEIT,
    KELVIN
    ;
}
