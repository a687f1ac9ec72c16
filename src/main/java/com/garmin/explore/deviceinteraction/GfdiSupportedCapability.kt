package com.garmin.explore.deviceinteraction

import app.device.UnitId

/**
 * The device capabilities the app offers and tests, each one configuration flag: entry `flag` of
 * the configuration bytes (byte flag / 8, bit flag % 8, as HandshakeHandler lays them out), which
 * are also the unit's stored capability bytes.
 * No file gives the device's numbers for these flags, so the numbering is chosen here: the order of
 * ExploreHostConfiguration's list, then ExploreProtobufHandler's, then the other callers', skipping
 * every entry the tree already numbers (3-6, 8, 9, 12-20, 22-24, 26-48, 52, 54, 64, 71, 90, 95).
 */
enum class GfdiSupportedCapability(val flag: Int) {
    DEVICE_INITIATES_SYNC(0),
    EXPLORE_SYNC(1),
    WIFI_SETUP(2),
    GPS_EPHEMERIS_DOWNLOAD(7),
    OAUTH_CREDENTIALS(10),
    JALDAREN_HTTP(11),
    HTTP_RAW_RESOURCE_REQUEST(21),
    WEATHER_CONDITIONS(25),
    GNCS(49),
    INREACH(50),
    CREDENTIALS_OAUTH2_SUPPORT(51),
    NAVIGATION_SYNC_SUPPORT(53),
    EVENT_SHARING(55),
    LOCATION_UPDATE_PROVIDER(56),
    LOCATION_UPDATE(57),
    NEXT_GEN_FILE_TRANSFER_CONFIG(58),
    REALTIME_SETTINGS(59),
    WEATHER_ALERTS(60);

    /** An array too short to hold the flag's byte answers false. */
    fun isSupported(bytes: ByteArray): Boolean =
        flag / 8 < bytes.size && (bytes[flag / 8].toInt() shr (flag % 8)) and 1 == 1
}

/**
 * Null means no capabilities are known for this unit, which is different from false.
 */
suspend fun GfdiSupportedCapabilityManager.supportsInReach(unitId: UnitId): Boolean? =
    this.deviceCapabilities(unitId)?.contains(GfdiSupportedCapability.INREACH)

/** Null as for [supportsInReach]; the unit's device settings come with its realtime settings. */
suspend fun GfdiSupportedCapabilityManager.supportsWelnoNix(unitId: UnitId): Boolean? =
    this.deviceCapabilities(unitId)?.contains(GfdiSupportedCapability.REALTIME_SETTINGS)

/** Null when no row is stored for the unit; false when its rows name no capability. */
suspend fun GfdiSupportedCapabilityManager.hasReportedCapabilities(unitId: UnitId): Boolean? =
    this.deviceCapabilities(unitId)?.isNotEmpty()
