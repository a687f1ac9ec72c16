/*
 * Runs ConduitHelperDelegateImpl with the app's account, region and OAuth service factories
 * against a MockWebServer and in-memory Room databases, and checks the ephemeris OAuth data it
 * returns for a paired unit. A customer access token and a device record are written first. The
 * server answers by path the sync URL, device list, V1 token and device OAuth token requests, and
 * a queue of status codes lets a test make the device OAuth call fail before it succeeds. Recorded
 * requests are read back from the server to count and inspect the OAuth calls.
 */
package sync.device

import androidx.room.Room
import app.device.UnitId
import app.model.EphemerisAuth.EphemerisOauthData
import app.network.NetworkModule
import azurekeyvault.ConsumerCredentials
import azurekeyvault.ConsumerCredentialsManagerFactory
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.device.pairing.database.GcmCacheDaoProvider
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisOauthManager
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.region.network.ExploreRegionService
import device.pairing.IndividualDeviceRecord
import geolocation.CountryProviders
import geolocation.GeolocationPreferences
import java.net.InetAddress
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.account.AuthenticationHelperWrapper
import util.LegacyAuthRepository
import util.MapFeatureSettings
import util.NetworkConnectionObserver

/** The device link's ephemeris credentials: the account's device OAuth tokens, fetched from the servers. */
@RunWith(RobolectricTestRunner::class)
class ConduitHelperDelegateImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val unitId = UnitId(3_000_123u)
    private val customer = UUID.randomUUID()
    /**
     * Status codes for successive device OAuth requests, used first in, first out; when the queue
     * is empty each request gets 200.
     */
    private val deviceOAuthCodes = ArrayDeque<Int>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // startsWith also matches these paths when they carry a query string, while the
                // device token path must match exactly.
                val path = request.path.orEmpty()
                return when {
                    path.startsWith("/V1/syncUrl") -> MockResponse().setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}""")
                    // Only the second device's part number holds 3968, the product number saved in
                    // signInAndPair, so its key app-key is the one the token request must use.
                    path.startsWith("/V2/Sync/Device/GetConnectDeviceList") -> MockResponse().setBody("""{"numOfDevices":2,"devices":[
                        {"partNumber":"006-B1234-00","applicationKey":"other-key"},{"partNumber":"006-B3968-00","applicationKey":"app-key"}]}""")
                    path.startsWith("/V2/Sync/Account/GetV1Token") -> MockResponse().setBody("""{"V1Token":"v1","V1TokenSecret":"v1-secret"}""")
                    // Each hit takes the next queued code, so 401 then 200 gives a failure then a
                    // success; the same body is sent with any code.
                    path == "/oauth-service/oauth/tokens/device/app-key" -> MockResponse().setResponseCode(deviceOAuthCodes.removeFirstOrNull() ?: 200)
                        .setBody("""[{"deviceConsumerTokenDto":{"token":"ck","secret":"cs"},"userTokenDto":{"token":"ut","secret":"us"},"deviceConsumerType":"x"}]""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Started at construction so its host name and port exist before the client below is
        // built.
        start()
    }
    // The hosts are fixed per account type: every call goes to the mock server instead, under its own
    // host name (the OAuth signer signs only the maker's hosts).
    private val client = OkHttpClient.Builder().dns(object : Dns {
        override fun lookup(hostname: String) = InetAddress.getAllByName(server.hostName).toList()
    }).addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme("http").port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    /**
     * Uses the Moshi instance of the app's network module, so responses parse with the app's
     * adapters.
     */
    private val parser = NetworkModule.provideHttpClientMoshi(NetworkModule.provideNetworkContributors())
    /**
     * Main-thread queries are allowed because the test reads and writes the DAOs from runBlocking
     * on the test thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, RoomGarminCustomerDatabase::class.java).allowMainThreadQueries().build()
    private val deviceDatabase = Room.inMemoryDatabaseBuilder(context, GcmCacheRoomDatabase::class.java).allowMainThreadQueries().build()
    private val prefs = RxSharedPreferences.create(context.getSharedPreferences("conduit", 0))

    // The tester flag (the device list's beta devices) is read from mobile auth's account: the three
    // process-wide settings that the read needs are set here and given back afterwards.
    private val mobileAuthSettings = listOf(
        AuthenticationHelper::class.java.getDeclaredField("appContext") to context,
        SystemAcctMgr::class.java.getDeclaredField("systemAccountPackageName") to context.packageName,
        Class.forName("com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr").getDeclaredField("prefs")
            to context.getSharedPreferences("mobile_auth", 0),
    ).map { (field, value) -> field.apply { isAccessible = true }.let { it to it.get(null) }.also { field.set(null, value) } }

    /**
     * Collaborators are the app's own service factories and stores, all given the redirecting
     * client and the in-memory databases; client id, secret and consumer credentials are fixed
     * strings, and consumer-key is what the Authorization check looks for.
     */
    private val delegate = ConduitHelperDelegateImpl(
        AccountManager.ExploreAccessTokenRetriever(database.accessTokenDao, GarminAccountService.GarminAccountServiceProvider(parser, client)),
        context, NetworkModule.provideOAuthTokenServiceFactory(parser) { client }, NetworkModule.provideOAuthServiceFactory(parser) { client },
        ExploreRegionService.RegionServiceFactory(parser, client),
        ExploreAccountService.ExploreAccountServiceFactory(parser, client, AlphaApiDevicesService.Factory(parser, client) { "https://alpha.example/" }),
        GcmCacheDaoProvider(deviceDatabase).getGcmCacheDevicesDao(),
        object : OAuthClientIdDataStore {
            override fun getClientId() = "client"
            override fun getClientSecret() = "secret"
        },
        { client },
        object : ConsumerCredentialsManagerFactory {
            override fun createConsumerCredentialsManager(accountType: com.garmin.account.ExploreAccountType) = object : ConsumerCredentials {
                override val consumerKey = "consumer-key"
                override val consumerSecret = "consumer-secret"
            }
        },
        LegacyAuthRepository(prefs), MapFeatureSettings(prefs), database.registeredDeviceDao,
        NetworkConnectionObserver(context, CountryProviders(context, GeolocationPreferences.PreferenceValues(context, prefs))),
        AuthenticationHelperWrapper(),
    )

    /**
     * Runs after each test: stops the server, closes both databases and puts the three reflected
     * static fields back to the values saved when the instance was built.
     */
    @After
    fun stop() {
        server.shutdown()
        database.close()
        deviceDatabase.close()
        mobileAuthSettings.forEach { (field, before) -> field.set(null, before) }
    }

    /**
     * Stores a customer access token and a BLE device record for unitId with product number 3968
     * and no application key, the state the delegate starts from.
     */
    private fun signInAndPair() = runBlocking {
        database.accessTokenDao.insertAccessToken(AccessTokenEntity(customer, "token", false, 3600, null, null, false, null, null, Date(), 0))
        GcmCacheDaoProvider(deviceDatabase).getGcmCacheDevicesDao().saveDevice(IndividualDeviceRecord(
            unitId = unitId, applicationKey = null, productDisplayName = "Handheld", productNumber = "3968", softwareVersion = "2.10",
            categories = null, vendorDeviceXml = null, lastConnectedTimestamp = 5L, displayName = null,
            connectionType = DeviceConnectionType.BLE, macAddress = "AA:BB:CC:DD:EE:FF", gbleEdiv = null, gbleRand = null, gbleLongTermKey = null,
        ))
    }

    /**
     * takeRequest with a zero timeout returns null once no recorded request is left, which ends
     * the sequence; only device OAuth calls are kept, and drained requests are gone for the next
     * call.
     */
    private fun deviceOAuthRequests() = generateSequence { server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) }
        .filter { it.path!!.startsWith("/oauth-service/") }.toList()

    @Test
    fun handsTheDeviceTheOAuthTokensOfItsApplicationKeySignedWithTheAccountsV1Token() = runBlocking {
        signInAndPair()

        // Reached through EphemerisOauthManager here, while the second test calls
        // downloadEphemeris on the delegate directly.
        val data = EphemerisOauthManager(delegate).getOAuthData(unitId)

        assertEquals(EphemerisOauthData("ck", "cs", "ut", "us"), data)
        // The product number picks the device whose part number's short code holds it.
        val authorization = deviceOAuthRequests().single().getHeader("Authorization")!!
        // The header must be signed with the V1 token from the GetV1Token answer and the consumer
        // key from the credentials factory.
        assertTrue(authorization, authorization.contains("oauth_token=\"v1\"") && authorization.contains("oauth_consumer_key=\"consumer-key\""))
    }

    @Test
    fun anUnauthorizedAnswerIsAskedAgainOnceAndASecondGivesEmptyData() = runBlocking {
        signInAndPair()
        // The first device OAuth call gets 401 and the repeat gets 200, so the tokens still arrive
        // after two requests.
        deviceOAuthCodes += listOf(401, 200)
        assertEquals(EphemerisOauthData("ck", "cs", "ut", "us"), delegate.downloadEphemeris(unitId))
        assertEquals(2, deviceOAuthRequests().size)

        // Two 401 answers in a row give empty EphemerisOauthData after two requests, and the
        // queued 200 stays in the queue.
        deviceOAuthCodes += listOf(401, 401, 200)
        assertEquals(EphemerisOauthData(), delegate.downloadEphemeris(unitId))
        // The earlier count drained the recorded requests, so this one covers only the second
        // download.
        assertEquals(2, deviceOAuthRequests().size)
    }
}
