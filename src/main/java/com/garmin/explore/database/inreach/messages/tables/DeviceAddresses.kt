/*
 * Reports a device's IMEI as its address, along with an optional set of special addresses, both
 * fixed at construction.
 */
package com.garmin.explore.database.inreach.messages.tables

import app.device.Imei
import java.util.EnumSet

class DeviceAddresses(
    private val deviceImei: Imei,
    private val specialAddresses: EnumSet<SpecialAddress>?,
) : SpecialAddressesHolder {

    override fun getAddress(): Imei = deviceImei

    override fun getSpecialAddresses(): EnumSet<SpecialAddress>? = specialAddresses

    companion object
}
