/*
 * Drives NavigationMasterFragmentViewModel under Robolectric with two test objects: a navigation
 * delegate built as a dynamic proxy, which writes each call it gets into `calls` as text, and a
 * device helper that sees one connected device with id `unit`. The helper and the view model get
 * the same delegate, so both share its navigating state and its call log. Each test calls one
 * view-model method and lets `runUntil` pump the main looper until the expected call or state
 * appears. It then compares the recorded calls, the view state and the emitted event.
 */
package ui.navigationv2.viewmodel

import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import app.coordinates.TimeIntervalFormatter
import app.device.UnitId
import app.explore.ExploreDevice
import app.navigation.NavigationEvent
import app.navigation.NavigationViewState
import app.obnotix.NavigationNotifier
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.NavigationResponseStatus
import com.garmin.explore.devicedefs.smart.NavigationState
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import com.garmin.explore.deviceinteraction.messages.MessagesStatusModel
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.deviceinteraction.navigation.NavigationDeviceState
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.device.DeviceSyncService
import com.garmin.explore.sync.library.device.SyncStateStore
import device.pairing.ConnectDeviceCapabilitiesEntity
import io.reactivex.Observable
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import navigation.NavigationData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.devices.ExploreAccountService
import ui.map.MapSettingsRepository
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.model.NavigationStarterSource
import ui.navigationv2.util.NavigationCapableDevicesHelper
import util.CoroutineDispatcherProvider

