/*
 * Builds MessengerIntegrationService through its factory over in-memory databases and tests three
 * things: the unit ids stream, the check of whether a unit may be delegated, and the deletion of a
 * unit's device data. Delegation depends on the installed package's provider, reused from
 * GarminMessengerAppDeviceRetrieverImplTest, and on capability rows saved here. Each in-memory
 * database is recorded as it opens and closed after every test.
 */
package devices.messages

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import androidx.core.app.NotificationCompat
import androidx.room.Room
import androidx.room.RoomDatabase
import app.device.UnitId
import app.messages.database.MessagesDatabaseAccessor
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.device.pairing.database.GcmCacheDaoProvider
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.explore.database.inreach.livetrack.InReachTrackPointDaoFactory
import com.garmin.explore.database.inreach.livetrack.RoomLiveTrackDatabase
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.database.inreach.messages.tables.DbCapabilityImpl
import com.garmin.explore.database.inreach.messages.tables.MessageEntity
import com.garmin.explore.database.inreach.messages.tables.ThreadEntity
import com.garmin.explore.database.inreach.weather.RoomWeatherDatabase
import com.garmin.explore.devicedefs.smart.Capabilities.InReachCapability
import com.garmin.explore.devicedefs.smart.MessagingCapability
import devices.GarminMessengerAppDeviceRetrieverImpl
import devices.GarminMessengerAppDeviceRetrieverImplTest
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weather.WeatherDatabaseWrapper

/**
 * The store of the units whose messages the Messenger app handles, built as the app's factory
 * builds it over its databases: its unit ids stream, who may be delegated, and the device data
 * dropped when a unit leaves.
 */
@RunWith(RobolectricTestRunner::class)
class MessengerIntegrationServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val databases = mutableListOf<RoomDatabase>()
    /**
     * Every database opened through this helper is added to databases, so close() can shut it
     * after the test.
     */
    private fun <T : RoomDatabase> db(type: Class<T>): T =
        Room.inMemoryDatabaseBuilder(context, type).allowMainThreadQueries().build().also { databases += it }

    private val messages = MessagesDatabaseAccessor(db(RoomMessagesDatabase::class.java))
    private val capabilities = messages.createCapabilityDao(InReachCapability.values().toSet())
    /**
     * Each db(...) inside a lambda opens a fresh database only when the factory calls that lambda.
     */
    private val service = MessengerIntegrationServiceFactory(
        { GarminMessengerAppDeviceRetrieverImpl(context) },
        { capabilities },
        { GcmCacheDaoProvider(db(GcmCacheRoomDatabase::class.java)).getGcmCacheDevicesDao() },
        { messages.getMessagesDao() },
        { messages.createSyncHistoryDao() },
        { db(RoomGarminCustomerDatabase::class.java).registeredDeviceDao },
        { messages.createPresetMessagesDao() },
        { messages.createWebSyncHistoryDao() },
        { InReachTrackPointDaoFactory(db(RoomLiveTrackDatabase::class.java)).createTrackPointDao() },
        { WeatherDatabaseWrapper(db(RoomWeatherDatabase::class.java)).getWeatherDao() },
        { MessagesNotificationsFactory.newInstance(context) },
    ).get()

    private val a = UnitId(42u)
    private val b = UnitId(43u)

    @After
    fun close() = databases.forEach { it.close() }

    @Test
    fun unitIdsStreamEmitsEachChangeOnce() {
        // The test observer records the current value first, which is the empty set.
        val seen = service.getUnitIdsObservable().test()
        val checker = DelegationChecker(service)

        service.addUnitId(a)
        // Adding a unit that is already held emits nothing, so {a} appears only once.
        service.addUnitId(a)
        service.addUnitId(b)
        // The assertion below requires this read to stay {a, b} after the removals that follow.
        val held = service.unitIds
        service.removeUnitId(a)
        // Removing a unit that is not held emits nothing.
        service.removeUnitId(UnitId(7u))

        seen.assertValues(emptySet(), setOf(a), setOf(a, b), setOf(b))
        assertEquals(setOf(a, b), held)
        // DelegationChecker reports a unit as eligible only while it is held: a was removed, so it
        // is false, and b is still held, so it is true.
        assertFalse(checker.isEligible(a))
        assertTrue(checker.isEligible(b))
        service.clearUnitIds()
        assertFalse(service.isUnitDelegated(b))
    }

    @Test
    fun aUnitIsDelegableOnlyWhenMessengerKnowsItAndItUsesTheIrisService() = runBlocking {
        // The retriever is not idle before any query has run.
        assertFalse(service.getIsDeviceRetrieverIdle())
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.garmin.android.apps.messenger" })
        Robolectric.buildContentProvider(GarminMessengerAppDeviceRetrieverImplTest.MessengerDevices::class.java)
            .create(ProviderInfo().apply { authority = "com.garmin.android.apps.messenger.contentprovider.devices" })
        suspend fun save(unit: UnitId, messaging: Set<MessagingCapability>) = capabilities.save(
            DbCapabilityImpl.create(unit, emptySet(), messaging, emptySet(), emptySet(), null, null, null),
        )
        save(a, setOf(MessagingCapability.USES_IRIS_SERVICE))
        // Unit 4294967295 is the provider's -1 row, so it is known to the provider, but it has
        // only CASUAL messaging.
        save(UnitId(4_294_967_295u), setOf(MessagingCapability.CASUAL))
        save(b, setOf(MessagingCapability.USES_IRIS_SERVICE))

        assertTrue(service.canDelegateToMessenger(a))
        assertFalse(service.canDelegateToMessenger(UnitId(4_294_967_295u)))
        // Unit 43 has the Iris capability but the provider lists only 42 and -1, so both
        // conditions are needed.
        assertFalse(service.canDelegateToMessenger(b))
        assertTrue(service.getIsDeviceRetrieverIdle())
    }

    @Test
    fun leavingUnitLosesItsThreadsMessagesAndTheirNotifications() = runBlocking {
        val dao = messages.getMessagesDao()
        // Stores one thread and one message for the unit; the message records the given
        // notification id.
        suspend fun store(unit: UnitId, notificationId: Int?): UUID {
            val thread = UUID.randomUUID()
            dao.insertThread(ThreadEntity(thread, unit, null, false, null, null, null))
            dao.insertMessage(MessageEntity(
                UUID.randomUUID(), unit, thread, 1, Date(1_000), null, null, null, 4, "hi",
                null, null, null, null, null, null, true, null, notificationId,
            ))
            return thread
        }
        val leaving = store(a, 7)
        val staying = store(b, 8)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notifications 7 and 8 match the ids stored on a's and b's messages.
        listOf(7, 8).forEach { manager.notify(it, NotificationCompat.Builder(context, "c").setSmallIcon(1).build()) }

        // Trace: a's thread and messages are deleted and notification 7 is cancelled, while b's
        // thread, message and notification 8 stay.
        service.deleteInReachData(a)

        assertNull(dao.getThreadSync(leaving))
        assertEquals(emptyList<MessageEntity>(), dao.getMessageIdsForDevice(a))
        assertNotNull(dao.getThreadSync(staying))
        assertEquals(listOf(8), dao.getMessageIdsForDevice(b).map { it.notificationId })
        assertEquals(listOf(8), manager.activeNotifications.map { it.id })
    }
}
