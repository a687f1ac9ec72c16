/*
 * Runs the thread screen against the app's real component and database. It writes a thread and one
 * message through the DAO from DatabaseFactory, then opens the fragment with that thread's uuid
 * and device id as arguments. Once the list shows the stored message, the test types a text, taps
 * send and polls the DAO until a second message exists. It then checks the new row's content,
 * category, device and status. waitUntil drives the main looper between checks, because loading
 * and storing finish asynchronously.
 */
package ui.messages.thread

import android.os.Looper
import android.widget.Button
import android.widget.EditText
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

/** The thread screen as the app's component injects it: it lists the thread's messages, and a text sent from its entry is stored outgoing in the thread. */
@RunWith(RobolectricTestRunner::class)
class MessageThreadFragmentTest {

    @Test
    fun aSentTextIsStoredAsOutgoingInTheThread() {
        val app = RuntimeEnvironment.getApplication()
        val dao = DatabaseFactory(app).createMessagesRepository().getMessagesDao()
        // The thread has device 77 and one address. The remaining constructor fields are false or
        // null.
        val thread = ThreadEntity(UUID.randomUUID(), UnitId(77u), Addresses(setOf(MessageAddress("ann@example.com"))), false, null, null, null)
        runBlocking(Dispatchers.IO) { // Room refuses the main thread
            // The thread row goes in first, and the message then refers to it through thread.uuid
            // and its device id.
            dao.insertThreadSync(thread)
            dao.upsertMessage(
                MessageEntity(
                    UUID.randomUUID(), thread.deviceUnitId, thread.uuid, 1, Date(1_000), Date(1_000), null, null, 0,
                    "hello", null, null, null, null, null, null, false, null, null,
                )
            )
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Gives the content view a NavController, so the fragment finds one when it looks up
        // navigation from its view.
        Navigation.setViewNavController(activity.findViewById(android.R.id.content), NavController(activity))
        val screen = MessageThreadFragment().apply {
            // The arguments carry the thread uuid as a string and the device as a Long. That 77
            // matches the thread's UnitId(77u).
            arguments = bundleOf("messageThread" to thread.uuid.toString(), "deviceUnitId" to 77L)
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        val messages = screen.requireView().findViewById<RecyclerView>(R.id.messages)
        // Waits for the seeded message, so sending happens only after the screen has loaded the
        // thread.
        waitUntil { messages.adapter?.itemCount == 1 }

        screen.requireView().findViewById<EditText>(R.id.newMessageEditText).setText("on my way")
        screen.requireView().findViewById<Button>(R.id.sendButton).performClick()

        // Each call queries again on the IO dispatcher, so every poll sees the current rows rather
        // than a cached list.
        val stored = { runBlocking(Dispatchers.IO) { dao.getMessagesForThreads(listOf(thread.uuid)) } }
        waitUntil { stored().size == 2 }
        val sent = stored().single { it.content == "on my way" }
        // Category 0 and status 4 are the values the send path must store for the new message. The
        // device id must be the thread's.
        assertEquals(0, sent.category)
        assertEquals(UnitId(77u), sent.deviceUnitId)
        assertEquals(4, sent.status)
    }

    /**
     * Tries up to 400 times, 25 ms apart (about 10 seconds), idling the main looper before each
     * check. If the condition never holds it throws AssertionError.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("not reached")
    }
}
