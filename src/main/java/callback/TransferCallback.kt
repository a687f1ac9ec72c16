package callback

import com.garmin.device.filetransfer.core.data.FileDataSink
import java.util.UUID

/**
 * The callback a caller hands with a transfer item (`TransferItem.listener`); the firmware
 * `DeviceInfoProvider` is one. A read from the device hands it the file's data before the agents
 * get it.
 */
interface TransferCallback {
    fun processData(fileId: UUID, data: FileDataSink)
}
