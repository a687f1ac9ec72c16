/*
 * Groups the device record, UI and network configuration, consent country and worldwide flag into
 * one value with data-class equality and copy.
 */
package com.garmin.welnonix.app.initialization.options

import com.garmin.welnonix.networkwrapper.options.NetworkConfiguration

data class SettingsConfiguration(val rtsDeviceRecord: RTSDeviceRecord, val settingsUIConfiguration: SettingsUIConfiguration,
                            val networkConfiguration: NetworkConfiguration, val appConsentCountry: String, val isWorldWideConfiguration: Boolean)
