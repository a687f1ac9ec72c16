/*
 * Runs the supported-device worker end to end against a mock HTTP server and an in-memory Room
 * database, with every dependency supplied by hand. runWorker builds the worker through its
 * generated factory and blocks until startWork completes. JUnit makes a new instance for each
 * test, so each test gets its own server, database and customer id, and stop tears them down and
 * restores the mobile-auth statics. Responses are queued in call order, the sync-URL lookup first
 * and then the device list, and the assertions read the recorded request paths in that same order.
 */
package ui.devices.wifi

import androidx.room.Room
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.ExploreDeviceEntity
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.region.network.RegionClientConfigurer
import com.garmin.network.ErrorParser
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber
import util.MapFeatureSettings

/** The supported-device catalogue is fetched for the stored account and replaces the stored one. */
@RunWith(RobolectricTestRunner::class)
class GetExploreDevicesWorkerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started as soon as the instance is built, so its host and port are already known when the
     * interceptor rewrites a request; it is shut down in stop.
     */
    private val server = MockWebServer().apply { start() }
    private val parser = ErrorParser.build(listOf(RegionClientConfigurer()))
    // The region service's host is fixed per account type: the calls go to the mock server instead.
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        // Only the scheme, host and port are replaced, so the path and query the worker built
        // reach the server unchanged, and those are what the path assertions check.
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    /**
     * In-memory, so nothing carries over between tests; main-thread queries are allowed because
     * the tests call the DAOs directly from the test thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, RoomGarminCustomerDatabase::class.java)
        .allowMainThreadQueries().build()
    private val devices = database.registeredDeviceDao
    /**
     * A new id for each test; the first request's guid query and the stored row's customerId are
     * both checked against it.
     */
    private val customer = UUID.randomUUID()

    // The tester flag is read from mobile auth's account, which the app's start sets up. The three
    // process-wide settings that the read needs are set here (no account is stored) and given back
    // afterwards, so that the other tests find mobile auth as they left it.
    private val mobileAuthSettings = listOf(
        AuthenticationHelper::class.java.getDeclaredField("appContext") to context,
        SystemAcctMgr::class.java.getDeclaredField("systemAccountPackageName") to context.packageName,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr").getDeclaredField("prefs")
            to context.getSharedPreferences("mobile_auth", 0),
    ).map { (field, value) -> field.apply { isAccessible = true }.let { it to it.get(null) }.also { field.set(null, value) } }

    // The worker logs what stops it and then fails: the logged errors tell what went wrong.
    private val errors = mutableListOf<Throwable>()
    /**
     * Records only the throwables passed to log, so messages without one are dropped. Timber's
     * forest is process-wide, which is why this tree is uprooted in stop.
     */
    private val errorLog = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { t?.let(errors::add) }
    }.also { Timber.plant(it) }

    @After
    fun stop() {
        Timber.uproot(errorLog)
        server.shutdown()
        database.close()
        // Each pair holds a static field and the value it had before the constructor overwrote it,
        // so this puts back exactly what was there.
        mobileAuthSettings.forEach { (field, before) -> field.set(null, before) }
    }

    /**
     * Builds WorkerParameters with empty input data, no tags and both counts at zero, then creates
     * the worker through the factory and blocks on the future from startWork until a Result is
     * ready.
     */
    private fun runWorker(): ListenableWorker.Result {
        // The progress and foreground updaters throw if they are called, so a worker that tried to
        // report progress or run in the foreground would not complete quietly.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            WorkerFactory.getDefaultWorkerFactory(), ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )
        val clientIds = object : OAuthClientIdDataStore {
            override fun getClientId() = "client"
            override fun getClientSecret() = "secret"
        }
        // Every service factory gets the same parser and the redirecting client, so requests made
        // through them land on the mock server whatever base URL they name. The devices DAO passed
        // here is the same one the assertions read back.
        val factory = GetExploreDevicesWorkerFactory.create(
            Provider { AccountManager.ExploreAccessTokenRetriever(database.accessTokenDao, GarminAccountService.GarminAccountServiceProvider(parser, client)) },
            Provider { clientIds },
            Provider { ExploreRegionService.RegionServiceFactory(parser, client) },
            Provider { ExploreAccountService.ExploreAccountServiceFactory(parser, client, AlphaApiDevicesService.Factory(parser, client) { "https://alpha.example/" }) },
            Provider { devices },
            Provider { MapFeatureSettings(RxSharedPreferences.create(context.getSharedPreferences("user", 0))) },
        )
        return factory.get().createWorker(context, params).startWork().get()
    }

    @Test
    fun replacesTheStoredCatalogueWithTheAccountsSupportedDevices() = runBlocking {
        // A stored token for the customer lets the worker go on; the second test shows that
        // without one it fails before sending anything.
        database.accessTokenDao.insertAccessToken(AccessTokenEntity(customer, "token", false, 3600, null, null, false, null, null, Date(), 0))
        // One stale row is stored first, so the single-row check below shows the old entry was
        // replaced rather than added to.
        devices.insertExploreDevices(listOf(ExploreDeviceEntity(customerId = customer, deviceFamily = "old", productDisplayName = "Old",
            imageUrl = null, commaDelimitedPartNumbers = null, commaDelimitedSoftwarePartNumbers = null, bluetoothClassicDevice = false,
            bluetoothLowEnergyDevice = false, commaDelimitedPairingOwners = null, pairingInstructions = 0)))
        // Answers the sync-URL lookup. Whatever host SyncURL names, the interceptor still sends
        // the next call to the mock server.
        server.enqueue(MockResponse().setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}"""))
        // One family holding one device. The stored row should take its display name from
        // deviceName and its family from the enclosing group's deviceFamily.
        server.enqueue(MockResponse().setBody("""[{"deviceFamily":"inReach","devices":[{"deviceName":"Mini",
            "partNumber":"006-B1","systemSoftwarePartNumbersWW":["006-B2"],"imageLink":"img","bluetoothClassicDevice":false,
            "bluetoothLowEnergyDevice":true,"pairingOwners":["Explore"],"pairingInstructions":1,"pairingFlow":"Flow"}]}]"""))

        assertEquals(ListenableWorker.Result.success(), runWorker())

        // Compared as a list of stack traces, each cut to 2,500 characters, so a failure prints
        // what the worker logged rather than just a count.
        assertEquals(emptyList<String>(), errors.map { it.stackTraceToString().take(2500) })
        // takeRequest waits up to 5 seconds and returns null if nothing arrived, which then fails
        // this comparison instead of hanging.
        assertEquals("/V1/syncUrl?guid=$customer", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        // No tester role without a mobile-auth account: beta devices are left out.
        assertEquals("/supportedDevices?includeBetaDevices=false", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        // single() throws unless exactly one row is left, which rules out both an appended row and
        // an emptied table.
        val stored = devices.getAll().single()
        assertEquals(listOf("Mini", "inReach", customer), listOf(stored.productDisplayName, stored.deviceFamily, stored.customerId))
    }

    @Test
    fun failsWithoutAStoredAccountAndAsksNothing() {
        assertEquals(ListenableWorker.Result.failure(), runWorker())
        // A request count of zero shows the failure happens before any HTTP call.
        assertTrue(server.requestCount == 0)
    }

    @Test
    fun failsWhenTheSyncUrlCannotBeHad() = runBlocking {
        database.accessTokenDao.insertAccessToken(AccessTokenEntity(customer, "token", false, 3600, null, null, false, null, null, Date(), 0))
        // Only this 500 is queued, so it answers the sync-URL lookup and the worker is expected to
        // stop there and never ask for the device list.
        server.enqueue(MockResponse().setResponseCode(500))

        assertEquals(ListenableWorker.Result.failure(), runWorker())
    }
}
