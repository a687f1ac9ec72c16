package ui.devices.inreach

/** The inReach features a device row lists, in the order they are shown. */
enum class InreachFeatureType {
    LiveTrack,
    SOS,
    Weather,
}
