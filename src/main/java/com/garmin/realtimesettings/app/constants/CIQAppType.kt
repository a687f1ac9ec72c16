package com.garmin.realtimesettings.app.constants

/**
 * A Connect IQ app type as the device names it and as the store names it; SettingsViewModel
 * replaces a device type with its store type before opening the store. No pair is known in this
 * tree, so a device type passes through unchanged.
 */
enum class CIQAppType(val deviceCIQAppType: String, val toyStoreCiqAppType: String);
