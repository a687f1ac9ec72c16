/*
 * Runs DeviceSetupViewModel's pairing flow on Robolectric. Every collaborator is either a
 * reflection proxy or a constructor-less instance whose streams never emit. The setup service's
 * pairing operation is a proxy that, on onBleDeviceScanned, runs a lambda supplied by the test
 * against the pairing listener, so each test scripts what the device reports. The collection
 * delegate records the unit ids passed to onPairingStarted, and the analytics tracker records each
 * trackEvent call. The tests push PairingEvents into actionSubject and assert on these lists
 * together with the states emitted by stateObservable.
 */
package ui.devices.pairing

import analytics.EventTrackingDeviceNameHelper
import analytics.ExploreAnalytics
import app.device.UnitId
import app.device.unitIdFromLong
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.CustomerInfoDao
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.network.GarminAccountService
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.gfdi.configuration.Configuration
import com.garmin.device.discovery.DiscoveryManager
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import com.garmin.explore.deviceinteraction.pairing.BlePairingCallback
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupModel
import com.garmin.explore.deviceinteraction.pairing.DeviceSetupService
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate
import com.garmin.explore.deviceinteraction.pairing.PairingListener
import com.garmin.explore.sync.library.SyncLockService
import com.jakewharton.rxrelay2.BehaviorRelay
import devices.ExploreDeviceFeaturesDataSource
import devices.ExploreDeviceRetriever
import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever
import devices.messages.MessengerIntegrationService
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager
import ui.devices.DeviceFragmentHelper
import ui.devices.DeviceSyncStateFlow
import ui.devices.util.BluetoothConnectionHelper
import util.MultiDevicePrefs
import util.OnboardingPrefs

