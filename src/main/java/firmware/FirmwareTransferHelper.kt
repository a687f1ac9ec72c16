/*
 * Holds one process-wide firmware transfer helper, reached through getInstance, that forwards
 * every FirmwareTransferHelper2 call to an InjectableFirmwareTransferHelper created on the first
 * initialize. initialize must run before any forwarded call, because requireHelper throws
 * IllegalStateException while the inner helper is null. Later initialize calls only log and keep
 * the first delegate.
 */
package firmware

import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.filetransfer.firmware.model.FirmwareCompatDelegate
import com.garmin.gfdi.DeviceInfo
import app.logger.LoggerFacade

class FirmwareTransferHelper : FirmwareTransferHelper2 {
    override fun onDeviceRemoved(connectionId: String) = requireHelper().onDeviceRemoved(connectionId)

    override fun createHandler(deviceInfo: DeviceInfo) = requireHelper().createHandler(deviceInfo)

    override fun onUserSignOut() = requireHelper().onUserSignOut()

    override fun removeListener(listener: ResultListener) = requireHelper().removeListener(listener)

    override fun getTransferManager(deviceInfo: DeviceInfo) = requireHelper().getTransferManager(deviceInfo)

    override fun addListener(listener: ResultListener) = requireHelper().addListener(listener)

    fun initialize(firmwareUpdateDelegate: FirmwareCompatDelegate) {
        if (isInitialized()) {
            logger.debug("TransferHelper already initialized")
        } else {
            delegate = firmwareUpdateDelegate
            // The inner helper is assigned only after its own initialize returns, so during the
            // delegate's onTransferHelperInitialized callback isInitialized is still false and
            // forwarded calls would throw.
            helper = InjectableFirmwareTransferHelper(firmwareUpdateDelegate).apply {
                initialize(firmwareUpdateDelegate)
            }
        }
    }

    fun isInitialized(): Boolean {
        return helper != null
    }

    fun requireHelper(): FirmwareTransferHelper2 = checkNotNull(helper) { "helper not yet initialized" }

    private var delegate: FirmwareCompatDelegate? = null
    private var helper: FirmwareTransferHelper2? = null

    companion object {
        private val lock = Object()
        private var instance: FirmwareTransferHelper? = null

        @Synchronized
        fun getInstance(): FirmwareTransferHelper = synchronized(lock) {
            if (instance == null) {
                instance = FirmwareTransferHelper()
            }
            instance!!
        }

        private val logger = LoggerFacade.getLogger("FirmwareTransferHelper")
    }
}
