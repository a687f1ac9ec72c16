/*
 * Checks how the recipients screen orders a thread's addresses. The test application builds a real
 * messages data source over an in-memory Room database plus stub collaborators, and its injector
 * hands that source to ThreadContactsFragment. The test syncs contacts for a two-address message
 * and resolves its thread through the same source. It then stores a contact for only the first
 * address, so the screen sees one known and one unknown recipient. After the adapter reaches five
 * items, the test checks their kinds and that the known item carries the stored contact.
 */
package ui.messages.thread

import android.content.Context
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import app.device.UnitId
import app.messages.database.MessagesDatabaseAccessor
import app.model.Message
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.AccountManager
import com.garmin.account.AppInfo
import com.garmin.account.network.GarminAccountService
import com.garmin.android.apps.explore.R
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.messages.tables.ContactEntity
import com.garmin.explore.devicedefs.smart.DeviceMessage
import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.sync.messages.MessageMapper
import com.garmin.network.ErrorParser
import dagger.android.AndroidInjector
import devices.ExploreDeviceRetrieverTest.Companion.answering
import devices.messages.MessagesNotificationsFactory
import devices.messages.MessengerIntegrationService
import hf.InjectingApplication
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.feedback.FeedbackTriggersRepository
import ui.messages.MessagesDataSourceFactory
import ui.messages.contacts.AddressFormatter
import ui.messages.contacts.ContactsRepository

/** A thread's recipients screen: a known contact's section with its footer first, then the unknown addresses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ThreadContactsFragmentTest.App::class)
class ThreadContactsFragmentTest {

    /**
     * Test application that owns the database and the data source. The lazy fields are created on
     * first use, after the application exists.
     */
    class App : InjectingApplication() {
        /**
         * The in-memory database permits main-thread queries because the test inserts a contact
         * directly from its own thread.
         */
        private val messages by lazy {
            MessagesDatabaseAccessor(Room.inMemoryDatabaseBuilder(this, RoomMessagesDatabase::class.java).allowMainThreadQueries().build())
        }
        /**
         * The test writes contacts through this same DAO that the source reads, so the insert is
         * visible to the screen.
         */
        val contactsDao by lazy { messages.createContactsDao() }
        /**
         * Most collaborators are stubs built by answering. The device manager stub gives an empty
         * set of connected devices to observeConnectedDevices, and the integration service reuses
         * the same database's DAOs.
         */
        val source by lazy {
            val formatter = AddressFormatter(this)
            MessagesDataSourceFactory(
                { contactsDao }, { messages.getMessagesDao() },
                { answering<com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager>("observeConnectedDevices" to BehaviorSubject.createDefault(emptySet<UnitId>())) },
                { answering<com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate>() }, { AppInfo("1.0", "phone", "15") }, { MessageMapper() }, { formatter },
                { ContactsRepository(formatter, contentResolver, resources) },
                { AccountManager.ExploreAccessTokenRetriever(answering(), GarminAccountService.GarminAccountServiceProvider(ErrorParser.build(emptyList()), answering())) },
                { answering<com.garmin.account.database.RegisteredDeviceDao>() }, { this }, { GcmCacheDevicesDao(answering()) },
                { answering<com.garmin.analytics.AnalyticsEventTracker>() },
                { FeedbackTriggersRepository(RxSharedPreferences.create(getSharedPreferences("feedback", Context.MODE_PRIVATE))) },
                {
                    MessengerIntegrationService(
                        answering(), answering(), GcmCacheDevicesDao(answering()), messages.getMessagesDao(), messages.createSyncHistoryDao(),
                        answering(), messages.createPresetMessagesDao(), answering(), answering(), answering(),
                        MessagesNotificationsFactory.newInstance(this),
                    )
                },
            ).get()
        }

        /**
         * Only ThreadContactsFragment receives the source. Other injection targets are left
         * untouched.
         */
        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target is ThreadContactsFragment) ThreadContactsFragmentInjector.setMessagesDataSource(target, source)
        }
    }

    @Test
    fun knownContactsComeFirstWithTheirFooterThenOtherAddresses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val app = activity.application as App
        // One text message, flagged true and UNREAD, addressed to two recipients with creation
        // time 5000 ms.
        val message = Message(
            UUID.randomUUID(), true, setOf(MessageStatus.UNREAD),
            DeviceMessage.TextMessage(addresses = listOf("ann@example.com", "bob@example.com"), text = "hi", createTime = Date(5_000)), null,
        )
        // The contacts are synced first, then the single group MessageMapper forms for device 77
        // is resolved into a stored thread. Its uuid becomes the fragment's argument.
        val thread = runBlocking {
            app.source.syncContacts(UnitId(77u), message)
            app.source.resolveThread(with(MessageMapper()) { listOf(message).groupMessages(UnitId(77u)) }.single().unresolvedThread)
        }
        // The contact is stored after the thread and only for the first address. The second
        // address stays unknown.
        app.contactsDao.insertContact(ContactEntity(UUID.randomUUID(), "Ann", null, "ann@example.com", null, null, null))

        val fragment = ThreadContactsFragment().apply { arguments = bundleOf("threadUuid" to thread.uuid.toString()) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.contactsList)
        val adapter = list.adapter as ThreadContactsAdapter
        // Polls for up to 5 seconds for all five items, idling the main looper every 20 ms so the
        // adapter can receive its list.
        val end = System.currentTimeMillis() + 5000
        while (adapter.itemCount < 5 && System.currentTimeMillis() < end) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }

        // Expected order: a header, the known contact, its message footer, a second header, then
        // the unknown address.
        assertEquals(
            listOf("Header", "Contact", "Message", "Header", "Other"),
            adapter.currentList.map { it::class.simpleName },
        )
        // Item 1 is the Contact. Its single address model must be linked to the stored contact
        // named Ann.
        assertEquals("Ann", (adapter.currentList[1] as ThreadContactsAdapter.ThreadContactsItemBuilder.Contact).addressModels.single().contact?.firstName)
    }
}
