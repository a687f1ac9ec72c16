package com.garmin.explore.account.network

import app.device.Imei
import app.device.UnitId
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class WebRegisteredDeviceModelImpl(
    val productName: String?,

    val id: String?,

    @Json(name = "unitId") val unitId: UnitId?,

    val serialNumber: String?,

    val firstFixDate: Date?,

    val firstConnectDate: Date?,

    val lastChangeDate: Date?,

    val createdDate: Date?,

    val partNumber: String?,

    val softwarePartNumber: String?,

    val packDate: Date?,

    val stolen: Boolean,

    val recalled: Boolean,

    val nickname: String?,

    val imageLink: String?,

    val imageLinkFromConnect: String?,

    val deviceCategories: List<String>?,

    val inReachIMEI: Imei?,

    @Json(name = "supportsExplore")
    val supportsExploreNullable: Boolean?,

    @Json(name = "isExploreExternalBetaDevice")
    val isExploreExternalBetaDeviceNullable: Boolean?,

    @Json(name = "isInReachCapable")
    val isInReachCapableNullable: Boolean?,

    @Json(name = "inReachSubscriptionStatus")
    val inReachSubscriptionStatusNullable: Int?,

    @Json(name = "systemSoftwarePartNumbersWW")
    val softwarePartNumbersWWNullable: List<String>?,

    @Json(name = "systemSoftwarePartNumbersAPAC")
    val softwarePartNumbersAPACNullable: List<String>?,

    @Json(name = "bluetoothClassicDevice")
    val bluetoothClassicDevice: Boolean,

    @Json(name = "bluetoothLowEnergyDevice")
    val bluetoothLowEnergyDevice: Boolean,

    @Json(name = "deviceFamily")
    val deviceFamily: String?,

    @Json(name = "pairingOwners")
    val pairingOwners: List<String>?,

    @Json(name = "pairingInstructions")
    val pairingInstructions: Int? = PairingInstructions.DEFAULT.id,
    @Json(name = "pairingFlow")
    val pairingFlow: String? = null,

    val supportsZalbeNor: Boolean = false,
    val sendPositionsToEasyhunt: Boolean = false,

    @Json(name = "childDevices")
    val childDevices: List<CompanionDeviceImpl> = listOf(),

    val supportsLte: Boolean = false,
    val supportsTrackInEasyhunt: Boolean? = null,
    val lteSubscriptionStatus: String? = null
) {

    /** Worldwide and APAC part numbers together; a missing list counts as empty. */
    val softwarePartNumbersAll: List<String> =
        (softwarePartNumbersWWNullable ?: listOf()) + (softwarePartNumbersAPACNullable ?: listOf())

    // Explore support is assumed when the flag is missing
    val exploreSupported: Boolean = supportsExploreNullable ?: true

    val exploreBetaDeviceFlag: Boolean = isExploreExternalBetaDeviceNullable ?: false

    val inReachCapableFlag: Boolean = isInReachCapableNullable ?: false

    val inReachStatusCode: Int = inReachSubscriptionStatusNullable ?: 0
}
