/*
 * Builds the delegation service from in-memory databases, a sync service whose eligibility check
 * reads that service, and a fake emergency messaging delegate, then runs
 * MessengerIntegrationObserver between onCreate and onDestroy. Both units get a capability row
 * with the Iris messaging capability. The provider from GarminMessengerAppDeviceRetrieverImplTest
 * knows unit 42 but not 43, so only one of the two reported units should end up delegated.
 */
package devices.messages

import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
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
import com.garmin.explore.database.inreach.weather.RoomWeatherDatabase
import com.garmin.explore.devicedefs.smart.Capabilities.InReachCapability
import com.garmin.explore.devicedefs.smart.MessagingCapability
import com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker
import com.garmin.explore.deviceinteraction.messages.FakeEmergencyMessaging
import com.garmin.explore.sync.library.device.DeviceSyncService
import devices.GarminMessengerAppDeviceRetrieverImpl
import devices.GarminMessengerAppDeviceRetrieverImplTest
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import weather.WeatherDatabaseWrapper

/**
 * The observer hands each unit that the messaging delegate reports with emergency messaging to
 * the Messenger app, when that app can take it.
 */
@RunWith(RobolectricTestRunner::class)
class MessengerIntegrationObserverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val databases = mutableListOf<RoomDatabase>()
    /**
     * Each call opens a new in-memory database and records it, so close() can shut every one down
     * after the test.
     */
    private fun <T : RoomDatabase> db(type: Class<T>): T =
        Room.inMemoryDatabaseBuilder(context, type).allowMainThreadQueries().build().also { databases += it }

    private val messages = MessagesDatabaseAccessor(db(RoomMessagesDatabase::class.java))
    private val capabilities = messages.createCapabilityDao(InReachCapability.values().toSet())
    private val pairedDevices = GcmCacheDaoProvider(db(GcmCacheRoomDatabase::class.java)).getGcmCacheDevicesDao()
    /**
     * The lambdas run when the factory needs each dependency, so each db(...) inside opens its own
     * database, which is also registered for closing.
     */
    private val service = MessengerIntegrationServiceFactory(
        { GarminMessengerAppDeviceRetrieverImpl(context) },
        { capabilities },
        { pairedDevices },
        { messages.getMessagesDao() },
        { messages.createSyncHistoryDao() },
        { db(RoomGarminCustomerDatabase::class.java).registeredDeviceDao },
        { messages.createPresetMessagesDao() },
        { messages.createWebSyncHistoryDao() },
        { InReachTrackPointDaoFactory(db(RoomLiveTrackDatabase::class.java)).createTrackPointDao() },
        { WeatherDatabaseWrapper(db(RoomWeatherDatabase::class.java)).getWeatherDao() },
        { MessagesNotificationsFactory.newInstance(context) },
    ).get()

    private val delegate = FakeEmergencyMessaging()

    /**
     * The sync service with the app's eligibility check over [service]; its other parts are
     * answered with nothing (a delegated unit starts no inReach sync of its own).
     */
    private val deviceSync: DeviceSyncService = DeviceSyncService::class.java.constructors.single().let { constructor ->
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val allocate = unsafe.javaClass.getMethod("allocateInstance", Class::class.java)
        constructor.newInstance(*constructor.parameterTypes.map { type ->
            when {
                // This is the only real collaborator of the sync service.
                type == MessageEligibilityChecker::class.java -> DelegationChecker(service)
                type.isInterface -> Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null }
                else -> allocate.invoke(unsafe, type)
            }
        }.toTypedArray()) as DeviceSyncService
    }

    private val a = UnitId(42u)
    private val b = UnitId(43u)

    @After
    fun close() = databases.forEach { it.close() }

    @Test
    fun aUnitReportedWithEmergencyMessagingIsDelegatedWhenMessengerCanTakeIt() {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.garmin.android.apps.messenger" })
        Robolectric.buildContentProvider(GarminMessengerAppDeviceRetrieverImplTest.MessengerDevices::class.java)
            .create(ProviderInfo().apply { authority = "com.garmin.android.apps.messenger.contentprovider.devices" })
        runBlocking {
            for (unit in listOf(a, b)) {
                capabilities.save(DbCapabilityImpl.create(unit, emptySet(), setOf(MessagingCapability.USES_IRIS_SERVICE), emptySet(), emptySet(), null, null, null))
            }
        }
        // The observer receives the same service and DAO as the sync service's checker, so
        // delegations it makes are visible in service.unitIds.
        val observer = MessengerIntegrationObserver(service, delegate, deviceSync, pairedDevices)
        val owner = object : LifecycleOwner {
            // The getter throws, so the test passes only while onCreate and onDestroy never read
            // the lifecycle.
            override val lifecycle get() = error("unused")
        }
        observer.onCreate(owner)
        // Idling the main looper runs any work onCreate posted before the reports are emitted.
        shadowOf(Looper.getMainLooper()).idle()

        // Messenger knows unit 42, not unit 43; the reports are handled in turn.
        delegate.emergencyStatus.tryEmit(b)
        delegate.emergencyStatus.tryEmit(a)
        // The wait is bounded at five seconds; it keeps idling the main looper because handling
        // may post back to it.
        val end = System.currentTimeMillis() + 5_000
        while (a !in service.unitIds && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        observer.onDestroy(owner)

        // Both units have the Iris capability, but only 42 is known to the provider, so only 42 is
        // delegated.
        assertEquals(setOf(a), service.unitIds)
    }
}
