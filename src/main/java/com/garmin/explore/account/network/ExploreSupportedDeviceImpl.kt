/*
 * Holds one supported-device record read from JSON by a Moshi-generated adapter and exposes it
 * through the DeviceDetails getters, each of which returns one stored field. partNumberCsv merges
 * the single and list part numbers. For example, partNumber "A,B" and partNumbers ["B","C"] give
 * "A,B,C"; spaces around the commas are not trimmed.
 */
package com.garmin.explore.account.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Properties without defaults must be present in the JSON, and only pairingFlow and
 * lteSubscriptionStatus may be absent. Because caps, subscriptionStatus and partNumberCsv are
 * declared in the body, they are left out of equals and copy. The JvmName on the
 * productDisplayName getter keeps it from clashing with the override of getProductDisplayName on
 * the JVM.
 */
@JsonClass(generateAdapter = true)
data class ExploreSupportedDeviceImpl(
    @Json(name = "deviceName") @get:JvmName("deviceName") val productDisplayName: String,

    @Json(name = "partNumber") val partNumberSingleString: String?,

    @Json(name = "partNumbers") val partNumbersList: List<String>?,

    @Json(name = "systemSoftwarePartNumbersWW") val systemSoftwarePartNumbersWW: List<String>?,

    @Json(name = "systemSoftwarePartNumbersAPAC") val systemSoftwarePartNumbersAPAC: List<String>?,

    @Json(name = "imageLink") val imageLink: String?,

    @Json(name = "bluetoothClassicDevice") val bluetoothClassicDevice: Boolean,

    @Json(name = "bluetoothLowEnergyDevice") val bluetoothLowEnergyDevice: Boolean,

    @Json(name = "pairingOwners") val pairingOwners: List<String>,

    @Json(name = "pairingInstructions") val pairingInstructions: Int?,

    @Json(name = "pairingFlow") val pairingFlow: String? = null,

    @Json(name = "lteSubscriptionStatus") val lteSubscriptionStatus: String? = null,
) : DeviceDetails {
    override fun isSupported(): Boolean = bluetoothLowEnergyDevice
    override fun isActive(): Boolean = bluetoothClassicDevice
    val caps: List<String> = pairingOwners
    override fun getCapabilities(): List<String> = caps
    /**
     * Null lists count as empty, and WW entries come before APAC ones, so a null WW list with APAC
     * ["X"] gives ["X"].
     */
    override fun getSensors(): List<String> = systemSoftwarePartNumbersWW.orEmpty().plus(systemSoftwarePartNumbersAPAC.orEmpty())
    override fun getSoftwareVersion(): Int? = pairingInstructions
    override fun getDescription(): String? = imageLink
    override fun getImageUrl(): String? = imageLink
    override fun getProductDisplayName(): String = productDisplayName
    override fun getSerialNumber(): String? = pairingFlow

    val subscriptionStatus: String? = lteSubscriptionStatus
    override fun getSku(): String? = subscriptionStatus

    // Every part number, split on commas, without repeats, joined back with commas
    val partNumberCsv = listOfNotNull(partNumberSingleString).plus(partNumbersList.orEmpty())
            .flatMap { it.split(",") }
            .distinct()
            .joinToString(",")
}
