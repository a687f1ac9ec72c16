/*
 * Lists six speed units; declaration order fixes each constant's ordinal.
 */
package com.garmin.net.weather.model

enum class SpeedUnit {
    KILOMETERS_PER_HOUR,
    MILES_PER_HOUR,
    METERS_PER_SECOND,
    CENTIMETERS_PER_MILLISECOND,
    KNOTS,
    FEET_PER_SECOND
    ;
}
