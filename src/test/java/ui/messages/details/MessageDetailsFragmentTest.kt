/*
 * Opens MessageDetailsFragment for a message stored through the app's messages DAO, with the
 * fragment's dependencies coming from the app's own injection. open() writes the thread and its
 * message on the IO dispatcher. It then adds the fragment to a bare AppCompatActivity whose
 * content view carries a NavController without a graph, passing the message uuid as the string
 * argument "uuid". Rows and deletions appear asynchronously, so waitUntil idles the main looper
 * and polls, failing after 400 rounds.
 */
package ui.messages.details

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.device.UnitId
import com.garmin.android.apps.explore.R
import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.MessageAddress
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import database.DatabaseFactory
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.details.DataFieldAdapterModel.FieldId
import ui.details.DataFieldModelData
import ui.details.DetailsFieldListAdapter

/** A thread's message opened in its details screen, as the app's component injects it. */
@RunWith(RobolectricTestRunner::class)
class MessageDetailsFragmentTest {
    /**
     * The tests pass only if the fragment reads the rows written through this DAO.
     */
    private val dao = DatabaseFactory(RuntimeEnvironment.getApplication()).createMessagesRepository().getMessagesDao()
    /**
     * A thread with one address, not an emergency.
     */
    private val thread = ThreadEntity(UUID.randomUUID(), UnitId(77u), Addresses(setOf(MessageAddress("ann@example.com"))), false, null, null, null)
    /**
     * The message refers to the thread through its unit id and uuid; its text "hello" is what the
     * first test expects to see.
     */
    private val message = MessageEntity(
        UUID.randomUUID(), thread.deviceUnitId, thread.uuid, 1, Date(1_000), Date(1_000), null, null, 0,
        "hello", null, 45.0, 7.0, null, null, null, false, null, null,
    )

    @Test
    fun anIncomingMessageShowsItsTextAndSender() {
        val fields = open().requireView().findViewById<RecyclerView>(R.id.fields)
        val rows = { (fields.adapter as DetailsFieldListAdapter).currentList }
        // The sender's row comes once the sender is looked up, which may be after the text's.
        waitUntil { rows().any { it.id == FieldId.Message } && rows().any { it.id == FieldId.From } }
        // The message row's value is the plain text.
        assertEquals(DataFieldModelData.TextValue("hello"), rows().single { it.id == FieldId.Message }.value)
        // Exactly one sender row is shown.
        assertEquals(1, rows().count { it.id == FieldId.From })
    }

    @Test
    fun confirmingTheDeleteRemovesTheMessage() {
        // Calls the confirmed-deletion path directly, without showing any dialog.
        open().deleteMessageConfirmed()
        // The DAO is queried on IO for every poll until the thread has no messages; waitUntil
        // throws if that never happens.
        waitUntil { runBlocking(Dispatchers.IO) { dao.getMessagesForThreads(listOf(thread.uuid)) }.isEmpty() }
    }

    private fun open(): MessageDetailsFragment {
        runBlocking(Dispatchers.IO) { // Room refuses the main thread
            dao.insertThreadSync(thread)
            dao.upsertMessage(message)
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Code in the fragment that asks this view hierarchy for a NavController gets this one.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val screen = MessageDetailsFragment().apply { arguments = bundleOf("uuid" to message.uuid.toString()) }
        // commitNow runs the view creation synchronously, so requireView works once open()
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Up to 400 rounds of idling, checking and a 25 ms sleep, about ten seconds plus looper
        // work; the condition is checked after each idle.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("not reached")
    }
}
