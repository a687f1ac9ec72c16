/*
 * Builds an in-memory Room database for each test instance, wraps it in MessagesDatabaseAccessor
 * and works through the DAOs it hands out, closing the database after each test. The first test
 * writes a thread and a message, reads them by status and by thread, updates the status through a
 * lambda, then clears all tables. The second saves a device's capabilities through a DAO created
 * for a chosen set of inReach features. It reads them back through that DAO and through one
 * created for every feature.
 */
package app.messages.database

import androidx.room.Room
import app.device.UnitId
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.messages.dao.getMessageThreads
import com.garmin.explore.database.inreach.messages.tables.Addresses
import com.garmin.explore.database.inreach.messages.tables.AddressSet
import com.garmin.explore.database.inreach.messages.tables.DbMessageId
import com.garmin.explore.database.inreach.messages.tables.MessageAddress
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import com.garmin.explore.database.inreach.messages.tables.CapabilitySaver
import com.garmin.explore.database.inreach.messages.tables.SpecialAddress
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.Capabilities.InReachCapability
import com.garmin.explore.devicedefs.smart.MessagingCapability
import app.kotlin.UnsignedInt
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A message stored through the accessor's DAO reads back with its status and thread; a status
 * update through the DAO's default is seen on the next read; a thread's unresolved address ids
 * survive the round trip; clearAllTables empties the store. Capabilities saved as the device
 * reports them read back masked to the inReach features the store was built for.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesDatabaseAccessorTest {

    /**
     * In memory, so nothing lasts beyond this instance; main-thread queries are allowed because
     * the Sync DAO calls run straight on the test thread.
     */
    private val roomDb = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RoomMessagesDatabase::class.java)
        .allowMainThreadQueries().build()
    private val accessor = MessagesDatabaseAccessor(roomDb)
    private val dao = accessor.getMessagesDao()
    /**
     * 3,000,000,001 is above Int.MAX_VALUE (2,147,483,647), so reading the id back checks that the
     * unsigned value survives storage without turning negative.
     */
    private val unit = UnitId(3_000_000_001u)

    @After
    fun close() = roomDb.close()

    /**
     * Only the uuid, thread and status vary; the date, position, content and notify flag are the
     * same for every message.
     */
    private fun message(uuid: UUID, thread: UUID, status: Int) = MessageEntity(
        uuid, unit, thread, 1, Date(1_000), null, null, null, status, "hello",
        null, 45.5, -122.5, null, null, null, true, null, null,
    )

    @Test
    fun storedMessageReadsBackWithItsStatus() = runBlocking {
        val threadUuid = UUID.randomUUID()
        val messageUuid = UUID.randomUUID()
        // The thread is stored with unresolved address ids 4 and 9, which its read below expects
        // back as the same set.
        dao.insertThread(ThreadEntity(threadUuid, unit, Addresses(setOf(MessageAddress("a@b.c"))), false, null, null, AddressSet(setOf(4, 9))))
        dao.insertMessage(message(messageUuid, threadUuid, 4))

        val stored = dao.getMessageStatusesSync(listOf(messageUuid), unit).single()
        assertEquals(DbMessageId(messageUuid, unit), stored.id)
        assertEquals(4, stored.status)
        val thread = dao.getMessageThreads(unit).single()
        assertEquals(AddressSet(setOf(4, 9)), thread.thread!!.unresolvedAddresses)
        assertEquals(listOf("hello"), thread.messages.map { it.content })

        // processMessagesWith applies the lambda to the status of each listed message and returns
        // how many it updated: 1 here, with status 4 becoming 5.
        assertEquals(1, dao.processMessagesWith(listOf(DbMessageId(messageUuid, unit))) { it.status + 1 })
        assertEquals(5, dao.getMessageStatuses(listOf(messageUuid), unit).single().status)

        // After clearing, the thread lookup returns null instead of the stored thread.
        accessor.clearAllTables()
        assertNull(dao.getThreadSync(threadUuid))
    }

    @Test
    fun savedCapabilitiesReadBackMaskedToTheFeaturesTheStoreWasBuiltFor() = runBlocking {
        // This DAO is built for TRACKING and WEATHER only.
        val store = accessor.createCapabilityDao(setOf(InReachCapability.TRACKING, InReachCapability.WEATHER))
        val device = Capabilities(
            inReachCapabilities = setOf(InReachCapability.WEATHER, InReachCapability.CONTACT_SYNC),
            messagingCapabilities = setOf(MessagingCapability.CASUAL, MessagingCapability.MEDIA_MESSAGING),
            addressCapabilities = setOf(Capabilities.AddressCapability.IMEI),
            maxCasualMessageSize = UnsignedInt(160),
        )

        // saveCapabilities takes the continuation as its last argument;
        // suspendCoroutineUninterceptedOrReturn passes the current one, so the call either returns
        // its result directly or resumes this coroutine once saving completes.
        suspendCoroutineUninterceptedOrReturn<Any?> { CapabilitySaver.saveCapabilities(store, unit, device, it) }

        val read = store.findByUnitId(unit)!!
        // The device reported WEATHER and CONTACT_SYNC; intersected with the DAO's TRACKING and
        // WEATHER, only WEATHER is left. Messaging and address capabilities are not masked.
        assertEquals(setOf(InReachCapability.WEATHER), read.inReachCapabilities)
        assertEquals(device.messagingCapabilities, read.messagingCapabilities)
        assertEquals(device.addressCapabilities, read.addressCapabilities)
        // Special addresses that were never reported read back as an empty set, while the
        // unreported binary message size reads back as null.
        assertEquals(emptySet<SpecialAddress>(), read.specialAddressCapabilities)
        assertEquals(UnsignedInt(160), read.maxCasualMessageSize)
        assertNull(read.maxBinaryMessageSize)
        // A DAO built for every feature sees both reported features, so the full set was stored
        // and the masking happens on read.
        assertEquals(device.inReachCapabilities, accessor.createCapabilityDao(InReachCapability.values().toSet()).findByUnitId(unit)!!.inReachCapabilities)
        // observeAll masks the same way as findByUnitId.
        assertEquals(listOf(setOf(InReachCapability.WEATHER)), store.observeAll().blockingFirst().map { it.inReachCapabilities })
        assertNull(store.findByUnitId(UnitId(7u)))
    }
}
