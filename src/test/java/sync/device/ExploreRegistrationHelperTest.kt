/*
 * Drives ExploreRegistrationHelper against a MockWebServer and three in-memory Room databases,
 * then checks what it stored. The client's interceptor sends every HTTP call to the mock server,
 * which answers in the order responses were enqueued. The enqueue order must therefore follow the
 * helper's calls: token check, sync URL, association, sync URL, then device list. init stores an
 * access token for this instance's random customer. register() turns the helper's callback into a
 * Result that each test reads, next to the registered and tracked device DAOs.
 */
package sync.device

import androidx.room.Room
import app.device.UnitId
import app.devicehost.ServerDelegate
import com.garmin.account.AccountManager
import com.garmin.account.DeviceAssetTrackingManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.HttpChainTransformers
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.assettracking.database.RoomDaos
import com.garmin.device.pairing.PairingException
import com.garmin.device.pairing.SetupFailureType
import com.garmin.device.pairing.database.GcmCacheDaoProvider
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate
import com.garmin.explore.account.network.ExploreAccountService.ExploreAccountServiceFactory
import com.garmin.explore.account.network.ExploreMoshiConfigurator
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.deviceinteraction.DeviceInteractionHelper
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.region.network.RegionClientConfigurer
import com.garmin.explore.sync.websync.WebSyncStep
import com.garmin.network.ErrorParser
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pairing.ble.RegistrationResult

