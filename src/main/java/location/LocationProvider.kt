package location

/** Where a location update comes from: a connected device's fix or the phone's own. */
enum class LocationProvider {
    GarminDevice,
    Phone,
}
