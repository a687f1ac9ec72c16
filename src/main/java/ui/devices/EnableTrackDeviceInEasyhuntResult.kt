package ui.devices

/**
 * Result of enabling a track device in EasyHunt.
 */
data class EnableTrackDeviceInEasyhuntResult(val error: Int? = null)
