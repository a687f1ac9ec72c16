/*
 * Holds one registered device record as a set of constructor properties, with equality, hashing
 * and a text form all built from the same 38 properties. The only derived member, pairingOwners,
 * parses the stored comma-separated owner names into PairingOwner values each time it is read. The
 * first seventeen properties are var and can change after construction, while the rest are fixed.
 * Because equals and hashCode also read the var ones, an instance changed while held in a
 * hash-based collection can no longer be found there.
 */
package com.garmin.account.database

import app.device.Imei
import app.device.UnitId
import java.util.Date
import java.util.UUID

/**
 * Every property has a default, so an instance can be built with no arguments. In that case
 * customerId gets a fresh random UUID, so two instances built that way differ and compare unequal.
 * Nullable properties stay null unless given. Only commaDelimitedPairingOwners feeds a derived
 * value.
 */
class RegisteredDevice(
    var rowId: Long = 0,
    var customerId: UUID = UUID.randomUUID(),
    var productName: String? = null,
    var deviceId: String? = "",
    var unitId: UnitId = UnitId(0u),
    var serialNumber: String? = null,
    var firstFixDate: Date? = null,
    var firstConnectDate: Date? = null,
    var lastChangeDate: Date? = null,
    var createdDate: Date? = null,
    var partNumber: String? = null,
    var softwarePartNumber: String? = null,
    var packDate: Date? = null,
    var stolen: Boolean = false,
    var recalled: Boolean = false,
    var nickname: String? = null,
    var imageLink: String? = null,
    val imageLinkFromConnect: String? = null,
    val supportsExplore: Boolean = true,
    val deviceCategories: Int? = null,
    val isExploreExternalBetaDevice: Boolean = false,
    val isInReachCapable: Boolean = false,
    val inReachSubscriptionStatus: Int = 0,
    val inReachImei: Imei? = null,
    val deviceFamily: String? = null,
    val commaDelimitedSoftwarePartNumbers: String? = null,
    val bluetoothClassicDevice: Boolean = false,
    val bluetoothLowEnergyDevice: Boolean = false,
    val commaDelimitedPairingOwners: String? = null,
    val pairingInstructions: Int? = null,
    val pairingFlow: PairingFlow? = null,
    val supportsZalbeNor: Boolean = false,
    val sendPositionsToEasyhunt: Boolean = false,
    val companionDeviceName: String? = null,
    val supportsLte: Boolean = false,
    val supportsTrackInEasyhunt: Boolean? = null,
    val lteSubscriptionStatus: String? = null,
    val companionDeviceUnitId: UnitId? = null
) {
    // Computed anew on each read, so the list always reflects the current stored string and is a
    // new object each time. It takes no part in equals, hashCode or toString, which use the raw
    // string instead.
    val pairingOwners: List<PairingOwner>
        get() {
            // When commaDelimitedPairingOwners is null the let block is skipped, and control falls
            // through to the default list below.
            commaDelimitedPairingOwners?.let { pairingOwnersString ->
                val owners = mutableListOf<PairingOwner>()

                // Splits on bare commas with no trimming and matches enum names case-sensitively.
                // For example, "Connect, Connect" yields only one entry, because the second piece
                // starts with a space. "Connect,Connect" yields Connect twice, since duplicates
                // are kept in input order.
                for (ownerName in pairingOwnersString.split(",")) {
                    // names with no matching PairingOwner are skipped
                    PairingOwner.values().firstOrNull { ownerName == it.name }?.also { owner ->
                        owners.add(owner)
                    }
                }

                // A non-null string whose pieces all fail to match returns an empty list here, not
                // the Connect default below.
                return owners
            }

            // with no stored owners, Connect is the only owner
            return listOf(PairingOwner.Connect)
        }

    // Empty companion, present so that functions can be declared as extensions on
    // RegisteredDevice.Companion.
    companion object;

    // Compares all 38 constructor properties one by one and returns false at the first difference.
    // Dates compare by their millisecond value, and nullable fields count as equal when both are
    // null. Any property added to the constructor must be added here and to hashCode together, or
    // two equal objects could hash differently.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegisteredDevice) return false

        if (rowId != other.rowId) return false
        if (customerId != other.customerId) return false
        if (productName != other.productName) return false
        if (deviceId != other.deviceId) return false
        if (unitId != other.unitId) return false
        if (serialNumber != other.serialNumber) return false
        if (firstFixDate != other.firstFixDate) return false
        if (firstConnectDate != other.firstConnectDate) return false
        if (lastChangeDate != other.lastChangeDate) return false
        if (createdDate != other.createdDate) return false
        if (partNumber != other.partNumber) return false
        if (softwarePartNumber != other.softwarePartNumber) return false
        if (packDate != other.packDate) return false
        if (stolen != other.stolen) return false
        if (recalled != other.recalled) return false
        if (nickname != other.nickname) return false
        if (imageLink != other.imageLink) return false
        if (imageLinkFromConnect != other.imageLinkFromConnect) return false
        if (supportsExplore != other.supportsExplore) return false
        if (deviceCategories != other.deviceCategories) return false
        if (isExploreExternalBetaDevice != other.isExploreExternalBetaDevice) return false
        if (isInReachCapable != other.isInReachCapable) return false
        if (inReachSubscriptionStatus != other.inReachSubscriptionStatus) return false
        if (inReachImei != other.inReachImei) return false
        if (deviceFamily != other.deviceFamily) return false
        if (commaDelimitedSoftwarePartNumbers != other.commaDelimitedSoftwarePartNumbers) return false
        if (bluetoothClassicDevice != other.bluetoothClassicDevice) return false
        if (bluetoothLowEnergyDevice != other.bluetoothLowEnergyDevice) return false
        if (commaDelimitedPairingOwners != other.commaDelimitedPairingOwners) return false
        if (pairingInstructions != other.pairingInstructions) return false
        if (pairingFlow != other.pairingFlow) return false
        if (supportsZalbeNor != other.supportsZalbeNor) return false
        if (sendPositionsToEasyhunt != other.sendPositionsToEasyhunt) return false
        if (companionDeviceName != other.companionDeviceName) return false
        if (supportsLte != other.supportsLte) return false
        if (supportsTrackInEasyhunt != other.supportsTrackInEasyhunt) return false
        if (lteSubscriptionStatus != other.lteSubscriptionStatus) return false
        if (companionDeviceUnitId != other.companionDeviceUnitId) return false

        return true
    }

    // Folds the same 38 properties, in the same order as equals, with the multiply-by-31 step, and
    // lets Int overflow wrap. A null field contributes 0. For rowId 5, Long.hashCode gives 5, so
    // the next step is 31 * 5 + customerId.hashCode(), that is 155 plus the UUID hash.
    override fun hashCode(): Int {
        var result = rowId.hashCode()
        result = 31 * result + customerId.hashCode()
        result = 31 * result + (productName?.hashCode() ?: 0)
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + unitId.hashCode()
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        result = 31 * result + (firstFixDate?.hashCode() ?: 0)
        result = 31 * result + (firstConnectDate?.hashCode() ?: 0)
        result = 31 * result + (lastChangeDate?.hashCode() ?: 0)
        result = 31 * result + (createdDate?.hashCode() ?: 0)
        result = 31 * result + (partNumber?.hashCode() ?: 0)
        result = 31 * result + (softwarePartNumber?.hashCode() ?: 0)
        result = 31 * result + (packDate?.hashCode() ?: 0)
        result = 31 * result + stolen.hashCode()
        result = 31 * result + recalled.hashCode()
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (imageLink?.hashCode() ?: 0)
        result = 31 * result + (imageLinkFromConnect?.hashCode() ?: 0)
        result = 31 * result + supportsExplore.hashCode()
        result = 31 * result + (deviceCategories?.hashCode() ?: 0)
        result = 31 * result + isExploreExternalBetaDevice.hashCode()
        result = 31 * result + isInReachCapable.hashCode()
        result = 31 * result + inReachSubscriptionStatus.hashCode()
        result = 31 * result + (inReachImei?.hashCode() ?: 0)
        result = 31 * result + (deviceFamily?.hashCode() ?: 0)
        result = 31 * result + (commaDelimitedSoftwarePartNumbers?.hashCode() ?: 0)
        result = 31 * result + bluetoothClassicDevice.hashCode()
        result = 31 * result + bluetoothLowEnergyDevice.hashCode()
        result = 31 * result + (commaDelimitedPairingOwners?.hashCode() ?: 0)
        result = 31 * result + (pairingInstructions?.hashCode() ?: 0)
        result = 31 * result + (pairingFlow?.hashCode() ?: 0)
        result = 31 * result + supportsZalbeNor.hashCode()
        result = 31 * result + sendPositionsToEasyhunt.hashCode()
        result = 31 * result + (companionDeviceName?.hashCode() ?: 0)
        result = 31 * result + supportsLte.hashCode()
        result = 31 * result + (supportsTrackInEasyhunt?.hashCode() ?: 0)
        result = 31 * result + (lteSubscriptionStatus?.hashCode() ?: 0)
        result = 31 * result + (companionDeviceUnitId?.hashCode() ?: 0)
        return result
    }

    // Lists every property in constructor order under the label RegisteredDeviceEntity. The
    // derived pairingOwners is not printed, only its source string. Dates print through
    // Date.toString, and null fields print as the text null.
    override fun toString(): String {
        return "RegisteredDeviceEntity(" +
                "rowId=$rowId, customerId=$customerId, " +
                "productName=$productName, deviceId=$deviceId, " +
                "unitId=$unitId, serialNumber=$serialNumber, " +
                "firstFixDate=$firstFixDate, firstConnectDate=$firstConnectDate, " +
                "lastChangeDate=$lastChangeDate, createdDate=$createdDate, " +
                "partNumber=$partNumber, softwarePartNumber=$softwarePartNumber, " +
                "packDate=$packDate, stolen=$stolen, recalled=$recalled, " +
                "nickname=$nickname, imageLink=$imageLink, " +
                "imageLinkFromConnect=$imageLinkFromConnect, supportsExplore=$supportsExplore, " +
                "deviceCategories=$deviceCategories, isExploreExternalBetaDevice=$isExploreExternalBetaDevice, " +
                "isInReachCapable=$isInReachCapable, inReachSubscriptionStatus=$inReachSubscriptionStatus, " +
                "inReachImei=$inReachImei, deviceFamily=$deviceFamily, " +
                "commaDelimitedSoftwarePartNumbers=$commaDelimitedSoftwarePartNumbers, " +
                "bluetoothClassicDevice=$bluetoothClassicDevice, bluetoothLowEnergyDevice=$bluetoothLowEnergyDevice, " +
                "commaDelimitedPairingOwners=$commaDelimitedPairingOwners, " +
                "pairingInstructions=$pairingInstructions, pairingFlow=$pairingFlow, " +
                "supportsZalbeNor=$supportsZalbeNor, " +
                "sendPositionsToEasyhunt=$sendPositionsToEasyhunt, " +
                "companionDeviceName=$companionDeviceName, supportsLte=$supportsLte, " +
                "supportsTrackInEasyhunt=$supportsTrackInEasyhunt, " +
                "lteSubscriptionStatus=$lteSubscriptionStatus, " +
                "companionDeviceUnitId=$companionDeviceUnitId)"
    }
}
