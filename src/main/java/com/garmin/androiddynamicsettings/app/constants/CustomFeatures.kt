package com.garmin.androiddynamicsettings.app.constants

/**
 * The library's own screens a row opens through its "custom" entry; value is the string matched.
 */
enum class CustomFeatures(val value: String) {
    CONTROLS("CONTROLS"),
    CONTROLS_BOUNDED("CONTROLS_BOUNDED"),
    WIFI("WIFI")
}
