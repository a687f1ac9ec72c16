/*
 * Tests the messaging store built by MessagesDataSourceFactory over an in-memory Room database,
 * whose DAOs the tests also read and write directly. The emergency delegate is a proxy that
 * records what the store sends to a device, so the tests assert on the recorded calls. Most tests
 * store a device message with syncContacts, resolve the grouped thread, and read back through the
 * store's queries for messages, address models, unread threads, notification IDs and the thread
 * list. One test also builds the messaging manager's database callbacks over the same store.
 */
package ui.messages

import android.content.Context
import androidx.room.Room
import app.device.UnitId
import app.messages.database.MessagesDatabaseAccessor
import app.model.Message
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.AccountManager
import com.garmin.account.AppInfo
import com.garmin.account.network.GarminAccountService
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.devicedefs.smart.DeviceMessage
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.devicedefs.smart.SendEmergencyMessageResponseStatus
import com.garmin.explore.database.inreach.messages.tables.ContactEntity
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import com.garmin.explore.sync.messages.MessageMapper
import com.garmin.network.ErrorParser
import devices.ExploreDeviceRetrieverTest.Companion.answering
import com.garmin.explore.database.inreach.messages.tables.AddressSet
import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.MessageAddress
import com.garmin.explore.database.inreach.messages.tables.UnresolvedThread
import devices.messages.MessagesNotificationsFactory
import devices.messages.MessagingManagerFactory
import devices.messages.MessengerIntegrationService
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.feedback.FeedbackTriggersRepository
import ui.messages.contacts.AddressFormatter
import ui.messages.contacts.ContactsRepository

