package com.garmin.androiddynamicsettings.app.constants

/**
 * The contents a container row names that the library inflates itself; any other content comes
 * from the host's tunnel.
 */
enum class ContainerContent(val value: String) {
    PULSE_OX_RANGE("PULSE_OX_RANGE"),
    INTENSITY_MINUTES_EQUATION("INTENSITY_MINUTES_EQUATION")
}
