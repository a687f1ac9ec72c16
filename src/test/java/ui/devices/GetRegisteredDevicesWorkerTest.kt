/*
 * Runs the worker made by GetRegisteredDevicesWorkerFactory against an ExploreAccountService built
 * by reflection. The service is backed by in-memory Room databases and an OkHttp client whose
 * interceptor sends every call to a MockWebServer. With a stored access token, the worker is
 * expected to ask for the sync URL and then the device list, in that order. It must then replace
 * both the customer's registered devices and the tracked devices. Without a token, it must fail
 * before any request and leave stored devices alone.
 */
package ui.devices

import android.content.Context
import androidx.room.Room
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.device.UnitId
import com.garmin.account.AccountManager
import com.garmin.account.DeviceAssetTrackingManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.RegisteredDevice
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.HttpChainTransformers
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.account.toTrackedDevice
import com.garmin.assettracking.database.RoomAssetTrackingDatabase
import com.garmin.assettracking.database.RoomDaos
import com.garmin.explore.account.network.ExploreAccountService.ExploreAccountServiceFactory
import com.garmin.explore.account.network.ExploreMoshiConfigurator
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.region.network.RegionClientConfigurer
import com.garmin.network.ErrorParser
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Provider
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

/** The worker refreshes the stored account's registered devices from its sync server. */
@RunWith(RobolectricTestRunner::class)
class GetRegisteredDevicesWorkerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    /**
     * The error parser gets the region and Moshi configurators, so the region and device JSON
     * bodies can be parsed.
     */
    private val parser = ErrorParser.build(listOf(RegionClientConfigurer(), ExploreMoshiConfigurator()))
    // The region service's host is fixed per account type: the calls go to the mock server instead.
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        // Only the scheme, host and port are changed. Path and query stay as they were, so
        // takeRequest shows the paths the services asked for.
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    /**
     * Main-thread queries are allowed because the test calls the DAOs directly on its own thread.
     */
    private val customerDatabase = Room.inMemoryDatabaseBuilder(context, RoomGarminCustomerDatabase::class.java)
        .allowMainThreadQueries().build()
    private val trackingDatabase = Room.inMemoryDatabaseBuilder(context, RoomAssetTrackingDatabase::class.java)
        .allowMainThreadQueries().build()
    private val registered = customerDatabase.registeredDeviceDao
    private val tracked = RoomDaos(trackingDatabase).trackedDeviceDao()
    private val customer = UUID.randomUUID()

    @After
    fun stop() {
        // Shuts down the server and closes both in-memory databases after each test.
        server.shutdown()
        customerDatabase.close()
        trackingDatabase.close()
    }

    // The account service's stores that the refresh doesn't reach: interfaces answer nothing,
    // classes are allocated without their constructor.
    private fun <T> unused(type: Class<T>): T = type.cast(
        if (type.isInterface) {
            // Any call on the proxy throws and names the method, so a store the refresh does use
            // fails the test at once.
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unused: ${method.name}") }
        } else {
            // allocateInstance creates the object without running a constructor, so all of its
            // fields keep their default values.
            val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
            unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, type)
        }
    )

    /**
     * Fills the single public constructor in order: each parameter type is looked up by exact
     * class in the known map, and anything else comes from unused. A parameter declared as a
     * supertype or subtype of a mapped class won't match and also gets an unused instance.
     */
    private fun accountService(): ExploreAccountService {
        val clientIds = object : OAuthClientIdDataStore {
            override fun getClientId() = "client"
            override fun getClientSecret() = "secret"
        }
        val accountServices = ExploreAccountServiceFactory(parser, client, AlphaApiDevicesService.Factory(parser, client) { "https://alpha.example/" })
        val constructor = ExploreAccountService::class.java.constructors.single()
        val known = mapOf<Class<*>, Any>(
            AccountManager.ExploreAccessTokenRetriever::class.java to AccountManager.ExploreAccessTokenRetriever(
                customerDatabase.accessTokenDao, GarminAccountService.GarminAccountServiceProvider(parser, client)),
            HttpChainTransformers::class.java to HttpChainTransformers(ExploreRegionService.RegionServiceFactory(parser, client), accountServices),
            OAuthClientIdDataStore::class.java to clientIds,
            com.garmin.account.database.RegisteredDeviceDao::class.java to registered,
            DeviceAssetTrackingManager::class.java to DeviceAssetTrackingManager(tracked),
            app.tracking.TrackedDeviceDao::class.java to tracked,
            Context::class.java to context,
        )
        return constructor.newInstance(*constructor.parameterTypes.map { known[it] ?: unused(it) }.toTypedArray()) as ExploreAccountService
    }

    /**
     * Both the progress and the foreground updaters throw, so a worker that reports progress or
     * asks to run in the foreground fails the run.
     */
    private fun runWorker(): ListenableWorker.Result {
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            WorkerFactory.getDefaultWorkerFactory(), ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )
        val service = accountService()
        // The factory gets a provider that always returns the same service. startWork().get()
        // blocks until the worker's future completes.
        return GetRegisteredDevicesWorkerFactory.create(Provider { service }).get().createWorker(context, params).startWork().get()
    }

    @Test
    fun replacesTheAccountsRegisteredDevicesAndTracksThem() = runBlocking {
        // Only the access token is stored, with no customer info.
        customerDatabase.accessTokenDao.insertAccessToken(AccessTokenEntity(customer, "token", false, 3600, null, null, false, null, null, Date(), 0))
        // Device 1 is stored as both registered and tracked before the run, so its absence
        // afterwards shows the lists were replaced rather than added to.
        val sold = RegisteredDevice(customerId = customer, unitId = UnitId(1u), productName = "Old")
        registered.replaceDevicesByCustomer(listOf(sold), customer)
        tracked.upsertAll(listOf(sold.toTrackedDevice()))
        // Queued responses are served in order: first the sync URL answer, then a device list with
        // one entry whose unitId "2" is expected to be stored as UnitId(2u).
        server.enqueue(MockResponse().setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}"""))
        server.enqueue(MockResponse().setBody("""[{"productName":"Mini","unitId":"2","stolen":false,"recalled":false,
            "bluetoothClassicDevice":false,"bluetoothLowEnergyDevice":true}]"""))

        assertEquals(ListenableWorker.Result.success(), runWorker())

        // takeRequest returns null after 5 s if no request came, which makes the path comparison
        // fail.
        assertEquals("/V1/syncUrl?guid=$customer", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        // A run not asked to refresh reads the server's cached list.
        assertEquals("/devices?forceCacheRefresh=false", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        // Device 1 is gone, and only unit 2, named "Mini", remains for this customer.
        assertEquals(listOf(UnitId(2u) to "Mini"), registered.getAllByCustomerIdSuspend(customer).map { it.unitId to it.productName })
        // The tracked devices are replaced the same way, leaving only unit 2.
        assertEquals(listOf(UnitId(2u)), tracked.findAll().map { it.unitId })
    }

    @Test
    fun failsWithoutAStoredAccountAndChangesNothing() = runBlocking {
        val kept = RegisteredDevice(customerId = customer, unitId = UnitId(1u))
        registered.replaceDevicesByCustomer(listOf(kept), customer)

        // No access token is stored in this test, which is the case expected to fail.
        assertEquals(ListenableWorker.Result.failure(), runWorker())

        // No request may reach the server, and the device stored beforehand must still be there.
        assertEquals(0, server.requestCount)
        assertEquals(listOf(UnitId(1u)), registered.getAllByCustomerIdSuspend(customer).map { it.unitId })
    }
}
