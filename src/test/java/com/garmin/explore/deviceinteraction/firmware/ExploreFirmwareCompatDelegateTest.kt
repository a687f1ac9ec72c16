/*
 * Exercises ExploreFirmwareCompatDelegate on Robolectric with in-memory Room databases, a
 * credentials source that returns nothing, and feature flags whose map beta tester value can
 * change. A FirmwareDownloadAgent uses the delegate's HTTP client factory, client name and
 * transfer config, and its checker returns a fixed update list, so listFiles runs without network.
 * The tests cover which files are listed and in what order, which units may take a transfer, that
 * release notes are stored even when a transfer is refused, and how a classic sync request waits
 * for the unit's own connection event.
 */
package com.garmin.explore.deviceinteraction.firmware

import androidx.room.Room
import app.device.UnitId
import app.device.unitIdFromLong
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.deviceinterface.GdiClientConfiguration
import com.garmin.android.gfdi.configuration.Configuration
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.device.filetransfer.firmware.model.FirmwareDownloadSource
import com.garmin.device.filetransfer.firmware.util.DeviceInfoLoader
import com.garmin.device.filetransfer.firmware.util.DeviceXml
import com.garmin.device.filetransfer.firmware.util.FirmwareDownloadAgent
import com.garmin.device.pairing.database.ConnectCapabilitiesDaoProvider
import com.garmin.device.pairing.database.ConnectCapabilitiesRoomDatabase
import com.garmin.device.pairing.database.GcmCacheDaoProvider
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.deviceinteraction.DeviceConnectionEventStreamImpl
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.RemoteGdiHolder
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource
import com.garmin.explore.deviceinteraction.pairing.ExploreDeviceInfo
import com.garmin.explore.deviceinteraction.pairing.PairingDatabaseUtil
import com.garmin.gfdi.DeviceInfo
import com.garmin.proto.generated.GDICredentials
import com.garmin.sync.omt.FirmwareUpdate
import com.garmin.sync.omt.FirmwareUpdateRequest
import com.garmin.sync.omt.OmtFirmwareChecker
import exploredevice.DeviceConnectionEvent
import featureflags.LibraryEventSink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExploreFirmwareCompatDelegateTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets the DAOs run on the runBlocking test thread. JUnit makes a new
     * instance for each test, so each test gets fresh databases, which close() releases.
     */
    private val cacheDb = Room.inMemoryDatabaseBuilder(context, GcmCacheRoomDatabase::class.java)
        .allowMainThreadQueries().build()
    private val capabilitiesDb = Room.inMemoryDatabaseBuilder(context, ConnectCapabilitiesRoomDatabase::class.java)
        .allowMainThreadQueries().build()
    private val customerDb = Room.inMemoryDatabaseBuilder(context, RoomGarminCustomerDatabase::class.java)
        .allowMainThreadQueries().build()
    private val devicesDao = GcmCacheDaoProvider(cacheDb).getGcmCacheDevicesDao()
    private val releaseNotesDao = GcmCacheDaoProvider(cacheDb).getSoftwareUpdateNotesDao()
    private val capabilitiesDao = ConnectCapabilitiesDaoProvider(capabilitiesDb).createConnectCapabilitiesDao()
    private val eventStream = DeviceConnectionEventStreamImpl(devicesDao)
    /**
     * The isMapBetaTester getter reads this, so setting it mid-test changes what the delegate sees
     * on its next check.
     */
    private var mapBetaTester = false

    /**
     * Every call that fetches credentials or ephemeris returns null, so no token or ephemeris data
     * is ever supplied.
     */
    private val credentials = object : EphemerisCredentialsSource {
        override suspend fun clearCredentials(): Any? = null
        override suspend fun downloadEphemeris(unitId: UnitId): Any? = null
        override suspend fun fetchToken(): Any? = null
        override suspend fun refreshToken(): Any? = null
        override fun getAccessToken(): String? = null
        override fun getClientId() = "explore-test"
        override fun getEnvironment() = ConnectEnvironment.PROD
        override fun getGcsLocation(): GDICredentials.GCSLocation? = null
        override fun getOkHttpClient() = OkHttpClient()
        override fun isEnabled() = true
        override fun isSignedIn() = true
    }

    private val featureFlags = object : LibraryEventSink {
        override val isHistoricalSyncAllowed = false
        override val isBetaTester = false
        override val isMapBetaTester get() = mapBetaTester
        override val isMapTester = false
        override val isReduceSyncChatter = false
    }

    /**
     * Real DAOs back the pairing utility and the event stream. Rows inserted into customerDb and
     * events emitted on eventStream therefore reach the delegate.
     */
    private val delegate = ExploreFirmwareCompatDelegate(
        context,
        credentials,
        releaseNotesDao,
        customerDb.registeredDeviceDao,
        PairingDatabaseUtil(devicesDao, capabilitiesDao, GfdiSupportedCapabilityManager(capabilitiesDao)),
        eventStream,
        RemoteGdiHolder(Gdi.getInstance(context, GdiClientConfiguration(appUuid = 1L))),
        featureFlags,
        FirmwareUpdateAllowList().apply { reset() },
    )

    @After
    fun close() {
        cacheDb.close()
        capabilitiesDb.close()
        customerDb.close()
    }

    /**
     * The defaults give unit 3_000_123 with product 3968 and no configuration flags; the BLE
     * address doubles as the connection id.
     */
    private fun device(unitId: Long = 3_000_123L, productNumber: Int = 3968, flags: Set<Int> = emptySet()) =
        ExploreDeviceInfo(
            bleMacAddress = "AA:BB:CC:DD:EE:01", btcMacAddress = "AA:BB:CC:DD:EE:02", configurationFlags = flags,
            connectionId = "AA:BB:CC:DD:EE:01", deviceName = "Handheld", isDualBluetoothConnection = true,
            productNumber = productNumber, softwareVersion = 300, unitId = unitId,
        )

    /**
     * Builds one update as the checker's JSON. A null path leaves the path key out of installation
     * entirely, and the restrictions become a JSON array. The default notes hold two change-log
     * lines with leading bullet characters.
     */
    private fun update(partNumber: String, order: Int, path: String?, restrictions: List<String> = emptyList(),
                       notes: String = """[{"version":"3.10","changeLog":["• Fixed pairing","- Faster sync"]}]""") =
        FirmwareUpdate(JSONObject("""
            {"partNumber":"$partNumber","productName":"Handheld","version":"3.10","isPrimaryFirmware":true,
             "dataType":"software-update","releaseNotes":$notes,
             "deliveryRestrictions":${JSONObject.wrap(restrictions)},
             "deliverable":{"downloadUrl":"https://updates.example/$partNumber.gcd","sizeInBytes":1024,"md5":"$partNumber"},
             "installation":{"fileName":"$partNumber.gcd",${if (path != null) "\"path\":\"$path\"," else ""}"order":$order}}
        """.trimIndent()), null)

    /**
     * Everything the agent fetches goes through the delegate's own factories, except the device
     * XML and the update list, which are fixed here.
     */
    private fun agent(updates: List<FirmwareUpdate>) = FirmwareDownloadAgent(
        delegate.httpClientFactory,
        { delegate.omtClientName },
        xmlReader = object : DeviceInfoLoader {
            override suspend fun loadInfo(device: DeviceInfo): Any = DeviceXml(byteArrayOf(1, 2, 3), null)
        },
        firmwareUpdateDelegate = delegate,
        checkerFactory = {
            object : OmtFirmwareChecker(delegate.httpClientFactory, delegate.omtClientName) {
                /**
                 * Returns the given list whatever the request, so only the delegate's filtering
                 * and ordering shape the result.
                 */
                override suspend fun getUpdates(request: FirmwareUpdateRequest) = updates
            }
        },
        configFactory = { delegate.coreTransferConfig },
    )

    @Test
    fun anUpdateCheckListsTheFilesToSendAndStoresTheirReleaseNotes() = runBlocking {
        val unitId = UnitId.unitIdFromLong(3_000_123L)
        customerDb.registeredDeviceDao.insertDevices(
            listOf(RegisteredDevice(unitId = unitId, commaDelimitedPairingOwners = "Explore"))
        )
        // test() subscribes before the check runs, so the observer also records the initial empty
        // set.
        val checking = delegate.unitIdStream().test()

        // The unit is registered with Explore as its only pairing owner, which lets the transfer
        // go ahead.
        val files = agent(
            listOf(
                update("006-B0002-00", order = 2, path = "/GARMIN/RemoteSW"),
                update("006-B0001-00", order = 1, path = "/GARMIN/RemoteSW/"),
                // No place on the device, and one that may not go over this BLE link: both dropped.
                update("006-B0003-00", order = 0, path = null),
                update("006-B0004-00", order = 0, path = "/GARMIN", restrictions = listOf("BLE")),
            )
        ).listFiles(device(), false)

        // The files come in install order, 1 before 2, not in list order. The paths with and
        // without a trailing slash give the same directory, joined by exactly one slash.
        assertEquals(listOf("/GARMIN/RemoteSW/006-B0001-00.gcd", "/GARMIN/RemoteSW/006-B0002-00.gcd"),
            files.map { it.first.getPathOnDevice() })
        assertTrue(files.all { it.second is FirmwareDownloadSource && it.first.dataType == "software-update" })
        // The check marked the unit as checking and then as done.
        assertEquals(listOf(emptySet(), setOf(unitId), emptySet<UnitId>()), checking.values())
        // One note a listed update, the change log's bullets stripped.
        val notes = releaseNotesDao.getAllSoftwareUpdatesNotesForDeviceSuspended(unitId)
        // Only the two listed updates get notes; the dropped ones get none.
        assertEquals(listOf("006-B0001-00", "006-B0002-00"), notes.map { it.partNumber }.sorted())
        // Both notes hold the same text, so first() is enough. Each line loses its leading bullet
        // and space, and the lines are joined with the platform line separator.
        assertEquals("Fixed pairing" + System.lineSeparator() + "Faster sync", notes.first().note)
    }

    @Test
    fun aTransferIsAllowedForExploreOnlyDevicesSync2TestersAndListedProducts() = runBlocking {
        val shared = UnitId.unitIdFromLong(3_000_200L)
        customerDb.registeredDeviceDao.insertDevices(
            listOf(
                RegisteredDevice(unitId = UnitId.unitIdFromLong(3_000_100L), commaDelimitedPairingOwners = "Explore"),
                RegisteredDevice(unitId = shared, commaDelimitedPairingOwners = "Explore,Connect"),
            )
        )
        // A unit whose only pairing owner is Explore may take the transfer.
        assertTrue(delegate.allowFirmwareUpdateTransfer(device(unitId = 3_000_100L)))
        // This unit is shared with a second owner, its product is not on the allow list, and the
        // user is not a map beta tester, so the transfer is refused even with configuration flag
        // 90 set.
        assertFalse(delegate.allowFirmwareUpdateTransfer(device(unitId = 3_000_200L, flags = setOf(90))))
        // A product of the allow list, or a map beta tester's Sync 2.0 device.
        assertTrue(delegate.allowFirmwareUpdateTransfer(device(unitId = 3_000_200L, productNumber = 4336)))
        // From here the getter returns true. With flag 90 the shared unit is allowed; without it,
        // the unit is still refused.
        mapBetaTester = true
        assertTrue(delegate.allowFirmwareUpdateTransfer(device(unitId = 3_000_200L, flags = setOf(90))))
        assertFalse(delegate.allowFirmwareUpdateTransfer(device(unitId = 3_000_200L)))
    }

    @Test
    fun aRefusedTransferListsNoFilesButKeepsTheReleaseNotes() = runBlocking {
        // Nothing is registered in this test's fresh customer database and product 3968 isn't
        // allowed, so the transfer is refused.
        val files = agent(listOf(update("006-B0001-00", order = 1, path = "/GARMIN"))).listFiles(device(), false)
        assertTrue(files.isEmpty())
        // The note for the checked update is stored anyway.
        assertEquals(1, releaseNotesDao.getAllSoftwareUpdatesNotesForDeviceSuspended(UnitId.unitIdFromLong(3_000_123L)).size)
    }

    @Test
    fun aClassicSyncRequestWaitsForTheUnitsClassicConnection() = runBlocking {
        // The request runs on IO so this coroutine can keep emitting events while the request
        // waits.
        val request = async(Dispatchers.IO) { delegate.sendSyncRequestOverClassicConnection(device()) }
        // Another unit's classic connection doesn't count; the unit's own does.
        while (request.isActive) {
            // Events are emitted again every 50 ms until the request finishes, so a subscription
            // that starts after an emission still sees one. Each round, the other unit's event
            // comes first and must not end the wait.
            eventStream.emitEvent(DeviceConnectionEvent.ConnectionTypeChanged(dto(3_000_999L)))
            eventStream.emitEvent(DeviceConnectionEvent.ConnectionTypeChanged(dto(3_000_123L)))
            delay(50)
        }
        assertTrue(request.await())
    }

    @Test
    fun aClassicSyncRequestWithoutAClassicAddressIsRefused() = runBlocking {
        // With no classic address, the request returns false without waiting for any event.
        assertFalse(delegate.sendSyncRequestOverClassicConnection(device().copy(btcMacAddress = null)))
    }

    /**
     * The unit id picks which unit the event is for; the product, classic address, name and
     * software version match device().
     */
    private fun dto(unitId: Long) = DeviceInfoDTO(unitId, 3968, "AA:BB:CC:DD:EE:02", "Handheld", 300, 2, Configuration())
}
