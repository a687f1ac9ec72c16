/*
 * Converts between the database entities (ReleaseNoteEntity, GcmCacheDeviceEntity) and the
 * app-level records (SoftwareUpdateReleaseNote, IndividualDeviceRecord) in both directions.
 * Release notes map field for field, with the entity's text matching the record's note, so a round
 * trip keeps every value except the row id. Device records are written with sportCapabilities set
 * to null. When they are read back, nullable flag columns get defaults, and a row without a unit
 * id yields no record at all.
 */
package com.garmin.device.pairing.database

import app.device.SoftwareUpdateReleaseNote
import device.pairing.IndividualDeviceRecord

/**
 * The id argument is not passed, so the entity takes its default of 0.
 */
fun SoftwareUpdateReleaseNote.toReleaseNoteEntity() =
    ReleaseNoteEntity(
        deviceUnitId = deviceUnitId,
        partNumber = partNumber,
        productName = productName,
        isPrimarySoftware = isPrimarySoftware,
        noteVersion = noteVersion,
        text = note,
    )

/**
 * The record's product display name fills both name columns; toDeviceDetails reads it back from
 * product_display_name.
 */
fun IndividualDeviceRecord.toDeviceEntity() =
    GcmCacheDeviceEntity(
        unitId = unitId,
        displayName = displayName,
        applicationKey = applicationKey,
        productNbr = productNumber,
        macAddress = macAddress,
        productDisplayName = productDisplayName,
        btFriendlyName = productDisplayName,
        connectionType = connectionType,
        lastConnectedTimestamp = lastConnectedTimestamp,
        softwareVersion = softwareVersion,
        isSoftwareUpdateAvailable = isSoftwareUpdateAvailable,
        minAppVersionCodeSupported = minAppVersionCodeSupported,
        imageUrl = imageUrl,
        videoUrl = videoUrl,
        categories = categories,
        isSegmentCapable = isSegmentCapable,
        isConnected = isConnected,
        garminDeviceXml = vendorDeviceXml,
        gbleEdiv = gbleEdiv,
        gbleRand = gbleRand,
        gbleLtk = gbleLongTermKey,
        isVivohubConfigurable = isVivohubConfigurable,
        sportCapabilities = null,
        isPrimaryUser = isPrimaryUser,
        sku = sku,
        trainingVideoUrl = trainingVideoUrl,
        partNbr = partNumber,
        multiLinkSupport = isMultiLinkSupported,
        gcj02CourseCapable = isGcj02CourseCapable,
        activityCourseCapable = isActivityCourseCapable,
        nfcCapable = isNfcCapable,
        devicePairedTimeStamp = devicePairedTimestamp,
        deviceInteractionRegistered = deviceInteractionRegistered,
        garminDeviceXmlUuid = deviceXmlUuid,
    )

/**
 * Returns null when the row has no unitId, so callers must handle a stored row that cannot become
 * a record. The btFriendlyName and sportCapabilities columns are not read back.
 */
fun GcmCacheDeviceEntity.toDeviceDetails(): IndividualDeviceRecord? {
    return unitId?.let {
        // Missing columns take defaults. minAppVersionCodeSupported becomes 99999 and
        // isPrimaryUser becomes true. Every other nullable Boolean becomes false, so a row with
        // all flags null reads as a primary-user device with no capabilities.
        IndividualDeviceRecord(
            unitId = it,
            applicationKey = applicationKey,
            productNumber = productNbr,
            macAddress = macAddress,
            productDisplayName = productDisplayName,
            connectionType = connectionType,
            lastConnectedTimestamp = lastConnectedTimestamp,
            softwareVersion = softwareVersion,
            imageUrl = imageUrl,
            minAppVersionCodeSupported = minAppVersionCodeSupported ?: 99999,
            isSoftwareUpdateAvailable = isSoftwareUpdateAvailable ?: false,
            isSegmentCapable = isSegmentCapable ?: false,
            videoUrl = videoUrl,
            categories = categories,
            vendorDeviceXml = garminDeviceXml,
            displayName = displayName,
            sku = sku,
            isVivohubConfigurable = isVivohubConfigurable ?: false,
            isPrimaryUser = isPrimaryUser ?: true,
            gbleEdiv = gbleEdiv,
            gbleRand = gbleRand,
            gbleLongTermKey = gbleLtk,
            trainingVideoUrl = trainingVideoUrl,
            partNumber = partNbr,
            isConnected = isConnected ?: false,
            isMultiLinkSupported = multiLinkSupport ?: false,
            isGcj02CourseCapable = gcj02CourseCapable ?: false,
            isActivityCourseCapable = activityCourseCapable ?: false,
            isNfcCapable = nfcCapable ?: false,
            devicePairedTimestamp = devicePairedTimeStamp,
            deviceInteractionRegistered = deviceInteractionRegistered,
            deviceXmlUuid = garminDeviceXmlUuid,
        )
    }
}

/**
 * The entity's id is dropped here, because SoftwareUpdateReleaseNote has no field for it.
 */
fun ReleaseNoteEntity.toReleaseNoteData() =
    SoftwareUpdateReleaseNote(
        deviceUnitId = deviceUnitId,
        partNumber = partNumber,
        productName = productName,
        isPrimarySoftware = isPrimarySoftware,
        noteVersion = noteVersion,
        note = text,
    )
