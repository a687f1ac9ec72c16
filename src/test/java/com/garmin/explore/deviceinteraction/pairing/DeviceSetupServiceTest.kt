package com.garmin.explore.deviceinteraction.pairing

import app.device.UnitId
import app.device.unitIdFromLong
import exploredevice.DeviceConnectionEvent
import app.explore.ExploreDevice
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.android.gfdi.configuration.Configuration
import com.garmin.device.discovery.DiscoveryManager
import com.garmin.device.pairing.GarminDeviceType
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.adapter.ConnectionStatus
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import io.reactivex.schedulers.TestScheduler
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Looper
import app.discovery.DiscoveredDeviceMapper
import com.garmin.device.discovery.DiscoveryCallback
import com.garmin.device.discovery.scan.DeviceScanner
import com.garmin.device.pairing.setup.HandshakeOptions
import devicediscovery.DiscoveryCriteria
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceSetupServiceTest {
    /**
     * Time on this scheduler moves only when a test calls triggerActions or advanceTimeBy.
     */
    private val scheduler = TestScheduler()
    /**
     * With replay 1, tryEmit stores a Connected event even before the service collects, and a
     * later collector still gets it.
     */
    private val connections = MutableSharedFlow<DeviceConnectionEvent>(replay = 1)
    /**
     * Written by the test and read inside the proxy, which may run on another thread.
     */
    @Volatile private var connectDevices = true
    /**
     * What getDevicesByType returns. It stays empty until the first test adds its device.
     */
    @Volatile private var gcmDevices = emptyList<ExploreDevice>()
    /**
     * Released by the first connectDevice call.
     */
    private val connectCalled = CountDownLatch(1)
    /**
     * Units passed to any collection-database method whose name starts with onPairingStarted.
     */
    private val registered = mutableListOf<UnitId>()

    private val info =
        DeviceInfoDTO(3_000_000_001L, 4000, "AA:BB", "eTrex", 100, 1, Configuration(setOf(GfdiSupportedCapability.GNCS.flag)))
    /**
     * Built from the same long as info's unit id, so the ExploreDevice entries and info name the
     * same unit.
     */
    private val unitId = UnitId.unitIdFromLong(3_000_000_001L)
    private val model = DeviceSetupModel(pairingStrategy = PairingStrategy.PairInGarminConnect)

    /**
     * Sends each interface call to answer with the method name and its arguments. A call with no
     * arguments gets an empty array, because reflection passes null there.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    /**
     * By default any scan or pairing-operation call throws "no scan", so a test that leaves them
     * out fails if the service reaches them.
     */
    private fun service(
        discovery: DiscoveryManager = DiscoveryManager({ error("no scan") }, null),
        operation: (PairingListener) -> BlePairingCallback = { error("no scan") },
    ) = DeviceSetupService(
        deviceManager = proxy<ExploreDeviceManager> { name, args ->
            when (name) {
                "getDevicesByType" -> gcmDevices
                "getConnectionEvents" -> connections
                "connectDevice" -> {
                    if (connectDevices) connections.tryEmit(DeviceConnectionEvent.Connected(info))
                    connectCalled.countDown()
                    null
                }
                else -> null
            }
        },
        collectionDatabaseDelegate = proxy<CollectionDatabaseDelegate> { name, args ->
            if (name.startsWith("onPairingStarted")) registered += args[0] as UnitId
            null
        },
        registeredDeviceDao = proxy<RegisteredDeviceDao> { _, _ -> null },
        discoveryManager = discovery,
        createPairingOperation = { listener, _ -> operation(listener) },
        scheduler = scheduler,
    )

    @Test
    fun aDeviceAddedInConnectIsConnectedNamedAndEndsTheSetup() {
        val service = service()
        // Both observers subscribe before connect(), so they see resultObservable from its first
        // item.
        val events = service.stateObservable.test()
        val nextSteps = service.resultObservable.test()
        service.resultObservable.connect()

        service.actionSubject.onNext(PairingEvent.Start(model, 7L))
        // Runs the work due at time zero, while gcmDevices is still empty.
        scheduler.triggerActions()
        // The device shows up in the Connect app at the next look
        gcmDevices = listOf(ExploreDevice("AA:BB", "eTrex", GarminDeviceType.NONE, ConnectionStatus.DISCONNECTED, false, "", unitId))
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)

        // The fourth next step asks for naming of info. The test answers by completing naming with
        // the same model.
        nextSteps.awaitCount(4)
        assertEquals(PairingEvent.StartDeviceNaming(info), nextSteps.values()[3])
        service.actionSubject.onNext(PairingEvent.CompleteDeviceNaming(info, model))

        // Six state events end with DeviceSetupComplete(info, true), and the first five are
        // checked by class in order. registered holds unitId exactly once.
        events.awaitCount(6)
        assertEquals(DeviceSetupEvent.DeviceSetupComplete(info, true), events.values()[5])
        assertEquals(
            listOf(DeviceSetupEvent.DeviceSetupStart::class, DeviceSetupEvent.SearchForGcmDeviceResult::class,
                DeviceSetupEvent.DeviceConnectionComplete::class, DeviceSetupEvent.DeviceSpecificSettingsComplete::class,
                DeviceSetupEvent.DeviceNamingComplete::class),
            events.values().take(5).map { it::class }
        )
        assertEquals(listOf(unitId), registered)
    }

    @Test
    fun aDeviceThatNeverConnectsFailsWithATimeout() {
        connectDevices = false
        val service = service()
        val events = service.stateObservable.test()
        service.resultObservable.connect()

        service.actionSubject.onNext(PairingEvent.StartDeviceSetupForGcmDevice(
            ExploreDevice("AA:BB", "eTrex", GarminDeviceType.NONE, ConnectionStatus.DISCONNECTED, false, "", unitId)))
        // Waits up to 5 seconds of real time for connectDevice, then advances the test scheduler
        // by the service's own timeout constant.
        assertTrue(connectCalled.await(5, TimeUnit.SECONDS))
        scheduler.advanceTimeBy(DeviceSetupService.CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)

        // Nothing connects, so the only checked event is CONNECTION_TIMED_OUT and no unit is
        // registered.
        events.awaitCount(1)
        assertEquals(
            DeviceSetupEvent.DeviceSetupFailed(SetupResult.DeviceSetupError(SetupFailureType.CONNECTION_TIMED_OUT)),
            events.values()[0]
        )
        assertEquals(emptyList<UnitId>(), registered)
    }

    @Test
    fun aScannedDeviceGoesToThePairingOperationWhichReportsItsFailureOrItsInfo() {
        val scanned = BleScannedDevice("AA:BB", "eTrex", null, 0, "006-B4000-00", 0L, 3_000_000_001L)
        val handed = mutableListOf<Any>()
        var fail = true
        // Each scanned device handed to onBleDeviceScanned is recorded. The listener gets
        // BAD_BLUETOOTH while fail is true, and info after that.
        val service = service { listener: PairingListener ->
            proxy<BlePairingCallback> { name, args ->
                if (name == "onBleDeviceScanned") {
                    handed += args[0]!!
                    if (fail) listener.onPairingError(PairingException(SetupFailureType.BAD_BLUETOOTH))
                    else listener.onDeviceInfo(info)
                }
                null
            }
        }
        val events = service.stateObservable.test()
        service.resultObservable.connect()

        service.actionSubject.onNext(PairingEvent.StartDeviceSetupForScannedDevice(bleDevice = scanned))
        // fail flips between the two onNext calls, so the test relies on the first scan reaching
        // the operation before onNext returns.
        fail = false
        service.actionSubject.onNext(PairingEvent.StartDeviceSetupForScannedDevice(bleDevice = scanned))

        // The first scan yields the failure. The second yields connection complete, then settings
        // complete with a default model.
        events.awaitCount(3)
        assertEquals(listOf<Any>(scanned, scanned), handed)
        assertEquals(
            listOf(
                DeviceSetupEvent.DeviceSetupFailed(SetupResult.DeviceSetupError(SetupFailureType.BAD_BLUETOOTH)),
                DeviceSetupEvent.DeviceConnectionComplete(info),
                DeviceSetupEvent.DeviceSpecificSettingsComplete(info, DeviceSetupModel()),
            ),
            events.values().take(3)
        )
    }

    /** A BLE advertisement of a product (its type id in the maker's data) with a name. */
    private fun scanResult(productNumber: Int?): ScanResult {
        val name = "Unit".toByteArray()
        // Empty for null, otherwise six bytes ending in the product number, high byte first: 3968
        // gives 0x0F then 0x80.
        val maker = productNumber?.let { byteArrayOf(5, 0xFF.toByte(), 0x87.toByte(), 0, (it shr 8).toByte(), it.toByte()) } ?: ByteArray(0)
        // The length byte is name.size + 1, which is 5 for the four bytes of "Unit".
        val bytes = maker + byteArrayOf((name.size + 1).toByte(), 0x09) + name
        // parseFromBytes is not in the public ScanRecord API, so it is reached by reflection.
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, bytes) as ScanRecord
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01")
        @Suppress("DEPRECATION")
        return ScanResult(device, record, -60, 0L)
    }

    @Test
    fun aScannedDeviceOfAPairableProductIsListedWithItsHandshake() {
        // lateinit lets the scanner's callback use the service, which is only assigned after the
        // scanner is built.
        lateinit var service: DeviceSetupService
        // The discovery scanner, fed one advertisement, parses it as the service's scanner does
        val scanner = object : DeviceScanner {
            // Each search turns a product 3968 advertisement into a discovered device and passes
            // it on only when it is not null.
            override fun onDeviceFound(criteria: DiscoveryCriteria, scanCallback: DiscoveryCallback) {
                ScanResultToDiscoveredDevice(service)(scanResult(3968), criteria)?.let { scanCallback.onDeviceFound(it) }
            }
            override fun onScanComplete() {}
        }
        service = service(discovery = DiscoveryManager({ scanner }, ProbeProvider(DiscoveredDeviceMapper)))
        val events = service.stateObservable.test()
        service.resultObservable.connect()

        service.actionSubject.onNext(PairingEvent.SearchForAvailableBluetoothDevices(DeviceSetupModel()))
        // The scan lists nothing at first, then the device once discovery hands it on
        fun listings() = events.values().map { (it as DeviceSetupEvent.SearchForAvailableBluetoothDevicesResult).bleDevices }
        // Polls for up to 5 seconds of real time. Each round idles the Robolectric main looper so
        // that work posted to it runs.
        val deadline = System.currentTimeMillis() + 5_000
        while (listings().size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // The first listing is empty. The last holds exactly one device with the advertised
        // address and product number.
        assertEquals(emptyList<Any>(), listings().first())
        val listed = listings().last().single()
        assertEquals("AA:BB:CC:DD:EE:01", listed.macAddress)
        assertEquals("3968", listed.productNumber)
        // What PairingController asks of a scanned device before it starts the setup
        assertEquals(HandshakeOptions.RESPECT_ALWAYS_ON, GarminDeviceType.lookupByProductNumber[listed.productNumber]?.handshakeOptions)
    }

    @Test
    fun anAdvertisementWithoutAProductIsNoDeviceAndAnUnknownProductHasNoHandshake() {
        val service = service()

        // parseScanResult returns null without maker data. Product 4000 still parses, although no
        // device type lists it.
        assertNull(service.parseScanResult(scanResult(null)))
        val unknown = service.parseScanResult(scanResult(4000))!!
        assertEquals("4000", unknown.productNumber)
        assertNull(GarminDeviceType.lookupByProductNumber["4000"])
    }
}
