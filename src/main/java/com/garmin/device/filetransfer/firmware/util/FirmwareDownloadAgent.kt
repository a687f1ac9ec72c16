package com.garmin.device.filetransfer.firmware.util

import com.garmin.android.lib.networking.exceptions.NoNetworkException
import com.garmin.device.filetransfer.core.CoreTransferConfiguration
import com.garmin.device.filetransfer.core.CoreTransferFactory
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.agent.Agent
import com.garmin.device.filetransfer.core.agent.Agent.AgentCallback
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.agent.TransferPriority
import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.firmware.model.FirmwareCompatDelegate
import com.garmin.device.filetransfer.firmware.model.FirmwareDownloadSource
import com.garmin.gfdi.DeviceInfo
import com.garmin.sync.omt.FirmwareUpdate
import com.garmin.sync.omt.FirmwareUpdateRequest
import com.garmin.sync.omt.OmtFirmwareChecker
import network.ClientFactory

/**
 * Download firmware pulled from the server
 *
 * Agent, which communicates with a service, which provides information about
 * available firmware updates. If the device needs the firmware, the agent
 * retrieves the firmware file and provides a FileDataSource to the calling
 * TransferHelper.
 *
 * @property defaultPriority the priority of the file transfer, SILENT by default
 * @property perDataTypePriority A mapping of priority keyed by data type
 * @property transferRegistry A registry that keeps track of which updates have been attempted to
 * be put on the device.
 * @property xmlReader Used to read a grmndevice.xml file or calculate equivalent info
 * @property isAllowedUpdate Method that lets the caller filter the updates that gets
 * returned by the [FirmwareUpdate]
 *
 * @property omtClientName The name that's submitted as this client to OMT
 * @property checkerFactory Used to create a checker to ask OMT about firmware
 * @property configFactory Used to load the configuration at the time of the update check
 * @property firmwareUpdateDelegate Something that implements listening to what happens with firmware
 */
open class FirmwareDownloadAgent(
  serviceFactory: ClientFactory,
  omtClientName: () -> String,
  val defaultPriority: TransferPriority = TransferPriority.SILENT,
  val perDataTypePriority: Map<String, TransferPriority> = mapOf(),
  val transferRegistry: DowngradeSensitiveTransferRegistry = DowngradeSensitiveTransferRegistryImpl(),
  val xmlReader: DeviceInfoLoader = DeviceXmlReaderImpl(),
  private val isAllowedUpdate: (DeviceInfo, FirmwareUpdate) -> Boolean = { _, _ -> true },
  private val firmwareUpdateDelegate: FirmwareCompatDelegate,
  private val checkerFactory: () -> OmtFirmwareChecker = {
    OmtFirmwareChecker(
      serviceFactory,
      omtClientName(),
    )
  },
  private val configFactory: () -> CoreTransferConfiguration = { TransferHelper.getInstance().configuration },
) : Agent {
  override suspend fun listFiles(
    device: DeviceInfo,
    shouldUpdateXml: Boolean
  ): List<Pair<FileMetadata, FileDataSource>> {
    // Runs before the blocked check, so registry info is fetched even when nothing is listed.
    transferRegistry.fetchInfo(device)

    // A blocked source check returns before any delegate callback, so no start, finish or failure
    // is reported.
    if (configFactory().getSourceCheck() == SyncOptions.SourceCheck.BLOCKED) {
      return listOf()
    }

    firmwareUpdateDelegate.onFirmwareUpdateCheckStarted(device)
    return try {
      firmwareUpdateDelegate.setCachedDeviceXmlPreference(device, shouldUpdateXml)
      val xml = xmlReader.loadInfo(device) as DeviceXml

      // True only when the device reports both flag 20 and flag 54; either one alone gives false.
      val hasMfiCompatFlag =
        device.configurationFlags.containsAll(setOf(20, 54))

      val updates = try {
        checkerFactory().getUpdates(
          FirmwareUpdateRequest(
            xml.bytes,
            hasMfiCompatFlag,
          ),
        )
      } catch (e: NoNetworkException) {
        // Maps a missing network to a core transfer failure; the outer catch still reports it to
        // the delegate.
        throw CoreTransferException(CoreTransferFailure.NETWORK_UNAVAILABLE, e)
      }.asSequence().sortedBy { it.order }.filterNot {
        it.fullPath == null
      }.filterNot {
        // Updates restricted for the transport the device is connected over are skipped
        val connectionMethodFlag =
          if (device.btcMacAddress == device.connectionId) "BTC" else "BLE"
        // Compares the BTC MAC with the connection id: equal means the connection is classic
        // Bluetooth ("BTC"), otherwise "BLE".
        it.deliveryRestrictions.contains(connectionMethodFlag)
      }.filter { isAllowedUpdate(device, it) }.toList()

      // The delegate receives both the full filtered list and this subset without updates already
      // transferred.
      val updateCandidates = updates.filter { !transferRegistry.hasTransferred(device, it.uuid) }

      firmwareUpdateDelegate.onFirmwareUpdateCheckFinished(device, xml, updates, updateCandidates)

      updateCandidates.mapNotNull {
        // Null paths were filtered above; this only narrows the type.
        val fullPath = it.fullPath ?: return@mapNotNull null

        val metadata = FileMetadata.create(
          it.uuid,
          "software-update",
          it.sizeInBytes,
          mapOf(
            "PATH_ON_DEVICE_PROPERTY_KEY" to fullPath,
            "partNumber" to it.partNumber,
            "version" to it.version,
            "dataType" to it.dataType,
          ),
        )

        val source = createDownloadSource(device, metadata, it)
        // A null source drops this update from the result.
        source?.let { metadata to it }
      }.let {
        // This check runs after sources are built and after the finished callback has already
        // reported the candidates, so a refusal here still returns an empty list with no failure
        // callback.
        if (!firmwareUpdateDelegate.allowFirmwareUpdateTransfer(device)) {
          listOf()
        } else {
          it
        }
      }
    } catch (e: Throwable) {
      firmwareUpdateDelegate.onFirmwareUpdateCheckFailed(device, e)
      throw e
    }
  }

  override suspend fun acknowledgeFile(
    device: DeviceInfo,
    metadata: FileMetadata,
    e: CoreTransferException?
  ) {
    // Lets the registry record the failure so a later check can offer the update again.
    transferRegistry.onTransferFailed(device, metadata, e)
  }

  override val name: String
    get() = super.name

  override val priority: TransferPriority
    get() = defaultPriority

  override fun getRequiredFields(metadata: FileMetadata, device: DeviceInfo): Set<String> {
    return super.getRequiredFields(metadata, device)
  }

  // Subclasses may return null to skip an update.
  open fun createDownloadSource(device: DeviceInfo, metadata: FileMetadata, update: FirmwareUpdate): FileDataSource? =
    FirmwareDownloadSource(device, update, metadata)

  override fun handleException(device: DeviceInfo, metadata: FileMetadata, result: AgentResult): AgentResult? {
    return super.handleException(device, metadata, result)
  }

  override suspend fun prepareDevice(device: DeviceInfo) {
    super.prepareDevice(device)
  }

  override fun attach(coreTransferFactory: CoreTransferFactory) {
    super.attach(coreTransferFactory)
  }

  override val extras: Map<String, TransferPriority>
    get() = perDataTypePriority

  override fun isAllowed(device: DeviceInfo, metadata: FileMetadata): Boolean {
    return super.isAllowed(device, metadata)
  }

  override fun registerCallback(agentCallback: AgentCallback) {
    super.registerCallback(agentCallback)
  }
}
