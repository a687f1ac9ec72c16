package app.paireddevices

/**
 * Represents a paired device record.
 * This stores device identification and authentication keys for reconnection.
 */
data class PairedDeviceRecord(
    /**
     * Unique identifier for the device
     */
    val unitID: Long,

    /**
     * BLE MAC address of the device
     */
    val macAddress: String,

    /**
     * Part number of the device
     */
    val partNumber: String?,

    /**
     * Product number of the device
     */
    val productNumber: String,

    /**
     * Software version string
     */
    val softwareVersion: String?,

    /**
     * URL to device image
     */
    val imageURL: String?,

    /**
     * Display name shown to user
     */
    val displayName: String?,

    /**
     * Product display name
     */
    val productDisplayName: String,

    /**
     * Device capabilities bitmap
     */
    val capabilities: ByteArray,

    /**
     * Connection type
     */
    val connectionType: String,

    /**
     * BLE authentication keys (GBLE)
     * LTK - Long Term Key
     */
    val gbleAuthLongTermKey: ByteArray?,

    /**
     * EDIV
     */
    val gbleAuthEdiv: ByteArray?,

    /**
     * Random
     */
    val gbleAuthRandom: ByteArray?,

    /**
     * Application key
     */
    val applicationKey: String?
) {
    /**
     * Check if this record has authentication keys
     */
    fun hasGbleAuthKeys(): Boolean {
        // All three key parts must be present. A record with only some of them counts as having no
        // keys.
        return gbleAuthLongTermKey != null &&
               gbleAuthEdiv != null &&
               gbleAuthRandom != null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PairedDeviceRecord) return false

        if (unitID != other.unitID) return false
        if (macAddress != other.macAddress) return false
        if (partNumber != other.partNumber) return false
        if (productNumber != other.productNumber) return false
        if (softwareVersion != other.softwareVersion) return false
        if (imageURL != other.imageURL) return false
        if (displayName != other.displayName) return false
        if (productDisplayName != other.productDisplayName) return false
        if (!capabilities.contentEquals(other.capabilities)) return false
        if (connectionType != other.connectionType) return false
        if (!gbleAuthLongTermKey.contentEquals(other.gbleAuthLongTermKey)) return false
        if (!gbleAuthEdiv.contentEquals(other.gbleAuthEdiv)) return false
        if (!gbleAuthRandom.contentEquals(other.gbleAuthRandom)) return false
        if (applicationKey != other.applicationKey) return false

        return true
    }

    override fun hashCode(): Int {
        var result = unitID.hashCode()
        result = 31 * result + macAddress.hashCode()
        result = 31 * result + (partNumber?.hashCode() ?: 0)
        result = 31 * result + productNumber.hashCode()
        result = 31 * result + (softwareVersion?.hashCode() ?: 0)
        result = 31 * result + (imageURL?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + productDisplayName.hashCode()
        result = 31 * result + capabilities.contentHashCode()
        result = 31 * result + connectionType.hashCode()
        result = 31 * result + (gbleAuthLongTermKey?.contentHashCode() ?: 0)
        result = 31 * result + (gbleAuthEdiv?.contentHashCode() ?: 0)
        result = 31 * result + (gbleAuthRandom?.contentHashCode() ?: 0)
        result = 31 * result + (applicationKey?.hashCode() ?: 0)
        return result
    }
}
