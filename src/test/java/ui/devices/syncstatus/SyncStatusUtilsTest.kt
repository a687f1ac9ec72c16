/*
 * Checks the sync status helpers. For a finished sync and for a transfer to a device, it checks
 * the title, body and activity flags they build. It also checks which line type label resource is
 * chosen for each transfer direction and expansion setting.
 */
package ui.devices.syncstatus

import app.device.UnitId
import com.garmin.android.apps.explore.R
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.sync.library.device.DeviceTransfer
import com.garmin.explore.sync.library.device.SyncCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SyncStatusUtilsTest {
    private val resources = RuntimeEnvironment.getApplication().resources
    /**
     * A device stub that only needs a display name; every other property is null, zero or empty.
     */
    private val device = object : ConnectedDeviceInfo {
        override fun getConnectionStatus() = null
        override fun getDeviceType() = null
        override fun getDisplayName() = "inReach"
        override fun getLastSeenTime() = 0L
        override fun getAddress() = ""
        override fun getUnitId(): UnitId? = null
    }

    @Test
    fun finishedSyncIsInactiveAndATransferNamesTheDeviceAndCategory() {
        // Only the transfer and the final flag are given, and the five arguments between them are
        // null.
        val finished = createSyncStatus(resources, DeviceTransfer.Finished, null, null, null, null, null, false)
        assertEquals(resources.getString(R.string.label_sync_finished), finished.title)
        // A finished sync is neither active nor syncing.
        assertFalse(finished.isActive || finished.isSyncing)

        // The title names the device by its display name, and the body names the waypoint
        // category.
        val toDevice = createSyncStatus(resources, DeviceTransfer.ToDevice(device), SyncCategory.Waypoint, null, null, null, null, false)
        assertEquals(resources.getString(R.string.label_syncing_to, "inReach"), toDevice.title)
        assertEquals(resources.getString(R.string.label_waypoints), toDevice.body)
        // A transfer in progress is both active and syncing.
        assertTrue(toDevice.isActive && toDevice.isSyncing)
    }

    @Test
    fun lineLabelNamesCoursesToTheDeviceOnlyWithTheExpansion() {
        // A transfer to the device picks the label that adds courses only when the flag is true. A
        // transfer from the device with the flag picks the courses label without the to-device
        // wording.
        assertEquals(R.string.label_line_types_with_courses_to_device, getLineTypeLabel(DeviceTransfer.ToDevice(device), true))
        assertEquals(R.string.label_line_types_to_device, getLineTypeLabel(DeviceTransfer.ToDevice(device), false))
        assertEquals(R.string.label_line_types_with_courses, getLineTypeLabel(DeviceTransfer.FromDevice(device), true))
    }
}
