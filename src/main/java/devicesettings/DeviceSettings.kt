package devicesettings

/**
 * The settings of a connected device, as the pairing session hands them out by MAC address.
 */
interface DeviceSettings
