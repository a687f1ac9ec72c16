/*
 * Drives the threads list adapter inside a real RecyclerView. It subscribes to the adapter's
 * actions, gives it one thread row in View mode with nothing selected, and lays the list out so
 * the row's holder exists. It then checks the row's text and checkbox and long-presses it. The
 * action stream must then carry exactly one LongClick for that item.
 */
package ui.messages.threadslist

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import devices.ParcelableUnitId
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.messages.models.MessageListItem
import ui.messages.models.ThreadItemModel
import ui.stringformat.DateFormatter

/**
 * The threads list's rows: a thread's row shows its latest message, and a long press on it reports
 * the thread (the list then starts selecting, with that thread selected).
 */
@RunWith(RobolectricTestRunner::class)
class MessageThreadsListAdapterTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun rowShowsTheLatestMessageAndLongPressReportsTheThread() {
        val adapter = MessageThreadsListAdapter(context, DateFormatter(context))
        // Subscribes before any interaction, so the long press is recorded.
        val actions = adapter.itemClicks().test()
        val item = MessageListItem.MessageThreadListItemModel(
            thread = ThreadItemModel(UUID.randomUUID(), ParcelableUnitId(77)),
            lastMessageStatus = 0,
            lastMessageContent = "on my way",
            lastMessageCreationDate = Date(5_000),
            lastMessageReceivedDate = null,
            addresses = emptyList(),
            selectable = true,
        )
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        list.adapter = adapter
        // View mode, an empty selection and no extra devices. This is the plain, non-editing row.
        adapter.updateState(listOf(item), emptySet(), ViewType.View, emptyList())
        // Exact 480 by 800 specs give the list room to bind position 0. Without layout
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        val row = list.findViewHolderForAdapterPosition(0) as ThreadListItemViewHolder
        assertEquals("on my way", row.recentMessageView.text.toString())
        // In View mode the row's checkbox is hidden.
        assertEquals(View.GONE, row.checkBox.visibility)
        row.threadLayout.performLongClick()
        // Exactly one action, a LongClick carrying the same item that was bound.
        actions.assertValues(MessageThreadsListAdapter.ItemAction.LongClick(item))
    }
}