/** Navigation on a device, started and stopped from the app, goes through the navigation delegate. */
@RunWith(RobolectricTestRunner::class)
class NavigationMasterFragmentViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The id shared by the device, its capability row, the delegate and every expected call text.
     */
    private val unit = UnitId(3_000_123u)
    private val line = NavigationItem.LibraryItem(
        UUID.randomUUID(), NavigationType.SavedLine, "Ridge walk", null, null, CollectionObjectReference.Type.ROUTE,
    )

    /** What the delegate was asked to do, in order. */
    private val calls = mutableListOf<String>()

    /**
     * Routes each call on the proxy to `answer` with its method name, and gives a call without
     * arguments an empty array. Object's toString, equals and hashCode also pass through `answer`,
     * so its result must fit their return types. Proxy.newProxyInstance rejects classes, so `type`
     * must be an interface.
     */
    private fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args ?: arrayOf()) }
    )

    /**
     * An interface gets a proxy that throws with the name of any method called, so a test that
     * reaches it fails at once. A class gets an instance made without running any constructor, so
     * its fields stay null, zero or false.
     */
    private fun <T> unused(type: Class<T>): T = if (type.isInterface) {
        proxy(type) { name, _ -> error("unused: $name") }
    } else {
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        type.cast(unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type))
    }

    /** A navigation delegate whose [navigating] unit (if any) is the lead device. */
    private fun delegate(navigating: UnitId?): NavigationDelegate {
        // Only `start` fills this. Collectors of getResponses see no unit until one is started,
        // and then see each started unit as Calculating.
        val responses = MutableStateFlow<Map<UnitId, NavigationResponseStatus?>>(emptyMap())
        // Null when no unit navigates; otherwise a started, primary SavedLine session whose
        // NavigationState fields are all null.
        val state = navigating?.let {
            NavigationDeviceState(
                NavigationType.SavedLine, NavigationState(null, null, null, null, null, null, null, null, null, null, null),
                NavigationSessionStatus.StartedStatus, isPrimaryNavigation = true,
            )
        }
        // Kotlin properties reach the proxy as their getX getters. Per-unit queries return the
        // state only for the navigating unit. Every flow is empty, so nothing streams in, and
        // every unit counts as supported.
        return proxy(NavigationDelegate::class.java) { name, args ->
            when (name) {
                "getActiveUnits" -> setOfNotNull(navigating)
                "getUnitNavigation", "getLastEvent" -> state.takeIf { args[0] == navigating }
                "getResponses" -> responses
                "getObserveState", "getObserveStatus", "navigationDevicesFlow" -> emptyFlow<Any>()
                "isUnitSupported" -> true
                "start" -> {
                    @Suppress("UNCHECKED_CAST")
                    val units = args[0] as List<UnitId>
                    // Recorded as "start [units] type uuid", the exact text the tests expect.
                    calls += "start $units ${args[1]} ${args[2]}"
                    responses.value = units.associateWith { NavigationResponseStatus.Calculating }
                    Unit
                }
                else -> {
                    // Any other call is recorded as its name and first argument:
                    // makeLeadDevice(unit) gives "makeLeadDevice <unit>", and fetchItems with a
                    // one-unit list gives "fetchItems [<unit>]". Returning Unit fits void methods,
                    // whose result the proxy ignores.
                    calls += "$name ${args.firstOrNull()}"
                    Unit
                }
            }
        }
    }

    private fun viewModel(navigationManager: NavigationDelegate): NavigationMasterFragmentViewModel {
        // One paired device, connected, that can navigate.
        val capabilities = ByteArray(8).also { it[GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT.flag / 8] = 0x20 }
        // Answers null to everything; it serves only to reach the toEntity extension used on the
        // next line.
        val capabilitiesDao = ConnectCapabilitiesDao(proxy(ConnectCapabilitiesDao.RoomDao::class.java) { _, _ -> null })
        val rows = with(capabilitiesDao) { listOf(ConnectDeviceCapabilitiesEntity(unit, "AA", capabilities).toEntity()) }
        // Every query through this DAO returns the one row for "AA".
        val capabilityManager = GfdiSupportedCapabilityManager(
            ConnectCapabilitiesDao(proxy(ConnectCapabilitiesDao.RoomDao::class.java) { _, _ -> rows })
        )
        val device = ExploreDevice("AA", "Summit 66", GarminDeviceType.values().first(), ConnectionStatus.CONNECTED, true, "", unit)
        // Only the device list and the connected-units stream are answered. Any other call throws,
        // so any new use of the manager by the helper fails here.
        val deviceManager = proxy(ExploreDeviceManager::class.java) { name, _ ->
            when (name) {
                "getAllDevices" -> setOf(device)
                "observeConnectedDevices" -> Observable.just(setOf(unit))
                else -> error("unused: $name")
            }
        }
        val tracking = proxy(InReachTrackingDelegate::class.java) { _, _ -> Observable.never<Any>() }
        val messaging = proxy(EmergencyMessagingDelegate::class.java) { _, _ ->
            MessagesStatusModel(null, false, null, null, null, null)
        }
        val helper = NavigationCapableDevicesHelper(
            deviceManager, capabilityManager, unused(GcmCacheDevicesDao::class.java), unused(RegisteredDeviceDao::class.java),
            unused(AccessTokenDao::class.java), SyncStateStore(), navigationManager, unused(ExploreAccountService::class.java),
            unused(DeviceSyncService::class.java), tracking, messaging, capabilityManager, SyncStateStore(), SyncLockService(),
            unused(CollectionLineStore::class.java),
        )
        val preferences = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
        // Both dispatchers are Main, so work launched through the provider runs as main-looper
        // tasks that runUntil executes.
        return NavigationMasterFragmentViewModel(
            helper, CoroutineDispatcherProvider(Dispatchers.Main, Dispatchers.Main), NavigationNotifier(context),
            navigationManager, MapSettingsRepository(preferences), unused(DeviceSyncService::class.java),
            TimeIntervalFormatter(context.resources), NavigationStateRepository(), context,
        )
    }

    /** Runs the main looper (the helper's device queries run on another thread) until [done]. */
    private fun runUntil(done: () -> Boolean) {
        // At most 200 rounds with a 10 ms sleep each. If `done` never holds, it returns quietly
        // and the caller's assertions report the failure.
        repeat(200) {
            // idle runs the tasks queued on the main looper, including ones other threads have
            // posted.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * With nothing navigating, a click starts the line on the one connected device, then makes
     * that device lead, in that order, and shows CheckDevice for it.
     */
    @Test
    fun savedLineStartsOnTheOneConnectedDeviceAsLeadDevice() {
        val viewModel = viewModel(delegate(navigating = null))

        viewModel.handleNavigationButtonClick(line, NavigationStarterSource.SavedTab)
        runUntil { "makeLeadDevice $unit" in calls }

        assertEquals(listOf("start [$unit] SavedLine ${line.itemUuid}", "makeLeadDevice $unit"), calls)
        assertEquals(NavigationViewState.CheckDevice(unit), viewModel.getCurrentNavigationViewState())
        assertEquals(NavigationEvent.NavigateToMap, viewModel.selectionItem.value?.value)
    }

    /**
     * The only delegate call recorded is fetchItems for the unit's list; runUntil stops as soon as
     * the first call appears.
     */
    @Test
    fun stopEndsTheDevicesNavigation() {
        val viewModel = viewModel(delegate(navigating = unit))

        viewModel.stopNavigation(unit, stopRunningSync = false)
        runUntil { calls.isNotEmpty() }

        assertEquals(listOf("fetchItems [$unit]"), calls)
    }

    /**
     * The unit already navigates as primary, so the click asks for confirmation with the unit's id
     * and name, starts nothing and keeps the clicked item.
     */
    @Test
    fun theLeadDeviceAlreadyNavigatingAsksForConfirmationInsteadOfStarting() {
        val viewModel = viewModel(delegate(navigating = unit))

        viewModel.handleNavigationButtonClick(line, NavigationStarterSource.SavedTab)
        runUntil { viewModel.selectionItem.value != null }

        assertEquals(NavigationEvent.ConfirmDeviceSelection(unit, "Summit 66"), viewModel.selectionItem.value?.value)
        assertTrue(calls.none { it.startsWith("start") })
        assertEquals(line, viewModel.getNavigationItem())
    }

    /**
     * Data for the unit, followed by the tracking page, brings the view to InReachTracking.
     * Clearing the log afterwards leaves only what startNavigationOnFirstDevice triggers.
     */
    @Test
    fun skippingTheTrackingPageStartsNavigationOnTheLeadDevice() {
        val viewModel = viewModel(delegate(navigating = null))
        viewModel.handleNavigationButtonClick(line, NavigationStarterSource.SavedTab)
        runUntil { "makeLeadDevice $unit" in calls }
        viewModel.processNavigationAction(NavigationEvent.NavigationDataReceived(unit, NavigationData()))
        viewModel.processNavigationAction(NavigationEvent.GoToTrackingPage(emptyList()))
        runUntil { viewModel.getCurrentNavigationViewState() is NavigationViewState.InReachTracking }
        calls.clear()

        // `start` never changes the delegate's navigating unit, which is null here, so the device
        // doesn't count as navigating.
        assertFalse(viewModel.isCurrentDeviceNavigating())
        viewModel.startNavigationOnFirstDevice()
        runUntil { "makeLeadDevice $unit" in calls }

        assertEquals(listOf("start [$unit] SavedLine ${line.itemUuid}", "makeLeadDevice $unit"), calls)
        assertEquals(NavigationViewState.CheckDevice(unit), viewModel.getCurrentNavigationViewState())
    }
}
