/*
 * Exposes an Imei address together with its set of SpecialAddress values.
 */
package com.garmin.explore.database.inreach.messages.tables;

import app.device.Imei;

import java.util.EnumSet;

public interface SpecialAddressesHolder {

    Imei getAddress();

    EnumSet<SpecialAddress> getSpecialAddresses();
}
