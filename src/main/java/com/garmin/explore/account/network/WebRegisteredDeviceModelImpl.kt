/*
 * Holds one registered device decoded by Moshi from a web response, and exposes it through the
 * UserProfile getters. Moshi fills the constructor from JSON keys, using the names given in the
 * @Json annotations. The class body then works out fixed values from the nullable flags and
 * part-number lists once, when the object is built. Each override returns one constructor property
 * or one derived value as it is, so code that reads the interface sees the decoded data with no
 * further mapping.
 */
package com.garmin.explore.account.network

import app.device.Imei
import app.device.UnitId
import com.garmin.explore.devicedefs.pairing.PairingInstructions
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * With the generated adapter, a key missing from the JSON takes the Kotlin default where one is
 * declared. The non-null Booleans that have no default (stolen, recalled and the two Bluetooth
 * flags) must be present, or decoding fails.
 */
@JsonClass(generateAdapter = true)
/**
 * [UserProfile] is the Java interface of this model that the device mappers read; its getters are
 * functions that read the properties (the clashing ones take other JVM names).
 */
data class WebRegisteredDeviceModelImpl(
    val productName: String?,

    @get:JvmName("idValue") val id: String?,

    @Json(name = "unitId") @get:JvmName("unitIdValue") val unitId: UnitId?,

    val serialNumber: String?,

    val firstFixDate: Date?,

    val firstConnectDate: Date?,

    val lastChangeDate: Date?,

    @get:JvmName("createdDateValue") val createdDate: Date?,

    @get:JvmName("partNumberValue") val partNumber: String?,

    val softwarePartNumber: String?,

    val packDate: Date?,

    val stolen: Boolean,

    val recalled: Boolean,

    @get:JvmName("nicknameValue") val nickname: String?,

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
) : UserProfile {

    /** Worldwide and APAC part numbers together; a missing list counts as empty. */
    val softwarePartNumbersAll: List<String> =
        (softwarePartNumbersWWNullable ?: listOf()) + (softwarePartNumbersAPACNullable ?: listOf())

    // Explore support is assumed when the flag is missing
    val exploreSupported: Boolean = supportsExploreNullable ?: true

    // Derived values are set once in the class body, so equals, hashCode and toString leave them
    // out, and copy recomputes them from its new arguments. A missing beta flag reads as false.
    val exploreBetaDeviceFlag: Boolean = isExploreExternalBetaDeviceNullable ?: false

    // A missing inReach-capable flag reads as false, and isMetric passes that on.
    val inReachCapableFlag: Boolean = isInReachCapableNullable ?: false

    // A missing subscription status becomes 0; for example, a JSON null gives getWeightKg() the
    // value 0.
    val inReachStatusCode: Int = inReachSubscriptionStatusNullable ?: 0

    override fun getSubscriptions(): List<*>? = deviceCategories
    override fun getLocale(): String? = serialNumber
    override fun getCreatedDate(): Date? = firstFixDate
    override fun getEmail(): String? = productName
    override fun getLastLoginDate(): Date? = packDate
    override fun getAlerts(): List<*>? = pairingOwners
    override fun isVerified(): Boolean = bluetoothClassicDevice
    override fun getCountry(): String? = pairingFlow
    // Returns pairingInstructions as stored: PairingInstructions.DEFAULT.id when the key is
    // absent, but null when the JSON sends null explicitly.
    override fun getAge(): Int? = pairingInstructions
    override fun isPremium(): Boolean = bluetoothLowEnergyDevice
    // Never null: with worldwide ["a"] and APAC missing, this returns ["a"], and worldwide entries
    // always come before APAC ones.
    override fun getRoles(): List<*> = softwarePartNumbersAll
    override fun getAvatarUrl(): String? = deviceFamily
    override fun getId(): String? = id
    override fun getNickname(): String? = nickname
    override fun getPartNumber(): String? = partNumber
    override fun getUnitId(): UnitId? = unitId
    override fun getTimezone(): String? = lteSubscriptionStatus
    // Never null, because childDevices defaults to an empty list when the key is absent.
    override fun getUnits(): List<*> = childDevices
    override fun getUpdatedDate(): Date? = lastChangeDate
    // Returns true when supportsExplore is missing, because of the default in exploreSupported.
    override fun isActive(): Boolean = exploreSupported
    override fun getCountryCode(): String? = imageLink
    override fun getFullName(): String? = softwarePartNumber
    override fun isMetric(): Boolean = inReachCapableFlag
    override fun isOptedIn(): Boolean = sendPositionsToEasyhunt
    override fun getPreferences(): Imei? = inReachIMEI
    override fun isDeleted(): Boolean = stolen
    override fun isSyncEnabled(): Boolean = exploreBetaDeviceFlag
    override fun getGender(): String? = imageLinkFromConnect
    // The only Boolean getter that can return null, since supportsTrackInEasyhunt is nullable with
    // a null default.
    override fun isTrial(): Boolean? = supportsTrackInEasyhunt
    override fun getLastSyncDate(): Date? = createdDate
    override fun isNew(): Boolean = recalled
    override fun isLocked(): Boolean = supportsLte
    override fun getWeightKg(): Int = inReachStatusCode
    override fun getExpiryDate(): Date? = firstConnectDate
    override fun isSubscribed(): Boolean = supportsZalbeNor
}
