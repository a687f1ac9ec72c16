package com.garmin.explore.account.network

import app.device.Imei
import app.device.UnitId
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class WebRegisteredDeviceModelImpl(
    override val productName: String?,

    override val id: String?,

    @Json(name = "unitId") override val unitId: UnitId?,

    override val serialNumber: String?,

    override val firstFixDate: Date?,

    override val firstConnectDate: Date?,

    override val lastChangeDate: Date?,

    override val createdDate: Date?,

    override val partNumber: String?,

    override val softwarePartNumber: String?,

    override val packDate: Date?,

    override val stolen: Boolean,

    override val recalled: Boolean,

    override val nickname: String?,

    override val imageLink: String?,

    override val imageLinkFromConnect: String?,

    override val deviceCategories: List<String>?,

    override val inReachIMEI: Imei?,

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
    override val bluetoothClassicDevice: Boolean,

    @Json(name = "bluetoothLowEnergyDevice")
    override val bluetoothLowEnergyDevice: Boolean,

    @Json(name = "deviceFamily")
    override val deviceFamily: String?,

    @Json(name = "pairingOwners")
    override val pairingOwners: List<String>?,

    @Json(name = "pairingInstructions")
    override val pairingInstructions: Int? = PairingInstructions.DEFAULT.value,
    @Json(name = "pairingFlow")
    override val pairingFlow: String? = null,

    override val supportsZalbeNor: Boolean = false,
    override val sendPositionsToEasyhunt: Boolean = false,

    @Json(name = "childDevices")
    override val childDevices: List<CompanionDeviceImpl> = listOf(),

    override val supportsLte: Boolean = false,
    override val supportsTrackInEasyhunt: Boolean? = null,
    override val lteSubscriptionStatus: String? = null
) : UserProfile {

    /** Worldwide and APAC part numbers together; a missing list counts as empty. */
    override val softwarePartNumbersAll: List<String> =
        (softwarePartNumbersWWNullable ?: listOf()) + (softwarePartNumbersAPACNullable ?: listOf())

    // Explore support is assumed when the flag is missing
    override val exploreSupported: Boolean = supportsExploreNullable ?: true

    override val exploreBetaDeviceFlag: Boolean = isExploreExternalBetaDeviceNullable ?: false

    override val inReachCapableFlag: Boolean = isInReachCapableNullable ?: false

    override val inReachStatusCode: Int = inReachSubscriptionStatusNullable ?: 0
}
