/*
 * Holds one cached device record as an immutable value: identity, connection state, firmware and
 * capability flags, the device XML and the gble key bytes, with copy() producing changed records.
 */
package com.garmin.device.pairing.database

import app.device.UnitId
import com.garmin.explore.devicedefs.pairing.DeviceCategories
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import java.util.UUID

/**
 * Only firmwareUpdateSentSize and deviceInteractionRegistered are non-nullable; parameters without
 * defaults must be passed explicitly, even as null. The generated equals and hashCode compare the
 * ByteArray fields by identity, not by contents.
 */
data class GcmCacheDeviceEntity(
    val rowId: Long? = null,
    val unitId: UnitId?,
    val applicationKey: String?,
    val productNbr: String?,
    val macAddress: String?,
    val productDisplayName: String?,
    val btFriendlyName: String?,
    val connectionType: DeviceConnectionType?,
    val lastConnectedTimestamp: Long?,
    val softwareVersion: String?,
    val isSoftwareUpdateAvailable: Boolean? = false,
    val minAppVersionCodeSupported: Int? = 99999,
    val imageUrl: String?,
    val videoUrl: String?,
    val categories: DeviceCategories?,
    val isSegmentCapable: Boolean? = false,
    val garminDeviceXml: ByteArray?,
    val isConnected: Boolean? = false,
    val sku: String?,
    val capabilities: Long? = 0,
    val gbleEdiv: ByteArray?,
    val gbleRand: ByteArray?,
    val gbleLtk: ByteArray?,
    val isVivohubConfigurable: Boolean? = false,
    val sportCapabilities: Boolean? = false,
    val isPrimaryUser: Boolean? = true,
    val displayName: String?,
    val trainingVideoUrl: String?,
    val activeInd: Long? = null,
    val partNbr: String?,
    val fitpayUserId: String? = null,
    val nfcSeId: String? = null,
    val multiLinkSupport: Boolean? = false,
    val gcj02CourseCapable: Boolean? = false,
    val activityCourseCapable: Boolean? = false,
    val nfcCapable: Boolean? = false,

    val notificationId: Int? = null,
    val firmwareUpdateSentSize: Long = 0,
    val devicePairedTimeStamp: Long? = null,
    val deviceInteractionRegistered: Boolean = false,
    val garminDeviceXmlUuid: UUID? = null,
) {
    // Declared empty so that extension members can be written on GcmCacheDeviceEntity.Companion.
    companion object
}