/** The view model runs the setup machine for a device chosen from the scan, over a fake pairing operation. */
@RunWith(RobolectricTestRunner::class)
class DeviceSetupViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Device info for the same unit id as the scanned device, with a configuration whose
     * capability set holds only the GNCS flag.
     */
    private val info =
        DeviceInfoDTO(3_000_000_001L, 4000, "AA:BB", "eTrex", 100, 1, Configuration(setOf(GfdiSupportedCapability.GNCS.flag)))
    /**
     * Scanned with address AA:BB and the same unit id as info, so the paired and scanned device
     * agree.
     */
    private val scanned = BleScannedDevice("AA:BB", "eTrex", null, 0, "006-B4000-00", 0L, 3_000_000_001L)
    /**
     * Filled by the collection delegate proxy. JUnit makes a new test instance for each test, so
     * these lists start empty each time.
     */
    private val registered = mutableListOf<UnitId>()
    /**
     * Each entry is a tracked event followed by its parameters.
     */
    private val tracked = mutableListOf<List<Any?>>()

    /**
     * Gives a proxied method that returns an Rx type a stream that never emits or completes; any
     * other return type gets null.
     */
    private fun never(type: Class<*>): Any? = when (type) {
        Observable::class.java -> Observable.never<Any>()
        Flowable::class.java -> Flowable.never<Any>()
        Maybe::class.java -> Maybe.never<Any>()
        Single::class.java -> Single.never<Any>()
        else -> null
    }

    /** An interface whose streams never emit, unless [answer] answers the call. */
    private fun proxyOf(type: Class<*>, answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args ?: emptyArray()) ?: never(method.returnType)
        }

    /**
     * Typed shorthand for proxyOf, where the reified T picks the interface from the expected type
     * at the call site.
     */
    private inline fun <reified T> proxy(noinline answer: (String, Array<Any?>) -> Any? = { _, _ -> null }): T =
        proxyOf(T::class.java, answer) as T

    /** An instance built without its constructor: the given fields set, interface fields faked. */
    private fun <T> allocate(cls: Class<T>, vararg fields: Pair<String, Any?>): T {
        // Reads the Unsafe singleton by reflection, so cls can be instantiated without running any
        // constructor and with every field at its default.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        @Suppress("UNCHECKED_CAST")
        val instance = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, cls) as T
        val given = fields.toMap()
        // Only fields declared on cls itself are visited, not those of its superclasses, and
        // static fields are skipped.
        cls.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach { field ->
            field.isAccessible = true
            when {
                // A named field takes the given value, even null. An unnamed field of interface
                // type gets a never-emitting proxy, and any other field keeps its zero or null
                // default.
                field.name in given -> field.set(instance, given[field.name])
                field.type.isInterface -> field.set(instance, proxyOf(field.type))
            }
        }
        return instance
    }

    /** The device list never emits: the view model's multiple-devices check stays out of the way. */
    private fun deviceFragmentHelper() = DeviceFragmentHelper(
        proxy(), SyncLockService(),
        CombinedExploreDeviceDatabaseRecordsManager(proxy(), proxy(), proxy(), GcmCacheDevicesDao(proxy()),
            ExploreDeviceRetriever(ContentProviderDeviceRetriever(app), proxy())),
        DeviceSyncStateFlow(proxy(), proxy(), SyncLockService()), proxy(),
        allocate(ExploreDeviceFeaturesDataSource::class.java, "statusStream" to Observable.never<Any>()),
        GfdiSupportedCapabilityManager(ConnectCapabilitiesDao(proxy())), proxy(), proxy(), app,
        allocate(BluetoothConnectionHelper::class.java, "stateChanges" to Observable.never<Any>()),
        allocate(MessengerIntegrationService::class.java, "unitIdsRelay" to BehaviorRelay.create<Any>()),
        GcmCacheDevicesDao(proxy()),
    )

    /**
     * Builds the view model around a DeviceSetupService whose pairing callback, on
     * onBleDeviceScanned, calls pairing with the listener the service handed over. The discovery
     * manager throws if a scan is ever started.
     */
    private fun viewModel(pairing: (PairingListener) -> Unit): DeviceSetupViewModel {
        val service = DeviceSetupService(
            deviceManager = proxy<ExploreDeviceManager>(),
            collectionDatabaseDelegate = proxy<CollectionDatabaseDelegate> { name, args ->
                if (name.startsWith("onPairingStarted")) registered += args[0] as UnitId
                // Returning null lets proxyOf fall back to never() for Rx return types.
                null
            },
            registeredDeviceDao = proxy<RegisteredDeviceDao>(),
            discoveryManager = DiscoveryManager({ error("no scan") }, null),
            createPairingOperation = { listener, _ ->
                proxy<BlePairingCallback> { name, _ -> if (name == "onBleDeviceScanned") pairing(listener); null }
            },
        )
        // MultiDevicePrefs and OnboardingPrefs share this one preferences file.
        val prefs = app.getSharedPreferences("setup-test", 0)
        return DeviceSetupViewModel(
            DeviceSetupModel(), service, GcmAppRemote(app), deviceFragmentHelper(),
            proxy<AnalyticsEventTracker> { name, args -> if (name == "trackEvent") tracked += listOf(args[0]) + (args[1] as Array<*>); null },
            MultiDevicePrefs(prefs), proxy<CustomerInfoDao>(),
            AccountManager.ExploreAccessTokenRetriever(proxy<AccessTokenDao>(), allocate(GarminAccountService.GarminAccountServiceProvider::class.java)),
            EventTrackingDeviceNameHelper(proxy(), proxy()), OnboardingPrefs(RxSharedPreferences.create(prefs)),
        )
    }

    /**
     * Waits up to five seconds for the first emitted state that match accepts, and throws on
     * timeout.
     */
    private fun DeviceSetupViewModel.awaitState(match: (DeviceSetupState) -> Boolean): DeviceSetupState =
        stateObservable.filter(match).timeout(5, TimeUnit.SECONDS).blockingFirst()

    @Test
    fun aScannedDeviceIsPairedNamedAndRegistered() {
        // Counted down once the scripted listener has been handed the device info.
        val paired = CountDownLatch(1)
        val viewModel = viewModel { it.onDeviceInfo(info); paired.countDown() }

        // Subscribed before the event is sent, so the whole sequence of states is kept for the
        // order check below.
        val states = viewModel.stateObservable.test()
        viewModel.actionSubject.accept(PairingEvent.ScannedDeviceSelected(BluetoothDeviceModel(bleDevice = scanned)))
        // The machine stops at naming, which the screen does; then the setup completes
        assertTrue(paired.await(5, TimeUnit.SECONDS))
        assertEquals(DeviceSetupState.NamingRegisteredDevice(null, info),
            viewModel.awaitState { it is DeviceSetupState.NamingRegisteredDevice })
        // The chosen device showed as connecting before it was named.
        assertTrue(states.values().indexOf(DeviceSetupState.Connecting) in 0 until
            states.values().indexOfFirst { it is DeviceSetupState.NamingRegisteredDevice })
        // Sent as the screen would send it once naming is done.
        viewModel.actionSubject.accept(PairingEvent.DeviceNamingComplete(info, DeviceSetupModel()))

        assertEquals(DeviceSetupState.DeviceSetupSuccessful(info, true),
            viewModel.awaitState { it is DeviceSetupState.DeviceSetupSuccessful })
        // The delegate saw exactly one onPairingStarted, for the scanned unit.
        assertEquals(listOf(UnitId.unitIdFromLong(3_000_000_001L)), registered)
        // Success is tracked as an event with no parameters.
        assertTrue(listOf(ExploreAnalytics.Event.DevicePairSuccessful) in tracked)
    }

    @Test
    fun aPairingErrorIsShownAndTrackedOnceAsACommunicationFailure() {
        // This pairing reports a BAD_BLUETOOTH failure instead of device info.
        val viewModel = viewModel { it.onPairingError(PairingException(SetupFailureType.BAD_BLUETOOTH)) }

        viewModel.actionSubject.accept(PairingEvent.ScannedDeviceSelected(BluetoothDeviceModel(bleDevice = scanned)))
        assertEquals(
            DeviceSetupState.ShowGenericError(SetupFailureType.BAD_BLUETOOTH),
            viewModel.awaitState { it is DeviceSetupState.ShowGenericError }
        )
        // A cancel after the failure tracks nothing more
        viewModel.actionSubject.accept(PairingEvent.PairingCancelled)
        // Exactly one event was recorded overall, the failure with the communication-failure
        // reason, so BAD_BLUETOOTH maps to that reason and the cancel adds nothing.
        assertEquals(
            listOf(listOf(ExploreAnalytics.Event.DevicePairFailed,
                ExploreAnalytics.Parameter.DevicePairFailureReason.DeviceCommunicationFailed)),
            tracked
        )
    }
}
