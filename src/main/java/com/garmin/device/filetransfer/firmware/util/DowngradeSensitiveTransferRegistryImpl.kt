package com.garmin.device.filetransfer.firmware.util

import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.data.FileDataSink
import com.garmin.gfdi.DeviceInfo
import java.util.UUID

/**
 * A [DowngradeSensitiveTransferRegistry] implementation backed by a [TransferStateStore],
 * an [InMemoryTransferDataSource] by default.
 */
class DowngradeSensitiveTransferRegistryImpl(
    private val dataSource: TransferStateStore = InMemoryTransferDataSource(),
) : DowngradeSensitiveTransferRegistry {
    /**
     * Stores the device's current software version for its unit id. If the stored version
     * is higher than the current one, the transfers recorded for the unit are cleared first.
     */
    override suspend fun fetchInfo(
        deviceInfo: DeviceInfo,
    ) {
        // clearSession only reads the stored version for the unit and changes nothing. Null means
        // no version has been stored yet.
        val priorVersion = dataSource.clearSession(deviceInfo.unitId) as Int?
        // This must run before the new version is stored, because it compares against the prior
        // value.
        clearOnDowngrade(priorVersion, deviceInfo)

        // when version is different, it will set the new version to the unit ID entry in data source Map
        if (priorVersion != deviceInfo.softwareVersion) {
            dataSource.markPageDone(deviceInfo.unitId, deviceInfo.softwareVersion)
        }
    }

    suspend fun recordTransfer(
        deviceInfo: DeviceInfo,
        metadata: FileMetadata,
    ) {
        dataSource.fetchPageByUuid(deviceInfo.unitId, metadata.id)
    }

    override suspend fun onTransferFailed(
        deviceInfo: DeviceInfo,
        metadata: FileMetadata,
        error: CoreTransferException?,
    ) {
        // Only failed software-update transfers are recorded. hasTransferred then reports true for
        // their file ids until a downgrade clears them.
        if (metadata.dataType == "software-update") {
            recordTransfer(deviceInfo, metadata)
        }
    }

    override suspend fun hasTransferred(
        deviceInfo: DeviceInfo,
        uuid: UUID,
    ): Boolean {
        return dataSource.fetchPage(deviceInfo.unitId, uuid) as Boolean
    }

    /**
     * The registry keeps ids and versions only; a read's file data is not its concern.
     */
    override fun processData(fileId: UUID, data: FileDataSink) = Unit

    suspend fun clearOnDowngrade(
        priorVersion: Int?,
        deviceInfo: DeviceInfo,
    ) {
        // if the previous version is greater than the current deviceInfo SoftwareVersion and its not null
        // then the transfers recorded for this unit are cleared
        if (priorVersion != null && priorVersion > deviceInfo.softwareVersion) {
            // fetchSession empties the unit's recorded ids but keeps the stored version. An equal
            // or higher version keeps the ids.
            dataSource.fetchSession(deviceInfo.unitId)
        }
    }
}
