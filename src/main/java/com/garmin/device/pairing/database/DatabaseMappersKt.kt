package com.garmin.device.pairing.database

import app.device.SoftwareUpdateReleaseNote
import device.pairing.IndividualDeviceRecord

/**
 * Copies every field one-to-one; the entity's id is not passed, so it takes its default.
 */
fun SoftwareUpdateReleaseNote.toReleaseNoteEntity() =
    ReleaseNoteEntity(
        deviceUnitId = deviceUnitId,
        partNumber = partNumber,
        productName = productName,
        isPrimarySoftware = isPrimarySoftware,
        noteVersion = noteVersion,
        text = text,
    )

/**
 * The entity columns partNumber, serialDesc and serialNumber hold the BLE bonding values gbleEdiv,
 * gbleRand and gbleLongTermKey. toDeviceDetails reads them back the same way, so both mappers must
 * change together.
 */
fun IndividualDeviceRecord.toDeviceEntity() =
    GcmCacheDeviceEntity(
        unitId = deviceId,
        displayName = displayName,
        hwVersion = applicationKey,
        partNbr = productNumber,
        btMac = macAddress,
        displayNameFull = productDisplayName,
        deviceName = productDisplayName,
        connectionType = connectionType,
        lastConnectionTime = lastConnectionTime,
        swVersion = softwareVersion,
        isSetupProvisioned = isSetupProvisioned,
        minAppVer = minSupportedAppVer,
        imageUrl = imageUrl,
        onlineVideoUrl = resourceVideoUrl,
        categories = categories,
        isSegmentCapable = isSegmentCapable,
        isConnected = isConnected,
        displayXml = deviceXml,
        partNumber = gbleEdiv,
        serialDesc = gbleRand,
        serialNumber = gbleLongTermKey,
        isVivohubConfigurable = isVivohubConfigurable,
        vivohubId = null,
        isPrimaryUser = isPrimaryUser,
        shortName = shortName,
        onlineTrainingVideoUrl = resourceTrainingVideoUrl,
        shortModelNumber = partNumber,
        isMultiLinkSupported = isMultiLinkSupported,
        isGcjO2CoursesSupported = isGcjO2CoursesSupported,
        isActivityCourseSupported = isActivityCourseSupported,
        isNfcPairingSupported = isNfcPairingSupported,
        deviceCacheLastUpdateTimestamp = devicePairedTimestamp,
        deviceXmlUuid = deviceXmlUuid,
    )

/**
 * Returns null when unitId is null, so rows without a unit id never become records.
 */
fun GcmCacheDeviceEntity.toDeviceDetails(): IndividualDeviceRecord? {
    return unitId?.let {
        IndividualDeviceRecord(
            deviceId = unitId,
            applicationKey = hwVersion,
            productNumber = partNbr,
            macAddress = btMac,
            productDisplayName = deviceName,
            connectionType = connectionType,
            lastConnectionTime = lastConnectionTime,
            softwareVersion = swVersion,
            imageUrl = imageUrl,
            minSupportedAppVer = minAppVer ?: 99999,
            isSetupProvisioned = isSetupProvisioned ?: false,
            isSegmentCapable = isSegmentCapable ?: false,
            resourceVideoUrl = onlineVideoUrl,
            categories = categories,
            deviceXml = displayXml,
            displayName = displayName,
            isVivohubConfigurable = isVivohubConfigurable ?: false,
            isPrimaryUser = isPrimaryUser ?: true,
            gbleEdiv = partNumber,
            gbleRand = serialDesc,
            gbleLongTermKey = serialNumber,
            shortName = shortName,
            resourceTrainingVideoUrl = onlineTrainingVideoUrl,
            partNumber = shortModelNumber,
            isConnected = isConnected ?: false,
            isMultiLinkSupported = isMultiLinkSupported ?: false,
            isGcjO2CoursesSupported = isGcjO2CoursesSupported ?: false,
            isActivityCourseSupported = isActivityCourseSupported ?: false,
            isNfcPairingSupported = isNfcPairingSupported ?: false,
            devicePairedTimestamp = deviceCacheLastUpdateTimestamp,
        )
    }
}

fun ReleaseNoteEntity.toReleaseNoteData() =
    SoftwareUpdateReleaseNote(
        deviceUnitId = deviceUnitId,
        partNumber = partNumber,
        productName = productName,
        isPrimarySoftware = isPrimarySoftware,
        noteVersion = noteVersion,
        text = text,
    )
