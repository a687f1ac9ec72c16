/*
 * Checks that MessageThreadState survives a parcel round trip, both with a thread and without one.
 * roundTrip writes the state, rewinds, rebuilds it through CREATOR and recycles the parcel.
 */
package ui.messages.threadslist

import android.os.Parcel
import devices.ParcelableUnitId
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.messages.models.ThreadItemModel

/** The thread screen's saved state comes back from a parcel with or without its thread. */
@RunWith(RobolectricTestRunner::class)
class MessageThreadStateTest {

    private fun roundTrip(state: MessageThreadState): MessageThreadState {
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Rewinds to the start. Reading from the end position would find no data.
        parcel.setDataPosition(0)
        return MessageThreadState.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun stateIsRestoredFromItsParcel() {
        val thread = ThreadItemModel(UUID(3, 4), ParcelableUnitId(77L), listOf("a@b.c"), presetId = 2)
        assertEquals(MessageThreadState(true, thread), roundTrip(MessageThreadState(true, thread)))
        // The one-argument form has no thread, and the restored state must also come back without
        // one.
        assertEquals(MessageThreadState(false), roundTrip(MessageThreadState(false)))
    }
}
