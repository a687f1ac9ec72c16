package com.garmin.explore.database.inreach.messages.tables

import app.device.Imei
import java.util.EnumSet

class DeviceAddresses(
    private val deviceImei: Imei,
    override val specialAddresses: EnumSet<SpecialAddress>?,
) : SpecialAddressesHolder {

    /**
     * The device's own IMEI is the holder's address.
     */
    override val address: Imei
        get() = deviceImei

    companion object
}
