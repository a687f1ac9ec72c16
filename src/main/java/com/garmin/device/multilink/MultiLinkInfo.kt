package com.garmin.device.multilink

/**
 * Multilink information about a connection.
 * Values passed into it are not checked.
 */
data class MultiLinkInfo(
    /**
     * The connection identifier.
     */
    val connectionId: String,
    /**
     * List of all supported multilink application service id's supported by this link.
     * @see [MultiLinkService.multilinkId] for further details.
     *
     * Will be null if information about this was not available.
     */
    val supportedServiceIds: List<Int>? = null,
    val advertisingServiceData: ByteArray? = null,
    /**
     * Version information about Multilink on this implementation.
     *
     * Will be null if information about this was not available.
     */
    val multiLinkVersion: MultiLinkVersion? = null,
    /**
     * Information about this product
     */
    val productInfo: ProductInfo? = null,
    /**
     * The identity address for this connection
     */
    val identityAddress: ByteArray? = null
) {
    /**
     * These are copied from productInfo when the object is built. equals and hashCode compare them
     * instead of productInfo, so two infos match when these three values match.
     */
    val productNumber: Int? = productInfo?.productNumber
    val firmwareVersion: Int? = productInfo?.firmwareVersion
    val unitId: Long? = productInfo?.unitId

    /**
     * A list of supported services for this multilink connection.
     */
    val supportedServices: List<MultiLinkService> by lazy {
        // Null ids give an empty list. Ids with no matching service are dropped. The result
        // follows the enum declaration order, not the order of the ids.
        supportedServiceIds?.let {
            MultiLinkService.values().filter { service ->
                it.contains(service.multilinkId)
            }
        } ?: emptyList()
    }

    /**
     * Returns a copy with the same connection id in which every given non-null value
     * replaces the current one.
     */
    fun copyWith(
        supportedServiceIds: List<Int>? = null,
        advertisingServiceData: ByteArray? = null,
        multiLinkVersion: MultiLinkVersion? = null,
        productInfo: ProductInfo? = null,
        identityAddress: ByteArray? = null
    ): MultiLinkInfo = MultiLinkInfo(
        connectionId,
        supportedServiceIds ?: this.supportedServiceIds,
        advertisingServiceData ?: this.advertisingServiceData,
        multiLinkVersion ?: this.multiLinkVersion,
        productInfo ?: this.productInfo,
        identityAddress ?: this.identityAddress
    )

    // Product info is compared through its derived values, byte arrays by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This requires an exact class match, so a subclass instance is never equal.
        if (MultiLinkInfo::class.java != other?.javaClass) return false

        other as MultiLinkInfo

        if (connectionId != other.connectionId) return false
        // List equality depends on order, so the same ids in another order are not equal.
        if (supportedServiceIds != other.supportedServiceIds) return false
        // Arrays are compared by content. A null array never equals a non-null one, even if that
        // one is empty.
        if (advertisingServiceData != null) {
            if (other.advertisingServiceData == null) return false
            if (!advertisingServiceData.contentEquals(other.advertisingServiceData)) return false
        } else if (other.advertisingServiceData != null) return false
        if (multiLinkVersion != other.multiLinkVersion) return false
        if (productNumber != other.productNumber) return false
        if (firmwareVersion != other.firmwareVersion) return false
        if (unitId != other.unitId) return false
        if (identityAddress != null) {
            if (other.identityAddress == null) return false
            if (!identityAddress.contentEquals(other.identityAddress)) return false
        } else if (other.identityAddress != null) return false

        return true
    }

    override fun hashCode(): Int {
        // This hashes the same fields that equals compares, so equal infos get equal hashes.
        var result = connectionId.hashCode()
        result = 31 * result + (supportedServiceIds?.hashCode() ?: 0)
        result = 31 * result + (advertisingServiceData?.contentHashCode() ?: 0)
        result = 31 * result + (multiLinkVersion?.hashCode() ?: 0)
        result = 31 * result + (productNumber ?: 0)
        result = 31 * result + (firmwareVersion ?: 0)
        result = 31 * result + (unitId?.hashCode() ?: 0)
        result = 31 * result + (identityAddress?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "MultiLinkInfo(connectionId=$connectionId, supportedServiceIds=$supportedServiceIds, " +
            "advertisingServiceData=${advertisingServiceData.contentToString()}, " +
            "multiLinkVersion=$multiLinkVersion, productInfo=$productInfo, " +
            "identityAddress=${identityAddress.contentToString()})"
}
