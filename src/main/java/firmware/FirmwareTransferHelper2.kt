package firmware

import com.garmin.device.filetransfer.core.result.ResultListener
import com.garmin.device.filetransfer.firmware.model.FirmwareUpdateTransfer
import com.garmin.gfdi.DeviceInfo
import com.garmin.gfdi.protobuf.ProtobufConnection

/**
 * The firmware transfers of the devices: the process-wide [FirmwareTransferHelper] hands each call
 * to its [InjectableFirmwareTransferHelper].
 */
interface FirmwareTransferHelper2 {
    fun onDeviceRemoved(connectionId: String)

    /** The protobuf handler that the device's connection registers for firmware transfers, if any. */
    fun createHandler(deviceInfo: DeviceInfo): ProtobufConnection?

    fun onUserSignOut()

    fun removeListener(listener: ResultListener)

    /** The firmware update transfer of [deviceInfo]. */
    fun getTransferManager(deviceInfo: DeviceInfo): FirmwareUpdateTransfer

    fun addListener(listener: ResultListener)
}
