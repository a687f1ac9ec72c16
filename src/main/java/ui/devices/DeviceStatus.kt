package ui.devices

/**
 * Device state read by the banner bindings; a null activation flag is handled separately from
 * false.
 */
data class DeviceStatus(
    val isConnected: Boolean = false,
    val isInreachActivated: Boolean? = null,
    val isMailboxCheckInProgress: Boolean = false
)
