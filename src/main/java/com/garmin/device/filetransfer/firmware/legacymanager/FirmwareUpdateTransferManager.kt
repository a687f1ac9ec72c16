/*
 * Runs legacy firmware updates and device XML reads for one connected device, reporting sync
 * results through the result listener. Both public flows look up the device by connection id and
 * pick a connection: the classic Bluetooth address is used only when the device is dual-connected
 * and the delegate both handles classic connections and succeeds in sending a classic sync
 * request. They then fetch an upload or download capability for that connection. A firmware sync
 * lists files from the download agent, resolves each one to a local file through the lazily built
 * downloader and file store, sends it with the sender, and then acknowledges it to the agent. The
 * in-progress flag makes a sync that starts while another is running end with a REJECTED event,
 * and the flag is cleared however the sync ends.
 */
package com.garmin.device.filetransfer.firmware.legacymanager

import app.logger.LoggerFacade
import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.agent.Agent
import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.result.BatchProgress
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.filetransfer.core.util.DeviceNotConnectedException
import com.garmin.device.filetransfer.firmware.model.FileTransferNotSupportedException
import com.garmin.device.filetransfer.firmware.model.FirmwareCompatDelegate
import com.garmin.device.filetransfer.firmware.model.FirmwareUpdateTransfer
import com.garmin.device.filetransfer.firmware.util.FirmwareDownloadAgent
import com.garmin.gfdi.DeviceInfo
import org.slf4j.Logger
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

/**
 * Every collaborator has a default. The three factories run only on first use of the lazy fields
 * below, so the default file store reads the context's files directory only when files are first
 * resolved or cleared.
 */
