package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated Moshi adapter rejects a missing or null value for non-null fields that have no
 * default; pairingFlow and lteSubscriptionStatus fall back to null.
 */
@JsonClass(generateAdapter = true)
data class ExploreSupportedDeviceImpl(
    @Json(name = "deviceName") override val productDisplayName: String,

    @Json(name = "partNumber") val partNumberSingleString: String?,

    @Json(name = "partNumbers") val partNumbersList: List<String>?,

    @Json(name = "systemSoftwarePartNumbersWW") val softwarePartNumbersWWNullable: List<String>?,

    @Json(name = "systemSoftwarePartNumbersAPAC") val softwarePartNumbersAPACNullable: List<String>?,

    @Json(name = "imageLink") private val imageUrl: String?,

    @Json(name = "bluetoothClassicDevice") private val bluetoothClassicDevice: Boolean,

    @Json(name = "bluetoothLowEnergyDevice") private val bluetoothLowEnergyDevice: Boolean,

    @Json(name = "pairingOwners") private val pairingOwners: List<String>,

    @Json(name = "pairingInstructions") private val pairingInstructions: Int?,

    @Json(name = "pairingFlow") override val pairingFlow: String? = null,

    @Json(name = "lteSubscriptionStatus") private val lteSubscriptionStatus: String? = null,
) : DeviceDetails {
    /**
     * Support and activity come from the low-energy and classic Bluetooth flags respectively.
     */
    override val isSupported: Boolean = bluetoothLowEnergyDevice
    override val isActive: Boolean = bluetoothClassicDevice
    override val caps: List<String> = pairingOwners
    /**
     * WW numbers come before APAC ones. A null list counts as empty, and repeats across the two
     * lists are kept.
     */
    override val sensors: List<String> = softwarePartNumbersWWNullable.orEmpty().plus(softwarePartNumbersAPACNullable.orEmpty())
    override val sku: Int? = pairingInstructions
    override val description: String? = imageUrl

    override val subscriptionStatus: String? = lteSubscriptionStatus

    // Every part number, split on commas, without repeats, joined back with commas
    override val partNumberCsv = listOfNotNull(partNumberSingleString).plus(partNumbersList.orEmpty())
            .flatMap { it.split(",") }
            .distinct()
            .joinToString(",")
}
