/*
 * Adapts a set of special addresses plus a device IMEI to SpecialAddressesHolder. The set either
 * comes in directly or is derived from a SocialAddresses web model through SpecialAddressSets.
 * Equality and hashing use both values.
 */
package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.database.inreach.messages.tables.SpecialAddressesHolder
import com.garmin.explore.sync.SocialAddresses
import app.device.Imei
import java.util.EnumSet

/**
 * specialAddresses may be null, and getSpecialAddresses passes that null through unchanged.
 */
class SpecialAddressesDbModel(private val specialAddresses: EnumSet<SpecialAddress>?, val deviceImei: Imei) :
    SpecialAddressesHolder {

    constructor(webModel: SocialAddresses, deviceImei: Imei) : this(
        SpecialAddressSets.getSpecialAddresses(webModel), deviceImei
    )

    override fun getSpecialAddresses(): EnumSet<SpecialAddress>? = specialAddresses

    override fun getAddress(): Imei = deviceImei

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecialAddressesDbModel) return false

        // Two null sets count as equal here, since Kotlin's != on nullable values compares null to
        // null as equal.
        if (specialAddresses != other.specialAddresses) return false
        if (deviceImei != other.deviceImei) return false

        return true
    }

    override fun hashCode(): Int {
        // A null set hashes to 0 through Kotlin's nullable hashCode extension, so this line cannot
        // throw.
        var result = specialAddresses.hashCode()
        result = 31 * result + deviceImei.hashCode()
        return result
    }

    override fun toString(): String =
        "SpecialAddressesDbModel(specialAddresses=$specialAddresses, deviceImei=$deviceImei)"
}
