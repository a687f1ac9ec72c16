package analytics

/**
 * What pairing analytics read of a device: its unit id, product name, application key and the
 * part number without its prefix and suffix.
 */
interface AnalyticsDevice {
    var deviceId: Long
    val productDisplayName: String?
    val applicationKey: String?
    val partNumberPartial: String?
}
