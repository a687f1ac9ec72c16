package ui.devices

/** The apps a device can be paired through: this app itself, or Garmin Connect. */
enum class DevicePairingApp {
    EXPLORE,
    CONNECT
}
