/*
 * Keeps one firmware update transfer manager per device connection id and ties them to the shared
 * TransferHelper singleton. getOrCreateManager lazily initializes TransferHelper from the
 * delegate's config and devices. It then picks a manager kind from configuration flag 90: when the
 * flag is set it builds FirmwareUpdateTransferManager, otherwise a legacy manager wired to this
 * object's EventNotifier. Listeners are added to both that notifier and TransferHelper, so legacy
 * and newer transfers report to the same listeners. One lock guards the map and the initialized
 * flag.
 */
package firmware

import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.result.EventNotifier
import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.filetransfer.firmware.legacymanager.FirmwareUpdateTransferManager as LegacyTransferManager
import com.garmin.device.filetransfer.firmware.manager.FirmwareUpdateTransferManager
import com.garmin.device.filetransfer.firmware.model.FirmwareCompatDelegate
import com.garmin.device.filetransfer.firmware.model.FirmwareUpdateTransfer
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufConnection
import java.util.concurrent.ConcurrentHashMap
import app.logger.LoggerFacade

class InjectableFirmwareTransferHelper(
    private val delegate: FirmwareCompatDelegate
) : FirmwareTransferHelper2 {

    override fun onDeviceRemoved(connectionId: String) {
        logger.debug("onDeviceRemoved connectionId: $connectionId")
        removeManager(connectionId)
        TransferHelper.getInstance().removeDevice(connectionId)
    }

    override fun createHandler(deviceInfo: DeviceInfo): ProtobufConnection? {
        logger.debug("createHandler for device unitId: ${deviceInfo.unitId}")
        getOrCreateManager(deviceInfo)
        // A manager exists for the device after this call, but a protobuf connection is returned
        // only when flag 90 is set; otherwise the result is null.
        return if (deviceInfo.configurationFlags.contains(90)) {
            TransferHelper.getInstance().openTransferManager(deviceInfo = deviceInfo)
        } else {
            null
        }
    }

    override fun onUserSignOut() {
        logger.debug("onUserSignOut")
        TransferHelper.getInstance().signOut()
        // The key view of ConcurrentHashMap tolerates removal during iteration, so removing inside
        // this loop does not throw ConcurrentModificationException.
        for (key in managers.keys) {
            removeManager(key)
        }
    }

    override fun removeListener(listener: ResultListener) {
        logger.debug("removeListener: $listener")
        eventNotifier.removeListener(listener)
        TransferHelper.getInstance().removeListener(listener)
    }

    override fun getTransferManager(deviceInfo: DeviceInfo): FirmwareUpdateTransfer =
        getOrCreateManager(deviceInfo)

    override fun addListener(listener: ResultListener) {
        logger.debug("addListener: $listener")
        eventNotifier.addListener(listener)
        TransferHelper.getInstance().addListener(listener)
    }

    fun getOrCreateManager(deviceInfo: DeviceInfo): FirmwareUpdateTransfer {
        logger.debug("getOrCreateManager for device unitId:: ${deviceInfo.unitId}")
        synchronized(lock) {
            // Calling initialize while lock is held works because Java monitors are reentrant.
            if (!initialized) {
                initialize(delegate)
            }
            // The map is keyed by connectionId, so a later lookup for the same connection returns
            // the stored manager even if the device's flags have since changed.
            return managers[deviceInfo.connectionId]?.also { logger.debug("returning existing manager") } ?: run {
                val configuration = TransferHelper.getInstance().configuration
                val newManager = if (deviceInfo.configurationFlags.contains(90)) {
                    logger.debug("creating new sync 2.0 FirmwareUpdateTransfer manager")
                    FirmwareUpdateTransferManager(deviceInfo = deviceInfo)
                } else {
                    logger.debug("creating new legacy FirmwareUpdateTransfer manager")
                    LegacyTransferManager(
                        deviceInfo = deviceInfo,
                        transferListener = eventNotifier,
                        config = configuration,
                        delegate = delegate,
                    )
                }
                managers[deviceInfo.connectionId] = newManager
                newManager
            }
        }
    }

    fun initialize(firmwareUpdateDelegate: FirmwareCompatDelegate) {
        synchronized(lock) {
            if (!initialized) {
                TransferHelper.getInstance()
                    .initialize(
                        configuration = firmwareUpdateDelegate.coreTransferConfig,
                        devices = firmwareUpdateDelegate.devices,
                    )
                initialized = true
                // The callback runs while lock is held and after initialized is set to true, so a
                // call back into getOrCreateManager from it does not initialize again.
                delegate.onTransferHelperInitialized(transferHelper = this)
            }
        }
    }

    fun removeManager(connectionId: String) {
        synchronized(lock) {
            // Only legacy managers have files to clear; other kinds are just removed from the map,
            // and an unknown id changes nothing.
            val manager = managers[connectionId] as? LegacyTransferManager
            manager?.clearFiles()
            managers.remove(connectionId)
        }
    }

    companion object {
        private val logger = LoggerFacade.getLogger("InjectableFirmwareTransferHelper")
    }

    private val lock = Object()
    private val managers = ConcurrentHashMap<String, FirmwareUpdateTransfer>()
    private val eventNotifier = EventNotifier()
    /**
     * Set once in initialize and never reset, so after onUserSignOut the next manager request does
     * not initialize TransferHelper again.
     */
    private var initialized = false
}