/** A paired device is associated with the signed-in account on its sync server, and the account's device list refreshed. */
@RunWith(RobolectricTestRunner::class)
class ExploreRegistrationHelperTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * start() runs during construction, so hostName and port are valid before the interceptor
     * reads them. JUnit builds a new instance for each test, so each test gets its own server and
     * databases.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * This one parser, built from the region and Moshi configurators, is shared by every service
     * factory below.
     */
    private val parser = ErrorParser.build(listOf(RegionClientConfigurer(), ExploreMoshiConfigurator()))
    // The region and alpha hosts are fixed: the calls go to the mock server instead.
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    /**
     * allowMainThreadQueries is needed because the tests call DAOs such as getByCustomerId
     * straight from the test thread. The in-memory data is gone once stop() closes the database.
     */
    private val customerDatabase = Room.inMemoryDatabaseBuilder(context, RoomGarminCustomerDatabase::class.java).allowMainThreadQueries().build()
    private val trackingDatabase = Room.inMemoryDatabaseBuilder(context, RoomAssetTrackingDatabase::class.java).allowMainThreadQueries().build()
    private val deviceDatabase = Room.inMemoryDatabaseBuilder(context, GcmCacheRoomDatabase::class.java).allowMainThreadQueries().build()
    private val registered = customerDatabase.registeredDeviceDao
    private val tracked = RoomDaos(trackingDatabase).trackedDeviceDao()
    /**
     * This id keys both the stored access token and every registered-device lookup in the
     * assertions.
     */
    private val customer = UUID.randomUUID()
    private val regions = ExploreRegionService.RegionServiceFactory(parser, client)
    /**
     * The fixed alpha base URL only has to parse; the interceptor redirects its calls to the mock
     * server.
     */
    private val accounts = ExploreAccountServiceFactory(parser, client, AlphaApiDevicesService.Factory(parser, client) { "https://alpha.example/" })

    /**
     * The helper gets the same DAOs and factories the test inspects. Whatever it writes therefore
     * shows up in registered and tracked.
     */
    private val helper = ExploreRegistrationHelper(
        Job(),
        AccountManager.ExploreAccessTokenRetriever(customerDatabase.accessTokenDao, GarminAccountService.GarminAccountServiceProvider(parser, client)),
        HttpChainTransformers(regions, accounts), registered, regions, accounts,
        object : OAuthClientIdDataStore {
            override fun getClientId() = "client"
            override fun getClientSecret() = "secret"
        },
        object : WebSyncStep {
            // Throws IllegalStateException if the helper ever runs this step.
            override suspend fun runStep() = error("no account step")
        },
        // No device info or key: the device interaction registration sends nothing.
        DeviceInteractionHelper(GcmCacheDaoProvider(deviceDatabase).getGcmCacheDevicesDao(), PairingRetrofitServerDelegate(null)),
        DeviceAssetTrackingManager(tracked), tracked,
    )

    @After
    fun stop() {
        server.shutdown()
        customerDatabase.close()
        trackingDatabase.close()
        deviceDatabase.close()
    }

    init {
        // Runs after the property initializers, so the database already exists. The third argument
        // is the invalid flag, left false.
        runBlocking { customerDatabase.accessTokenDao.insertAccessToken(AccessTokenEntity(customer, "token", false, 3600, null, null, false, null, null, Date(), 0)) }
    }

    /**
     * onSuccess and onFailure each complete the deferred. join() waits for the job returned by
     * registerExploreDevice, and await() then returns whichever callback fired.
     */
    private fun register(unit: Long): Result<RegistrationResult> = runBlocking {
        val answer = CompletableDeferred<Result<RegistrationResult>>()
        helper.registerExploreDevice(object : ServerDelegate.ServerDeviceData {
            // No device info is passed, only the unit id.
            override val deviceInfo = null
            override val unitId = unit
        }, object : ServerDelegate.ServerCallback<RegistrationResult> {
            override fun onSuccess(param: RegistrationResult) { answer.complete(Result.success(param)) }
            override fun onFailure(throwable: Throwable) { answer.complete(Result.failure(throwable)) }
        }).join()
        answer.await()
    }

    /**
     * One sync-URL answer with Provisioned true; associationAnswered enqueues it twice.
     */
    private fun syncUrl() = server.enqueue(MockResponse().setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}"""))

    // The token check (not refused, so the stored token stands), the sync URL and the association.
    private fun associationAnswered(code: Int) {
        // A 200 with an empty JSON body answers the token check, so the stored token stays in use.
        server.enqueue(MockResponse().setBody("{}"))
        syncUrl()
        // The association status is the parameter: 201 in the success test and 404 in the failure
        // test.
        server.enqueue(MockResponse().setResponseCode(code))
        syncUrl()
    }

    @Test
    fun associatesTheUnitAndStoresTheServersDeviceList() {
        associationAnswered(201)
        // A one-entry device list whose unitId is the string "2". The helper is expected to store
        // it as UnitId(2u).
        server.enqueue(MockResponse().setBody("""[{"productName":"Mini","unitId":"2","stolen":false,"recalled":false,
            "bluetoothClassicDevice":false,"bluetoothLowEnergyDevice":true}]"""))

        // A default RegistrationResult is what a successful registration reports.
        assertEquals(RegistrationResult(), register(2).getOrThrow())

        // Both DAOs must now hold exactly unit 2, so the server's list reached the registered and
        // the tracked devices.
        assertEquals(listOf(UnitId(2u)), registered.getByCustomerId(customer).map { it.unitId })
        assertEquals(listOf(UnitId(2u)), runBlocking { tracked.findAll() }.map { it.unitId })
    }

    @Test
    fun aKnownUnitSkipsTheServerAndARefusedOneFails() {
        // Unit 2 is pre-seeded for this customer, so its registration needs no server call.
        registered.replaceDevicesByCustomer(listOf(RegisteredDevice(customerId = customer, unitId = UnitId(2u))), customer)
        assertEquals(RegistrationResult(), register(2).getOrThrow())
        // A request count of zero shows the known unit made no HTTP call at all.
        assertEquals(0, server.requestCount)

        // The server doesn't know the unit (404): reported as no connection; the list is refreshed all the same.
        associationAnswered(404)
        // The empty list replaces the seeded unit 2, which is why the customer ends with no
        // registered devices.
        server.enqueue(MockResponse().setBody("[]"))
        // The cast fails the test if registration succeeded (null) or failed with any other
        // exception type.
        val failure = register(3).exceptionOrNull() as PairingException
        assertEquals(SetupFailureType.NO_INTERNET_CONNECTION, failure.failure)
        assertEquals(emptyList<RegisteredDevice>(), registered.getByCustomerId(customer))
    }
}
