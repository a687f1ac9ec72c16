/*
 * Runs WebDeviceLocationService against a MockWebServer and an in-memory asset-tracking database.
 * The account has two registered units, 5 and 8, and only unit 5 is a tracked device. The server
 * returns a full page only when a request names both units, so any stored row shows that the
 * service read the account's devices before it polled. The test advances the main looper in 10 s
 * steps until a location row appears, then checks the row's position and timestamps and the
 * readings copied onto the tracked device.
 */
package location

import android.os.Looper
import androidx.room.Room
import app.device.UnitId
import app.tracking.TrackedDevice
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.database.AccessTokenDao
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.assettracking.database.RoomDaos
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.AssetState
import com.garmin.network.ErrorParser
import account.client.AccountClientConfig
import com.squareup.moshi.Moshi
import datastore.AlphaDataStore
import devices.ExploreDeviceRetriever
import devices.ExploreDeviceRetrieverTest.Companion.answering
import devices.ExploreDeviceRetrieverTest.ConnectDevices
import io.reactivex.Observable
import java.time.Duration
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.devices.CombinedExploreDeviceDatabaseRecordsManager
import ui.map.MapSettingsRepository

/**
 * A poll fetches the latest locations of the account's registered devices from the web and stores
 * each under its tracked device, with the device's latest readings; a unit that isn't tracked
 * stores nothing.
 */
@RunWith(RobolectricTestRunner::class)
class WebDeviceLocationServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server starts on construction, so server.url is valid when the API factory is built; the
     * After hook shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    private val database = Room.inMemoryDatabaseBuilder(context, RoomAssetTrackingDatabase::class.java).build()
    private val daos = RoomDaos(database)

    @After
    fun stop() {
        server.shutdown()
        database.close()
    }

    /**
     * Produces one location record for a unit, with `time` as the seconds of its timestamp;
     * serverReceivedTs is fixed one minute past second zero of that timestamp's minute.
     */
    private fun point(unit: Int, time: String) =
        """{"unitId":"$unit","timestamp":"2026-12-15T10:00:$time.000Z","location":{"latitude":47.25,"longitude":8.5},
        "barkInfo":{},"dogStatus":"TREED","battery":80,"lteQuality":3,"gpsQuality":4,"serverReceivedTs":"2026-12-15T10:01:00.000Z"}"""

    @Test
    fun polledLocationsAreStoredForTheirTrackedDevice() {
        ConnectDevices.install()
        val customer = UUID.randomUUID()
        val token = AccessTokenEntity(customer, "token", expireInSeconds = 60, refreshToken = null,
            refreshTokenExpiresIn = null, scope = null, tokenType = null, startTime = Date(), exploreDeploymentEnvironment = 0)
        val registered = answering<RegisteredDeviceDao>(
            "getAll" to emptyList<Any>(),
            "getAllByCustomerIdMaybe" to Observable.just(listOf(RegisteredDevice(customerId = customer, unitId = UnitId(5u)),
                RegisteredDevice(customerId = customer, unitId = UnitId(8u)))),
        )
        val records = CombinedExploreDeviceDatabaseRecordsManager(
            answering<AccessTokenDao>("getAccessTokenMaybe" to Observable.just(listOf(token))), registered,
            answering<ExploreDeviceManager>(), GcmCacheDevicesDao(answering("observeAllDevices" to Observable.just(emptyList<Any>()))),
            ExploreDeviceRetriever(ContentProviderDeviceRetriever(context), registered),
        )
        // Only unit 5 is tracked, so unit 8's point has no tracked device to be stored under, and
        // exactly one row is expected.
        runBlocking { daos.trackedDeviceDao().upsertAll(listOf(TrackedDevice(unitId = UnitId(5u), name = "Rex", lineColorId = 1))) }
        // Until the service has read the account's devices, a poll asks for no unit and gets an empty page.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path!!.contains("unitIds=5&unitIds=8")) {
                    """{"content":[${point(5, "05")},${point(8, "07")}],"pageMetadata":{"size":2,"pageNumber":0,"totalElements":2}}"""
                } else """{"content":[],"pageMetadata":{"size":0,"pageNumber":0,"totalElements":0}}""")
        }
        val service = WebDeviceLocationService(
            records, MapSettingsRepository(RxSharedPreferences.create(context.getSharedPreferences("map", 0))), AccountClientConfig(),
            AlphaApiDevicesService.Factory(ErrorParser(Moshi.Builder().build(), emptyList()), OkHttpClient()) { server.url("/").toString() },
            daos.trackedDeviceLocationDao(), daos.trackedDeviceDao(), AlphaDataStore(context),
        )

        // Runs whatever construction posted to the main looper before polling begins.
        shadowOf(Looper.getMainLooper()).idle()
        service.startPolling()
        var stored = emptyList<app.tracking.TrackedDeviceLocationDaoModel>()
        // Makes at most 600 attempts; each advances the looper clock by 10 s and then sleeps 50 ms
        // of real time so that HTTP and database work on other threads can finish, which caps the
        // real waiting at about 30 s.
        for (attempt in 1..600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            stored = runBlocking { daos.trackedDeviceLocationDao().trackedDeviceLocationsFlow().first() }
            if (stored.isNotEmpty()) break
            Thread.sleep(50)
        }
        service.stopPolling()

        // single() confirms that unit 8's point stored nothing.
        val row = stored.single()
        assertEquals(UnitId(5u), row.trackedDeviceUnitId)
        assertEquals(47.25, row.latitude, 1e-9)
        assertEquals(8.5, row.longitude, 1e-9)
        // The gap matches point(5, "05"): the timestamp is at second 5 and receipt is at one
        // minute, 60 − 5 = 55 s apart.
        assertEquals(55_000L, row.serverTimestamp.time - row.createdTimestamp.time)
        val device = runBlocking { daos.trackedDeviceDao().findAll() }.single()
        // The order is battery, then gpsQuality 4 as gpsBars, then lteQuality 3 as lteBars, which
        // differs from the JSON's field order.
        assertEquals(listOf(80, 4, 3), listOf(device.batteryPct, device.gpsBars, device.lteBars))
        assertEquals(AssetState.TREED, device.assetStatus)
    }
}
