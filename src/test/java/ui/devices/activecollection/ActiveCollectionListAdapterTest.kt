/*
 * Checks the rows ActiveCollectionListAdapter builds for a device that has Connect devices and a
 * Connect pairing strategy, given two collections, a checked uuid and no courses.
 */
package ui.devices.activecollection

import com.garmin.explore.devicedefs.pairing.PairingStrategy
import devices.ParcelableUnitId
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.devices.CollectionItemModel
import ui.devices.DeviceListItemModel
import ui.devices.activecollection.ActiveCollectionListModel.Collection

@RunWith(RobolectricTestRunner::class)
class ActiveCollectionListAdapterTest {
    @Test
    fun theCheckedCollectionIsMarkedAndALargeOneAndAFitnessDeviceAddTheirNotes() {
        val small = CollectionItemModel(UUID.randomUUID(), "Small", "", true, 99, 4, 19, 19, 0, 9999)
        val large = CollectionItemModel(UUID.randomUUID(), "Large", "", true, 100, 0, 0, 0, 0, null)
        val adapter = ActiveCollectionListAdapter()
        // The device is set before the items, and the fitness-courses note expected at the end
        // follows from it.
        adapter.setDevice(
            DeviceListItemModel(
                ParcelableUnitId(7), "Edge", hasConnectDevices = true,
                pairingStrategy = PairingStrategy.PairInGarminConnect
            )
        )

        // The first argument is the checked collection uuid, so only the row for small should
        // carry true.
        adapter.updateItems(small.collectionUUID, listOf(small, large), hasCourses = false)

        // Expected order: the primary-collection note and the large-collection warning lead, then
        // the header, then the rows in the order given, and the fitness-courses note last.
        assertEquals(
            listOf(
                ActiveCollectionListModel.PrimaryCollectionNote, ActiveCollectionListModel.LargeCollectionWarning,
                ActiveCollectionListModel.CollectionHeader, Collection(small, true), Collection(large, false),
                ActiveCollectionListModel.FitnessCoursesNote
            ),
            adapter.currentList
        )
    }
}
