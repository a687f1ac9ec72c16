package app.model

/**
 * The inReach tracking settings of a device, each setting with its key and value.
 */
data class TrackingSettings(
    val settingsVersion: UInt,
    val settings: List<InReachTrackingSetting>
)
