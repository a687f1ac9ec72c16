package retriever

import com.garmin.device.sharing.management.dtos.SharedDeviceInfo

/**
 * A source of the devices that another app shares with this one.
 */
interface DeviceRetriever {
    fun getDevices(): List<SharedDeviceInfo>
}
