/*
 * Tests two paths of the Messages tab inside the app's process: deleting a thread through the
 * store that the component injects, and the navigation graph's route from the SOS history to a
 * message's details. The delete test gets the DAO and the store by injecting fragments that are
 * never shown. The navigation test inflates the real graph with a navigator that creates no
 * fragments.
 */
package ui.messages

import android.app.Activity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import app.device.UnitId
import app.injection.ComponentProvider
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.MessageAddress
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import ui.devices.DeviceInfoFragment
import ui.devices.sos.SosMessageThreadFragmentDirections
import ui.devices.sos.SosMessageThreadFragment
import ui.messages.threadslist.MessageThreadsListDirections

/** The Messages tab's thread list and SOS history, over the app's own message store and navigation graph. */
@RunWith(AndroidProcessRunner::class)
class MessagesScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The thread list's Delete: called from the list's main-thread scope, it removes the thread and its messages. */
    @Test
    fun deletingAThreadFromTheListRemovesItWithItsMessages() {
        val component = (app as ComponentProvider).component
        // These fragments are only injection targets: they hand over the component's DAO and
        // message store and are never shown.
        val dao = DeviceInfoFragment().also(component::inject).messagesDao
        // The component's one message store, which the thread list is handed too.
        val source = SosMessageThreadFragment().also(component::inject).messagesDataSource
        val thread = ThreadEntity(UUID.randomUUID(), UnitId(77u), Addresses(setOf(MessageAddress("ann@example.com"))), false, null, null, null)
        val message = MessageEntity(UUID.randomUUID(), thread.deviceUnitId, thread.uuid, 1, Date(1_000), Date(1_000), null, null, 0,
            "hello", null, null, null, null, null, null, false, null, null)
        // The writes run on Dispatchers.IO because the test thread is Robolectric's main thread,
        // and Room refuses queries there unless they are allowed.
        runBlocking(Dispatchers.IO) {
            dao.insertThreadSync(thread)
            dao.upsertMessage(message)
        }

        // This runBlocking stays on the main thread, as the list's scope would, and deleteThreads
        // must return true.
        assertTrue(runBlocking { source.deleteThreads(listOf(thread.uuid)) })
        runBlocking(Dispatchers.IO) {
            assertEquals(null, dao.getThreadSync(thread.uuid))
            assertEquals(emptyList<MessageEntity>(), dao.getMessagesForThreads(listOf(thread.uuid)))
        }
    }

    /**
     * Registered under the annotation's name, this navigator only creates plain destinations, so
     * navigating records each destination without making a fragment.
     */
    @Navigator.Name("fragment")
    class FragmentDestinations : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    /** The SOS history that the Messages tab opens: a tapped message opens its details. */
    @Test
    fun aMessageOfTheTabsSosHistoryOpensItsDetails() {
        val nav = NavController(Robolectric.buildActivity(Activity::class.java).setup().get()).apply {
            navigatorProvider.addNavigator(FragmentDestinations())
            // The same navigator is registered again as dialog, so the graph's dialog destinations
            // inflate too.
            navigatorProvider.addNavigator("dialog", FragmentDestinations())
            setGraph(R.navigation.nav_graph)
        }
        nav.navigate(R.id.nav_graph_messages)
        nav.navigate(MessageThreadsListDirections.actionMessagesToSosMessageThread(77L, true))
        // With isEmergencyMessage set, the details open at the map destination.
        nav.navigate(SosMessageThreadFragmentDirections.actionSosMessageThreadToMessageDetails(UUID.randomUUID().toString(), isEmergencyMessage = true))
        assertEquals(R.id.messageDetailsMap, nav.currentDestination?.id)
    }
}
