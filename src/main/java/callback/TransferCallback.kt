package callback

/**
 * The callback a caller hands with a transfer item (`TransferItem.listener`); the firmware
 * `DeviceInfoProvider` is one. The core reads and compares it only, calling no member of it.
 */
interface TransferCallback