class FirmwareUpdateTransferManager(
    deviceInfo: DeviceInfo,
    private val transferListener: ResultListener,
    private val config: CoreTransferConfiguration,
    private val delegate: FirmwareCompatDelegate,
    private val gdi: CapabilityProvider = GdiIntegrationImpl(),
    private val deviceXmlRetriever: LegacyUploader = DeviceXmlRetrieverImpl(),
    private val firmwareSender: LegacyDownloader = CapabilityFileSaver(),
    private val itemIdGenerator: FirmwareNameResolver = UuidIndexerImpl(),
    downloadSourceAgentFactory: () ->  Agent? = {
        config.downloadSources
            .filterIsInstance<FirmwareDownloadAgent>()
            .firstOrNull()
    },
    fileManagerFactory: (Logger, Long) -> FirmwareFileStore = { log, id ->
        FirmwareFileManagerImpl(log, id, config.requireContext().filesDir.absolutePath)
    },
    firmwareDownloaderFactory: (Logger, Long, CoreTransferConfiguration, FirmwareFileStore) -> MetadataFileResolver = { log, id, cfg, store ->
        FirmwareDownloaderImpl(log, id, cfg, store)
    },
) : FirmwareUpdateTransfer {

    // The unit id keys the file store and the downloader. The connection id is used for every
    // device lookup and tags the logger.
    private val unitId = deviceInfo.unitId
    private val connectionId = deviceInfo.connectionId

    // Set for the duration of startFirmwareUpdateSync and reset in its finally block.
    private var updateInProgress = false

    private val logger = LoggerFacade.getLogger("CFT#FirmwareUpdateTransferManager@$connectionId")

    private val fileManager by lazy {
        fileManagerFactory(logger, unitId)
    }

    // With the default factory this is the first FirmwareDownloadAgent among the configured
    // download sources, or null, in which case a sync finds no items.
    private val agent by lazy {
        downloadSourceAgentFactory()
    }

    // Building the downloader also builds the file manager, because the file manager is passed
    // into it.
    private val firmwareDownloader by lazy {
        firmwareDownloaderFactory(logger, unitId, config, fileManager)
    }

    // Every caller treats a null result as the device not being connected.
    private fun getDeviceInfo(): DeviceInfo? = gdi.getDevice(connectionId)

    // Returns the normal connection id unless the device is dual-connected and the delegate
    // handles classic connections. In that case it returns the classic MAC address if the
    // delegate's sync request succeeds, and null otherwise; a null makes both callers throw
    // FileTransferNotSupportedException.
    private suspend fun determineBestConnection(deviceInfo: DeviceInfo): String? {
        return when {
            // Not a dual device, so any connection is acceptable
            !deviceInfo.isDualBluetoothConnection -> deviceInfo.connectionId
            // Client does not want to receive syncs over Classic connections
            !delegate.clientHandlesClassicConnection(deviceInfo) -> deviceInfo.connectionId
            // See if we can send a sync request over the Classic connection
            else -> {
                val btcMacAddress = deviceInfo.btcMacAddress
                if (delegate.sendSyncRequestOverClassicConnection(deviceInfo)) {
                    btcMacAddress
                } else {
                    null
                }
            }
        }
    }

    /**
     * Resolves a metadata FileDataSource to a java File using the internal FirmwareDownloader
     *
     * @throws DeviceNotConnectedException if the device is not connected
     */
    @Throws(DeviceNotConnectedException::class)
    fun resolveFile(source: FileDataSource): File? {
        // Checked on every call, so a device that disconnects partway through a sync makes the
        // loop throw and the sync report FAILURE.
        if (getDeviceInfo() == null) {
            throw DeviceNotConnectedException()
        }
        return firmwareDownloader.resolveFile(source)
    }

    override fun isUpdateInProgress(): Boolean = updateInProgress

    /**
     * Clears all files held by the firmware file manager
     */
    fun clearFiles() {
        fileManager.clear()
    }

    override suspend fun retrieveGarminDeviceXml(preferCache: Boolean): Pair<ByteArray, UUID?> {
        val deviceInfo = getDeviceInfo() ?: throw DeviceNotConnectedException()
        logger.debug("retrieveGarminDeviceXml preferCache: $preferCache, for device unitId: $unitId")
        // The capability is null either when no connection is chosen or when the provider has none
        // for that connection.
        val capability = determineBestConnection(deviceInfo)?.let {
            gdi.getUploadCapability(it)
        }

        if (capability == null) {
            logger.warn("Unable to read Device XML, device capability is unavailable")
            throw FileTransferNotSupportedException()
        }

        // The cast checks only that the result is a Pair; its element types are not checked at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        return deviceXmlRetriever.upload(logger, deviceInfo, capability, preferCache) as Pair<ByteArray, UUID?>
    }

    override suspend fun startFirmwareUpdateSync(): Boolean {
        // No event is sent when the device is unknown.
        val deviceInfo = getDeviceInfo() ?: return false
        // A second call made while one is running does not wait; it reports REJECTED and returns
        // false.
        if (updateInProgress) {
            logger.debug("firmware update process is already in progress for device unitId: $unitId")
            transferListener.onBatchEvent(
                BatchTransferEventDetails(
                    deviceInfo,
                    TransferType.UTILITY_SILENT,
                    BatchTransferEvent.REJECTED,
                )
            )
            return false
        }

        updateInProgress = true

        return try {
            logger.debug("startFirmwareUpdateSync for device unitId: $unitId")
            runFirmwareUpdate(deviceInfo)
        } catch (ex: Throwable) {
            transferListener.onBatchEvent(
                BatchTransferEventDetails(
                    deviceInfo,
                    TransferType.UTILITY_SILENT,
                    BatchTransferEvent.FAILURE,
                )
            )
            logger.debug("Error while trying to startFirmwareUpdateSync for deviceUnitId $unitId", ex)
            false
        } finally {
            updateInProgress = false
        }
    }

    private suspend fun runFirmwareUpdate(deviceInfo: DeviceInfo): Boolean {
        val capability = determineBestConnection(deviceInfo)?.let {
            gdi.getDownloadCapability(it)
        }
        if (capability == null) {
            logger.warn("Failed to send file, device capability is unavailable.")
            throw FileTransferNotSupportedException()
        }

        // only items with a destination path on the device are sent
        val queuedItems: List<Pair<FileMetadata, FileDataSource>> = agent
            ?.listFiles(deviceInfo, false)
            ?.filter { it.first.getPathOnDevice() != null }
            ?: emptyList()

        // An empty list, including the case where there is no agent, counts as success: it sends
        // NO_ITEMS and never sends STARTED.
        if (queuedItems.isEmpty()) {
            transferListener.onBatchEvent(
                BatchTransferEventDetails(
                    deviceInfo,
                    TransferType.UTILITY_SILENT,
                    BatchTransferEvent.NO_ITEMS
                )
            )
            return true
        }
        transferListener.onBatchEvent(
            BatchTransferEventDetails(
                deviceInfo,
                TransferType.UTILITY_SILENT,
                BatchTransferEvent.STARTED,
                total = queuedItems.size,
                legacy = true
            )
        )
        // Declared as var because files that cannot be resolved are subtracted from it, so the
        // progress total shrinks to match what will actually be sent.
        var totalSize = queuedItems.map {
            it.first.totalSize
        }.sum()
        var sentFilesSize = 0L
        val lastProgressSent = AtomicLong()
        var anyFailed = false

        for ((metadata, downloadable) in queuedItems) {
            // An unresolved file is skipped without marking failure unless the remaining total
            // reaches zero. Example: sizes 100 and 50, both unresolved; the first leaves 50 and
            // continues, the second leaves 0, which sets failure and stops the loop.
            val file = resolveFile(downloadable) ?: run {
                if ((totalSize - metadata.totalSize).also {
                        totalSize = it
                    } <= 0L) {
                    anyFailed = true
                    break
                }
                continue
            }

            logger.debug("sendFileToDevice deviceUnitId: $unitId, fileName: ${file.name}, sentFilesSize/totalSize: $sentFilesSize/$totalSize")

            // Fixes the base to the bytes of earlier successful files, since sentFilesSize changes
            // after this send.
            val sentBytesSnapshot = sentFilesSize
            val success = firmwareSender.downloadFirmware(
                itemIdGenerator.toFileName(metadata.id),
                capability,
                file,
                metadata.getPathOnDevice()!!,
            ) { bytesTransferred ->
                (sentBytesSnapshot + bytesTransferred).also { newProgress ->
                    if (newProgress > lastProgressSent.getAndUpdate { maxOf(newProgress, it) }) {
                        // Progress is reported only when it rises above the highest value sent so
                        // far. With a base of 100, callbacks of 30 and then 25 report 130 and then
                        // nothing, because 125 is below the stored 130.
                        transferListener.onBatchProgress(
                            BatchProgress(
                                deviceInfo,
                                TransferType.UTILITY_SILENT,
                                sentBytesSnapshot + bytesTransferred,
                                totalSize
                            )
                        )
                    }
                }
            }

            // A failed send leaves sentFilesSize unchanged. The next file's progress therefore
            // restarts from the same base and stays unreported until it passes the highest value
            // already sent.
            if (!success) {
                anyFailed = true
                continue
            }

            // Only successful files advance the base used for later progress.
            sentFilesSize += metadata.totalSize

            // The agent is told about a file only after its send has succeeded.
            agent?.acknowledgeFile(deviceInfo, metadata)

            fileManager.isCached(file)
        }

        // Sent once after the loop, even when it stopped early. It is FAILURE if any send failed
        // or if unresolved files used up the whole total.
        transferListener.onBatchEvent(
            BatchTransferEventDetails(
                deviceInfo,
                TransferType.UTILITY_SILENT,
                if (anyFailed) BatchTransferEvent.FAILURE else BatchTransferEvent.SUCCESS
            )
        )
        return !anyFailed
    }
}
