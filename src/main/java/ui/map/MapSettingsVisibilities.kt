package ui.map

/** Which of the map screen's overlays the user has switched on, as MapSettingsRepository stores them. */
data class MapSettingsVisibilities(
    val dataFieldVisibility: Boolean,
    val scaleBarVisibility: Boolean,
    val currentActivityVisibility: Boolean,
    val messageVisibility: Boolean
)
