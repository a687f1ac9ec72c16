package app.model

/**
 * settings is typed List<Any>, so readers must check element types at runtime.
 */
data class InReachTrackingSettings(
    val settingsVersion: UInt,
    val settings: List<Any>
)
