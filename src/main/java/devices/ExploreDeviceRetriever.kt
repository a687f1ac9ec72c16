/*
 * Lists known devices by collecting software part numbers from the registered-device records and
 * querying the content provider with them, dropping any device without a MAC address. Both methods
 * follow this path and differ only in which DAO query supplies the records and whether the call
 * suspends. Any exception is logged and yields an empty list.
 */
package devices

import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo
import logging.Logger2
import retriever.DeviceRetriever

public class ExploreDeviceRetriever(private val gcmContentProvider: ContentProviderDeviceRetriever, private val registeredDevicesDao: RegisteredDeviceDao) : DeviceRetriever {

    public override fun getDevices(): List<SharedDeviceInfo> {
        return try {
            // Records with a null part-number string are skipped. A record holding "a,b" adds "a"
            // and "b" to one flat list.
            val results = registeredDevicesDao.getAll().mapNotNull {
                it.commaDelimitedSoftwarePartNumbers?.split(",")
            }.flatten()

            gcmContentProvider.getKnownDevices(results, setOf(1)).toList().filter {
                it.macAddress != null
            }
        } catch (exception: Exception) {
            Logger2.logError(exception, "Failed to get GCM devices through ContentProviderDeviceRetriever")
            emptyList()
        }
    }

    /**
     * Reads records through the DAO's getAllExploreDevicesSuspend query instead of getAll, so the
     * call may suspend.
     */
    public suspend fun getGarminConnectDevicesSuspendable(): List<SharedDeviceInfo> {
        return try {
            val results = registeredDevicesDao.getAllExploreDevicesSuspend().mapNotNull {
                it.commaDelimitedSoftwarePartNumbers?.split(",")
            }.flatten()

            gcmContentProvider.getKnownDevices(results, setOf(1)).toList().filter {
                it.macAddress != null
            }
        } catch (exception: Exception) {
            Logger2.logError(exception, "Failed to get GCM devices through ContentProviderDeviceRetriever")
            emptyList()
        }
    }
}
