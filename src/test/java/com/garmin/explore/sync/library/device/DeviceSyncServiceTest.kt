/*
 * Builds a real device sync service with a real lock service and status store and stubs every
 * other collaborator, then drives its status callbacks directly. Progress goes in through
 * onSyncStatusChanged and is read back from the shared store with getState. A succeeded sync goes
 * through onSyncSucceeded to whatever listener is passed in. A proxied flag source turns reduced
 * chatter on or off for each case.
 */
package com.garmin.explore.sync.library.device

import analytics.EventTrackingDeviceNameHelper
import android.content.Context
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
import com.garmin.explore.sync.logging.SyncLogger
import com.f2prateek.rx.preferences2.RxSharedPreferences
import featureflags.LibraryEventSink
import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.DeviceSyncScheduler
import ui.feedback.FeedbackTriggersRepository

/**
 * The sync progress that the service hears from its session reaches the status store the screens observe;
 * a succeeded sync reaches the app's sync listener (the feedback triggers).
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSyncServiceTest {
    /**
     * Shared by the service and the assertions, so getState shows the last status the service
     * pushed.
     */
    private val store = SyncStateStore()

    // The service's collaborators that reporting progress doesn't reach: interfaces answer nothing,
    // classes are allocated without their constructor.
    private fun <T> unused(type: Class<T>): T = type.cast(
        if (type.isInterface) {
            // Any call on such an interface fails with the method name.
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unused: ${method.name}") }
        } else {
            // Reflection fetches the JDK's internal singleton, whose allocateInstance returns an
            // object with no constructor run and every field at its default value.
            val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
        }
    )

    private fun service(
        reduceSyncChatter: Boolean,
        listener: DeviceSyncListener = unused(DeviceSyncListener::class.java),
    ): DeviceSyncService {
        // isReduceSyncChatter answers true only when the case asks for it; every other method call
        // on the flags answers false.
        val flags = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LibraryEventSink::class.java)) { _, method, _ ->
            method.name == "isReduceSyncChatter" && reduceSyncChatter
        } as LibraryEventSink
        // Every logging call is accepted and answers null.
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SyncLogger::class.java)) { _, _, _ -> null } as SyncLogger
        return DeviceSyncService(
            SyncLockService(), store, logger, unused(CollectionSyncHub::class.java), unused(ExploreDeviceManager::class.java),
            listener, unused(SyncRequestHandler::class.java), unused(AnalyticsEventTracker::class.java),
            unused(EventTrackingDeviceNameHelper::class.java), flags, unused(InReachSyncHandler::class.java),
            unused(GfdiSupportedCapabilityManager::class.java), unused(CollectionLineStore::class.java),
            unused(ExploreSyncDao::class.java), unused(MessageEligibilityChecker::class.java), unused(DeviceSyncScheduler::class.java),
        )
    }

    /**
     * The reported status is fixed: idle transfer, line category, the name Ridge walk, count 3 and
     * a successful read. Only the item type and the active request flag vary.
     */
    private fun DeviceSyncService.report(itemType: SyncItemType, hasActiveRequest: Boolean) = onSyncStatusChanged(
        DeviceTransfer.Idle, SyncCategory.Line, LINE, itemType, "Ridge walk", 3, hasActiveRequest, emptyList(), SyncReadStatus.SUCCESS,
    )

    @Test
    fun progressReachesTheStatusStore() {
        service(reduceSyncChatter = false).report(SyncItemType.Track, hasActiveRequest = false)

        // With reduced chatter off, every field reaches the store unchanged, including the name
        // and the count.
        assertEquals(
            SyncStatus(DeviceTransfer.Idle, SyncCategory.Line, LINE, SyncItemType.Track, "Ridge walk", 3, syncReadStatus = SyncReadStatus.SUCCESS),
            store.getState(),
        )
    }

    @Test
    fun reducedChatterReportsOnlyAnActiveRequestsItemsWithoutNameAndCount() {
        val service = service(reduceSyncChatter = true)
        // Neither report reaches the store: a track without an active request, and an active line
        // even with one. The store therefore keeps its Finished state.
        service.report(SyncItemType.Track, hasActiveRequest = false)
        service.report(SyncItemType.ActiveLine, hasActiveRequest = true)
        assertEquals(SyncStatus(DeviceTransfer.Finished), store.getState())

        // A track that belongs to an active request is reported, but the name and count are left
        // at their defaults.
        service.report(SyncItemType.Track, hasActiveRequest = true)
        assertEquals(
            SyncStatus(DeviceTransfer.Idle, SyncCategory.Line, LINE, SyncItemType.Track, syncReadStatus = SyncReadStatus.SUCCESS),
            store.getState(),
        )
    }

    @Test
    fun aSucceededSyncCountsAsAFeedbackTrigger() {
        // A real feedback triggers repository over Robolectric shared preferences acts as the
        // service's sync listener, so the count read back is what the service caused.
        val triggers = FeedbackTriggersRepository(RxSharedPreferences.create(
            RuntimeEnvironment.getApplication().getSharedPreferences("feedback", Context.MODE_PRIVATE)))

        service(reduceSyncChatter = false, listener = triggers).onSyncSucceeded(UnitId(7u))

        assertEquals(1, triggers.getTriggerCount())
        // The store still shows Finished after the success callback.
        assertEquals(SyncStatus(DeviceTransfer.Finished), store.getState())
    }

    private companion object {
        /**
         * Shared by report and the expected statuses, so equality depends only on the fields under
         * check.
         */
        val LINE: UUID = UUID.randomUUID()
    }
}
