/*
 * Starts SyncSchedulerAndroidService with a locked-sync intent while the lock is held for another
 * unit, and watches whether DeviceSyncService goes on to look the device up. Only the device
 * lookup is live: it records the address in a queue, and the tests poll that queue with timeouts.
 * The same lock object goes to both services, so releasing it in the test is what may let the
 * waiting sync go ahead.
 */
package sync

import analytics.EventTrackingDeviceNameHelper
import app.device.UnitId
import app.library.entity.ExploreSyncDao
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.library.SyncRequestHandler
import com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.sync.inreach.InReachSyncHandler
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.device.CollectionSyncHub
import com.garmin.explore.sync.library.device.DeviceSyncListener
import com.garmin.explore.sync.library.device.DeviceSyncService
import com.garmin.explore.sync.library.device.SyncStateStore
import com.garmin.explore.sync.logging.SyncLogger
import featureflags.LibraryEventSink
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import scheduling.DeviceSyncScheduler

/**
 * A device that asks to sync while another sync holds the lock syncs once the lock is free, and not
 * at all once the service has stopped.
 */
@RunWith(RobolectricTestRunner::class)
class SyncSchedulerAndroidServiceTest {
    /**
     * Locked and released for busyUnit by the tests to hold back the sync of UnitId(2u).
     */
    private val lock = SyncLockService()
    private val busyUnit = UnitId(1u)

    /** The addresses the device sync looked up, i.e. the syncs that started. */
    private val syncedAddresses = LinkedBlockingQueue<String>()

    /**
     * Every call on the built interface goes to answer with the method name and arguments; args is
     * null for methods without parameters.
     */
    private inline fun <reified T> proxy(noinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args)
        } as T

    // The collaborators that a sync of an unknown device doesn't reach: interfaces answer
    // nothing, classes are allocated without their constructor.
    private fun <T> unused(type: Class<T>): T = type.cast(
        if (type.isInterface) {
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unused: ${method.name}") }
        } else {
            // Objects made this way keep all fields at their JVM defaults (null, zero, false).
            val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
        }
    )

    private fun deviceSyncService(): DeviceSyncService {
        // No device is known, so each sync ends after its lookup (tracked as a disconnected device).
        val devices = proxy<ExploreDeviceManager> { name, args ->
            check(name == "loadDeviceByAddress") { "unused: $name" }
            // The address is queued before null is returned, so a poll sees each started sync even
            // though it ends right after.
            syncedAddresses.add(args!![0] as String)
            null
        }
        return DeviceSyncService(
            lock, SyncStateStore(), proxy<SyncLogger> { _, _ -> null }, unused(CollectionSyncHub::class.java), devices,
            unused(DeviceSyncListener::class.java), unused(SyncRequestHandler::class.java), proxy<AnalyticsEventTracker> { _, _ -> null },
            unused(EventTrackingDeviceNameHelper::class.java), unused(LibraryEventSink::class.java), unused(InReachSyncHandler::class.java),
            unused(GfdiSupportedCapabilityManager::class.java), unused(CollectionLineStore::class.java),
            unused(ExploreSyncDao::class.java), unused(MessageEligibilityChecker::class.java), unused(DeviceSyncScheduler::class.java),
        )
    }

    private fun startedService(): SyncSchedulerAndroidService {
        // get() returns the service without calling onCreate, and its two services are set by hand
        // before the start command uses them.
        val service = Robolectric.buildService(SyncSchedulerAndroidService::class.java).get()
        service.deviceSyncService = deviceSyncService()
        service.syncLockService = lock
        // Asks for a locked sync of UnitId(2u) at MAC, which the lock held for busyUnit is
        // expected to hold back.
        val intent = SyncSchedulerAndroidService.createLockedIntent(
            RuntimeEnvironment.getApplication(), MAC, UnitId(2u)
        )
        service.onStartCommand(intent, 0, 1)
        ShadowLooper.idleMainLooper()
        return service
    }

    @Test
    fun lockedSyncStartsOnlyOnceTheLockIsFree() {
        lock.lockForDevice(busyUnit)
        startedService()
        // The 200 ms poll gives a sync time to start; null means no lookup happened while the lock
        // was held.
        assertNull(syncedAddresses.poll(200, TimeUnit.MILLISECONDS))

        lock.releaseDeviceLock(busyUnit)
        // After the release, the looper runs waiting main-thread work, and the five-second poll
        // allows for a sync that starts off the main thread.
        ShadowLooper.idleMainLooper()
        assertEquals(MAC, syncedAddresses.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun stoppedServiceDropsTheSyncThatWaitsForTheLock() {
        lock.lockForDevice(busyUnit)
        // onDestroy comes before the release, so the waiting sync must be dropped; the longer 500
        // ms poll gives it time to show if it were not.
        startedService().onDestroy()

        lock.releaseDeviceLock(busyUnit)
        ShadowLooper.idleMainLooper()
        assertNull(syncedAddresses.poll(500, TimeUnit.MILLISECONDS))
    }

    private companion object {
        const val MAC = "C4:AC:59:01:02:03"
    }
}
