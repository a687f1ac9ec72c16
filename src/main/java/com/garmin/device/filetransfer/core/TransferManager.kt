/*
 * Acts as the session object for one device by handing work to a CoreTransferManager, reading its
 * logger and device from it on each access. Reading the device XML starts a sync on the configured
 * DeviceXmlReadAgent, reads the agent's cache, and then lists the device's files to find the entry
 * of data type "GDXml". If the cached file id and size match that entry, the read is skipped;
 * otherwise a read request is queued and the agent is awaited. Each failure on that path goes
 * through fallbackToCache, which returns a non-empty cache or rethrows. Sync calls pick a transfer
 * type and post the manager's callbacks to the main thread through EventNotifier.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.FilterOptions
import com.garmin.device.filetransfer.core.agent.xml.DeviceXmlReadAgent
import com.garmin.device.filetransfer.core.result.BatchTransferEvent
import com.garmin.device.filetransfer.core.result.BatchTransferEventDetails
import com.garmin.device.filetransfer.core.result.EventNotifier
import com.garmin.device.filetransfer.core.result.TransferResultListener
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.DeviceNotConnectedException
import com.garmin.device.filetransfer.core.util.toMetadata
import com.garmin.gfdi.DeviceInfo
import kotlinx.coroutines.supervisorScope
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class TransferManager internal constructor(
    private val manager: CoreTransferManager
) : CoreTransferSession {

    /**
     * Custom getter, so each use reads the manager's current logger.
     */
    private val logger get() = manager.logger

    /**
     * supervisorScope gives the read its own scope; an exception thrown by doRequestDeviceXml
     * still reaches the caller.
     */
    override suspend fun requestDeviceXml(
        preferCache: Boolean,
        listener: TransferResultListener?
    ): Pair<ByteArray?, UUID?> = supervisorScope { doRequestDeviceXml(preferCache, listener) }

    /**
     * Returns the xml bytes and their file id, either of which may be null when taken from the
     * cache. It throws only when no non-empty cache exists to fall back on.
     */
    private suspend fun doRequestDeviceXml(
        useCache: Boolean,
        externalTransferContext: TransferResultListener?
    ): Pair<ByteArray?, UUID?> {
        // Find the DeviceXmlReadAgent among the configured agents
        val xmlAgent = manager.helper.configuration.uploadAgents
            .filterIsInstance<DeviceXmlReadAgent>()
            .firstOrNull() ?: throw CoreTransferException(
            CoreTransferFailure.AGENT_INTERNAL_ERROR,
            "DeviceXmlReadAgent required to read device xml through TransferManager"
        )

        // Always request a sync from the xml agent first
        xmlAgent.requestSync(connection)

        // Locally cached xml and its file id, if any
        val (initialCachedXml, initialDeviceXmlFileId) = xmlAgent.getCachedXml(connection)

        // If we are willing to accept a cached xml, ensure we have a cached xml, else fall through to re-read the xml
        if (useCache && initialCachedXml?.isNotEmpty() == true) {
            return initialCachedXml to initialDeviceXmlFileId
        }

        // A null transfer service means the device has no usable connection; the cache is used if
        // present, else DeviceNotConnectedException is thrown.
        val transferService = manager.helper.getTransferService(connection.connectionId)
            ?: return fallbackToCache(DeviceNotConnectedException(), initialCachedXml, initialDeviceXmlFileId)

        val deviceFiles = try {
            transferService.handleMessage(xmlAgent.transferManager).files
        } catch (e: Exception) {
            logger.warn("listFiles failed: ${e.message} CacheAvailable:${initialCachedXml != null}")
            // If that fails, fall back to initialCachedXml
            if (initialCachedXml?.isNotEmpty() == true) {
                return initialCachedXml to initialDeviceXmlFileId
            } else {
                // Without a cache, retry the listing with an empty filter
                try {
                    transferService.handleMessage(FilterOptions(emptyList())).files
                } catch (e2: Exception) {
                    return fallbackToCache(
                        CoreTransferException(
                            CoreTransferFailure.DEVICE_LIST_FILES_FAILED,
                            "Unable to lookup Device XML id: ${e2.message}",
                            e2
                        ),
                        initialCachedXml, initialDeviceXmlFileId
                    )
                }
            }
        }
        // For example, a listing that has entries but none of type "GDXml" fails here and falls
        // back to the cache.
        if (deviceFiles.isEmpty() || deviceFiles.none { it.dataType == "GDXml" }) {
            return fallbackToCache(
                CoreTransferException(
                    CoreTransferFailure.DEVICE_LIST_FILES_FAILED,
                    "XML file not in listing"
                ),
                initialCachedXml, initialDeviceXmlFileId
            )
        }
        // The first "GDXml" entry supplies the id and totalSize for the cache check and the read
        // request.
        val listFilesMetadata = deviceFiles.first { it.dataType == "GDXml" }.toMetadata()

        // Guard: Check if the fileId matches initialDeviceXmlFileId AND if the data matches its expected size
        if (initialDeviceXmlFileId == listFilesMetadata.id &&
            initialCachedXml?.isNotEmpty() == true &&
            initialCachedXml.size.toLong() == listFilesMetadata.totalSize
        ) {
            logger.debug("Skipping xmlRead, $initialDeviceXmlFileId is already cached locally")
            return initialCachedXml to initialDeviceXmlFileId
        }

        // The request carries the transfer event for this file id and the caller's listener, so
        // the caller can follow the read's progress.
        val xmlRequest = xmlAgent.createRequest(
            metadata = listFilesMetadata,
            device = connection,
            event = manager.getTransferEvent(listFilesMetadata.id),
            listener = externalTransferContext
        )

        // Queue the xml read, then wait for the agent to deliver it
        manager.queueItem(xmlRequest)

        // Any failure while waiting, including a failed read, goes to the cache instead of
        // propagating.
        return try {
            xmlAgent.awaitXml(connection)
        } catch (e: Exception) {
            fallbackToCache(e, initialCachedXml, initialDeviceXmlFileId)
        }
    }

    /**
     * Used by every failure path of the xml read. A null or zero-length cache counts as missing,
     * so e is rethrown unchanged.
     */
    private fun fallbackToCache(
        e: Exception,
        initialCachedXml: ByteArray?,
        initialDeviceXmlFileId: UUID?
    ): Pair<ByteArray?, UUID?> {
        logger.warn("${e.message} CacheAvailable:${initialCachedXml != null}")
        if (initialCachedXml?.isNotEmpty() == true) {
            return initialCachedXml to initialDeviceXmlFileId
        }
        throw e
    }

    /**
     * Read from the manager on each access, not stored here.
     */
    val connection: DeviceInfo get() = manager.device

    /**
     * Wraps the callback API as a suspend call. It resumes with the details given to the listener.
     * A synchronous exception from starting the request resumes the caller with that exception.
     */
    override suspend fun sync(options: SyncOptions): BatchTransferEventDetails =
        suspendCoroutine { cont ->
            try {
                requestUserSyncWithListener(options) {
                    cont.resume(it)
                }
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }

    override fun getTransferType(): TransferType? =
        manager.getTransferType()

    /**
     * Starts a user-initiated sync. The listener, when not null, gets each batch event on the main
     * thread, wrapped with this connection and a transfer type.
     */
    internal fun requestUserSyncWithListener(
        options: SyncOptions,
        listener: ((BatchTransferEventDetails) -> Unit)?
    ) {
        // Setting either data-type list makes it a limited sync; for example, setting only
        // uploadDataTypes selects userInitiatedLimitedType.
        val refType =
            if (options.downloadDataTypes != null || options.uploadDataTypes != null) CoreTransferManager.userInitiatedLimitedType else TransferType.USER_INITIATED_GENERAL

        logger.info("requestUserSync($refType)")

        // On STARTED, the reported type is the manager's current transfer type, which may differ
        // from the requested one, or AUTOMATIC_ALLOWED when that is null. All other events report
        // refType.
        manager.requestSync(options.withTransferType(refType)) { transferEvent, transferEventError ->

            val resultTransferType =
                if (transferEvent == BatchTransferEvent.STARTED) getTransferType()
                    ?: TransferType.AUTOMATIC_ALLOWED else refType

            // Both types are logged only when they differ.
            if (refType == resultTransferType) {
                logger.info("requestUserSync($refType) - $transferEvent - $transferEventError")
            } else {
                logger.info("requestUserSync($refType) - $resultTransferType - $transferEvent - $transferEventError")
            }

            EventNotifier.dispatchToMain {
                listener?.invoke(
                    BatchTransferEventDetails(
                        connection,
                        resultTransferType,
                        transferEvent,
                        transferEventError
                    )
                )
            }
        }
    }

    override fun cancelSync() {
        manager.cancelSync()
    }

    /**
     * Keeps the interface's default implementation.
     */
    override fun isBackgroundSyncEnabled(): Boolean =
        super.isBackgroundSyncEnabled()

    /**
     * Unlike user sync, the options keep their own transfer type. The listener receives the raw
     * event and error on the main thread.
     */
    override fun requestBackgroundSync(
        options: SyncOptions,
        listener: ((BatchTransferEvent, CoreTransferException?) -> Unit)?
    ) {
        manager.requestSync(options) { event, details ->
            listener?.let {
                EventNotifier.dispatchToMain {
                    listener(event, details)
                }
            }
        }
    }
}