/**
 * The messaging store built by its factory: a message that the device sends is stored in the
 * thread of its addresses, read back (and so marked read) by getThreadMessages, and its status
 * goes back to the device as a status notification.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesDataSourceTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed because the tests call the DAOs directly from the test
     * thread inside runBlocking.
     */
    private val roomDb = Room.inMemoryDatabaseBuilder(context, RoomMessagesDatabase::class.java)
        .allowMainThreadQueries().build()
    private val messages = MessagesDatabaseAccessor(roomDb)
    private val dao = messages.getMessagesDao()
    /**
     * Each emergency request is kept as the unit plus the third and fourth arguments; the second
     * argument is not recorded.
     */
    private val emergencies = mutableListOf<Triple<UnitId, String?, Boolean>>()
    private val sent = mutableListOf<Pair<UnitId, List<MessageServiceModel.MessageStatusNotification>>>()
    /**
     * Only sendMessages and sendEmergencyMessageRequest get an answer. Any other delegate call
     * throws UnsupportedOperationException, so a test that reaches one fails.
     */
    private val delegate = Proxy.newProxyInstance(
        EmergencyMessagingDelegate::class.java.classLoader, arrayOf(EmergencyMessagingDelegate::class.java),
    ) { _, method, args ->
        when (method.name) {
            "sendMessages" -> {
                @Suppress("UNCHECKED_CAST")
                sent += args[0] as UnitId to args[1] as List<MessageServiceModel.MessageStatusNotification>
                Unit
            }
            "sendEmergencyMessageRequest" -> {
                emergencies += Triple(args[0] as UnitId, args[2] as String?, args[3] as Boolean)
                SendEmergencyMessageResponseStatus.Ok
            }
            else -> throw UnsupportedOperationException(method.name)
        }
    } as EmergencyMessagingDelegate
    /**
     * Starts as an empty set, so no unit counts as connected unless a test pushes a new set.
     */
    private val connected = BehaviorSubject.createDefault(emptySet<UnitId>())
    private val contactsDao = messages.createContactsDao()
    private val formatter = AddressFormatter(context)
    /**
     * Every dependency is passed as a lambda. The store shares dao and contactsDao with the test,
     * so rows the test inserts are the rows the store reads.
     */
    private val source = MessagesDataSourceFactory(
        { contactsDao },
        { dao },
        { answering<com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager>("observeConnectedDevices" to connected) },
        { delegate },
        { AppInfo("1.0", "phone", "15") },
        { MessageMapper() },
        { formatter },
        { ContactsRepository(formatter, context.contentResolver, context.resources) },
        {
            AccountManager.ExploreAccessTokenRetriever(
                answering(),
                GarminAccountService.GarminAccountServiceProvider(ErrorParser.build(emptyList()), answering()),
            )
        },
        { answering<com.garmin.account.database.RegisteredDeviceDao>() },
        { context },
        { GcmCacheDevicesDao(answering()) },
        { answering<com.garmin.analytics.AnalyticsEventTracker>() },
        { FeedbackTriggersRepository(RxSharedPreferences.create(context.getSharedPreferences("feedback", Context.MODE_PRIVATE))) },
        {
            MessengerIntegrationService(
                answering(), answering(), GcmCacheDevicesDao(answering()), dao, messages.createSyncHistoryDao(),
                answering(), messages.createPresetMessagesDao(), answering(), answering(), answering(),
                MessagesNotificationsFactory.newInstance(context),
            )
        },
    ).get()
    private val unit = UnitId(77u)

    @After
    fun close() = roomDb.close()

    @Test
    fun deviceMessageIsStoredReadBackAsReadAndItsStatusSentBack() = runBlocking {
        val uuid = UUID.randomUUID()
        val text = DeviceMessage.TextMessage(addresses = listOf("ann@example.com"), text = "hi", createTime = Date(5_000))
        val message = Message(uuid, true, setOf(MessageStatus.UNREAD), text, null)
        // Stores the message under unit 77. The thread is then found by grouping the same message
        // with MessageMapper and resolving its unresolved thread.
        source.syncContacts(unit, message)

        val unresolved = with(MessageMapper()) { listOf(message).groupMessages(unit) }.single().unresolvedThread
        val thread = source.resolveThread(unresolved)
        // The first read returns the message with status 0 and the second returns nothing. Reading
        // a thread's messages therefore marks them read, and a later call no longer lists them.
        val read = source.getThreadMessages(thread.uuid).blockingGet()
        assertEquals(listOf(uuid to 0), read.map { it.uuid to it.status })
        assertEquals(emptyList<Any>(), source.getThreadMessages(thread.uuid).blockingGet())

        // The notification carries an empty status set where the message was stored with UNREAD,
        // and it reaches unit 77 in a single sendMessages call.
        source.sendMessageStatusNotification(read)
        val (to, notifications) = sent.single()
        assertEquals(unit, to)
        assertEquals(listOf(uuid to emptySet<MessageStatus>()), notifications.map { it.uuid to it.status })
    }

    @Test
    fun aSentPresetIsStoredOutgoingInItsThreadWithItsId() = runBlocking {
        val thread = source.resolveThread(UnresolvedThread(unit, false, presetId = 2))
        // The preset ID given here is kept on the stored row; category and status are checked as
        // the raw numbers the DAO holds.
        source.sendMessage(thread.uuid, "Checking in", Date(9_000), null, unit, presetId = 2)
        val stored = dao.getMessagesForThreads(listOf(thread.uuid)).single()
        assertEquals(listOf(0, 4, 2), listOf(stored.category, stored.status, stored.presetId))
    }

    @Test
    fun threadAddressesAreMatchedToTheContactThatHoldsThem() = runBlocking {
        val message = Message(
            UUID.randomUUID(), true, setOf(MessageStatus.UNREAD),
            DeviceMessage.TextMessage(addresses = listOf("ann@example.com", "bob@example.com"), text = "hi", createTime = Date(5_000)),
            null,
        )
        source.syncContacts(unit, message)
        val unresolved = with(MessageMapper()) { listOf(message).groupMessages(unit) }.single().unresolvedThread
        val thread = source.resolveThread(unresolved)
        // The contact is inserted only after the thread is resolved, yet it is still matched.
        // Bob's address, which has no contact, comes back with a null contact rather than being
        // left out.
        contactsDao.insertContact(ContactEntity(UUID.randomUUID(), "Ann", null, "ann@example.com", null, null, 3L))

        val models = source.getAddressModelsForThread(thread.uuid).blockingFirst()
        assertEquals(
            mapOf("ann@example.com" to "Ann", "bob@example.com" to null),
            models.associate { it.address to it.contact?.firstName },
        )
    }

    /**
     * The foreground service's unread threads: an unread message from the device comes with its
     * thread's addresses matched to the contacts; once
     * marked notified it no longer asks for a notification, and a notification id stored for it
     * is found again and the next id is above it.
     */
    @Test
    fun unreadThreadsComeWithTheirContactsAndAreNotifiedOnce() = runBlocking {
        val uuid = UUID.randomUUID()
        val message = Message(
            uuid, true, setOf(MessageStatus.UNREAD),
            DeviceMessage.TextMessage(addresses = listOf("ann@example.com"), text = "hi", createTime = Date(5_000)),
            null,
        )
        source.syncContacts(unit, message)
        contactsDao.insertContact(ContactEntity(UUID.randomUUID(), "Ann", null, "ann@example.com", null, null, 3L))

        val threads = source.threadsWithMessages()
        // Each blockingFirst on threads subscribes again and takes the first value, so the read
        // after markAsNotified sees the updated flag.
        val unread = threads.blockingFirst().single()
        assertEquals(listOf(uuid to true), unread.messages.map { it.uuid to it.shouldNotify })
        assertEquals(listOf("Ann"), unread.addresses!!.map { it.contact?.firstName })

        source.markAsNotified(listOf(uuid))
        assertEquals(listOf(false), threads.blockingFirst().single().messages.map { it.shouldNotify })

        assertFalse(source.hasNotification(uuid))
        // If the next ID is n, storing n for this message makes the next ID n + 1.
        val id = source.getNextNotificationId()
        source.setMessageNotificationId(uuid, id)
        assertTrue(source.hasNotification(uuid))
        assertEquals(id + 1, source.getNextNotificationId())
    }

    @Test
    fun emergencyRequestGoesToTheDeviceAsAnEmergency() = runBlocking {
        // Returns true because the proxy answers Ok, and the flag recorded in the fourth argument
        // is true.
        assertTrue(source.sendEmergencyMessageRequest(unit, "help"))
        assertEquals(listOf(Triple(unit, "help", true)), emergencies)
    }

    /**
     * The messaging manager's database callbacks (built by their factory over this store): a text
     * written while the device was away comes back at its sync with its thread's addresses, and
     * the addresses that the device resolves for a thread's codes go into that thread.
     */
    @Test
    fun databaseCallbacksHandTheDeviceWaitingTextsAndStoreResolvedAddresses() = runBlocking {
        // The capability DAO is made from an empty set, and the store is passed in through a
        // dagger.Lazy over the same source the test uses.
        val callbacks = MessagingManagerFactory.newInstance(
            messages.createCapabilityDao(emptySet()), dagger.Lazy { source },
        )
        // The thread starts with one known address and the unresolved codes 1 and 2.
        val thread = source.resolveThread(
            UnresolvedThread(unit, false, Addresses(setOf(MessageAddress("ann@example.com"))), unresolvedAddresses = AddressSet(setOf(1, 2))),
        )
        source.sendMessage(thread.uuid, "on my way", Date(9_000), null, unit)
        // A second text on the same thread, but for unit 78, must not come back at unit 77's sync;
        // the single() below checks this.
        source.sendMessage(thread.uuid, "other unit", Date(9_000), null, UnitId(78u))

        val waiting = callbacks.onSync(unit).single()
        assertEquals("on my way", waiting.messageText)
        assertEquals(listOf("ann@example.com"), waiting.addresses)
        assertEquals(setOf(1, 2), waiting.unresolvedAddresses)
        assertEquals(false, waiting.isEmergencyText)

        // Code 2 resolves to Bob's address. The thread's addresses become Ann's plus Bob's, and
        // the unresolved codes shrink from {1, 2} to {1}.
        callbacks.onMessages(unit, listOf(MessageServiceModel.AddressModel(2, listOf("bob@example.com"))))
        val stored = dao.getThreadSync(thread.uuid)!!
        assertEquals(setOf("ann@example.com", "bob@example.com"), stored.addresses!!.set.map { it.value }.toSet())
        assertEquals(setOf(1), stored.unresolvedAddresses!!.set)
    }

    /** The Messages tab's threads list: one row a thread, with the thread's latest message. */
    @Test
    fun threadListRowCarriesTheThreadsLatestMessage() = runBlocking {
        // Both messages go to the same address, so they land in one thread; the one created at
        // 9000 is the latest.
        listOf("first" to 5_000L, "latest" to 9_000L).forEach { (text, time) ->
            val content = DeviceMessage.TextMessage(addresses = listOf("ann@example.com"), text = text, createTime = Date(time))
            source.syncContacts(unit, Message(UUID.randomUUID(), true, setOf(MessageStatus.UNREAD), content, null))
        }
        val row = source.threadListItems.blockingFirst().single()
        // The single row shows the text with the later create time, and its addresses are the
        // thread's one address.
        assertEquals("latest" to listOf("ann@example.com"), row.lastMessageContent to row.addresses.map { it.address })
    }
}
