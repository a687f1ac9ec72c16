package ui.devices

import com.garmin.account.database.RegisteredDevice
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo
import device.pairing.ActivitySummary

/**
 * This is to hold a device that exists in device database and may also exist
 * within the connect database.
 */
data class CombinedExploreDeviceDatabaseRecords(
    /**
     * The register device registered on the explore table.
     */
    val exploreRegistered: RegisteredDevice,
    val connect: List<SharedDeviceInfo>,
    val paired: ActivitySummary?
)
