/*
 * Checks that MessageThreadsListState round-trips through a parcel with every part filled in. It
 * covers edit mode, two uuid sets, a device list and one selected thread row with an address
 * model. The restored state must equal the original under its equals, so every field has to be
 * written and read back in the same order.
 */
package ui.messages.threadslist

import android.os.Parcel
import devices.ParcelableUnitId
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.messages.models.AddressModel
import ui.messages.models.MessageListItem.MessageThreadListItemModel
import ui.messages.models.ThreadItemModel

/** The threads list's state (edit mode, selection, SOS devices, thread rows) survives save and restore. */
@RunWith(RobolectricTestRunner::class)
class MessageThreadsListStateTest {

    @Test
    fun stateIsRestoredFromItsParcel() {
        // An emergency thread on device 9, reused as the row's thread, in the uuid sets and in the
        // device list.
        val thread = ThreadItemModel(UUID(5, 6), ParcelableUnitId(9L), isEmergency = true)
        val row = MessageThreadListItemModel(
            thread, 3, "hello", Date(1000), null, listOf(AddressModel("a@b.c", null, 2, presetId = 4)),
            ViewType.Edit, selectable = true, selected = true
        )
        val state = MessageThreadsListState(
            ViewType.Edit, setOf(thread.uuid), setOf(thread.uuid, UUID(7, 8)), listOf(ParcelableUnitId(9L)), listOf(row)
        )
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        assertEquals(state, MessageThreadsListState.CREATOR.createFromParcel(parcel))
        // The parcel is recycled only after the comparison, because the restored state was read
        // from it.
        parcel.recycle()
    }
}
