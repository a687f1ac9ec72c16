package app.download2

/**
 * The device message that a firmware download was started from. `FirmwareUrlDataSource` only
 * carries it (no member of it is read anywhere).
 */
interface DeviceMessage
