/*
 * Runs a V1 web sync for one device identifier against a mock server, with in-memory account and
 * messages databases behind it. An interceptor rewrites every request's scheme, host and port so
 * that all calls reach the mock server. The five queued responses are served first in, first out:
 * sync URL, change dates, presets, quick texts, then the social settings. The test therefore
 * relies on the service making its calls in that order. It checks that every V1 component is
 * reported and recorded as synced, and that the quick text is stored as a preset row for the
 * device.
 */
package com.garmin.explore.sync.messages

import androidx.room.Room
import app.device.Imei
import app.device.parseImei
import app.messages.database.MessagesDatabaseAccessor
import app.network.NetworkModule
import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.account.network.GarminAccountService
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.sync.RocksteadyV1Service
import com.garmin.sync.WebSyncV1ImeiComponent
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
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

/** The V1 sync fetches the components the server changed and stores them for the device. */
@RunWith(RobolectricTestRunner::class)
class WebV1SyncServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server starts at construction, so its host and port are known when the client below is
     * built.
     */
    private val server = MockWebServer().apply { start() }
    private val parser = NetworkModule.provideHttpClientMoshi(NetworkModule.provideNetworkContributors())
    // The region service's host is fixed per account type: the calls go to the mock server instead.
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    /**
     * allowMainThreadQueries lets the blocking test thread use the databases directly.
     */
    private val accounts = Room.inMemoryDatabaseBuilder(context, RoomGarminCustomerDatabase::class.java)
        .allowMainThreadQueries().build()
    private val messagesDb = Room.inMemoryDatabaseBuilder(context, RoomMessagesDatabase::class.java)
        .allowMainThreadQueries().build()
    private val messages = MessagesDatabaseAccessor(messagesDb)

    @After
    fun stop() {
        server.shutdown()
        accounts.close()
        messagesDb.close()
    }

    @Test
    fun storesTheQuickTextsOfAChangedDevice() = runBlocking {
        val imei: Imei = Imei.parseImei("300434061234560")!!
        // Stores an access token for the account so the token retriever has one to hand out.
        accounts.accessTokenDao.insertAccessToken(AccessTokenEntity(UUID.randomUUID(), "token", false, 3600, null, null, false, null, null, Date(), 0))
        // The first queued answer is the account's sync URL, marked as provisioned.
        server.enqueue(MockResponse().setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}"""))
        // No change dates: every component counts as changed now.
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody("""{"Presets":[]}"""))
        server.enqueue(MockResponse().setBody("""{"QuickTexts":[{"ID":7,"Text":"On my way"}]}"""))
        // The last queued answer holds the device's social settings.
        server.enqueue(MockResponse().setBody("""{"Mapshare":true,"Twitter":false,"Facebook":false}"""))
        val service = WebV1SyncService(messages.createWebSyncHistoryDao(), messages.createPresetMessagesDao(),
            AccountManager.ExploreAccessTokenRetriever(accounts.accessTokenDao, GarminAccountService.GarminAccountServiceProvider(parser, client)),
            ExploreRegionService.RegionServiceFactory(parser, client), RocksteadyV1Service.RocksteadyV1ServiceFactory(parser, client))

        val result = service.webUpdateSyncV1(imei)

        assertEquals(WebV1SyncService.SyncResult.Success(WebSyncV1ImeiComponent.values().toSet()), result)
        // Discards the recorded sync URL request, so the next request taken is the change-dates
        // call.
        server.takeRequest(5, TimeUnit.SECONDS)
        assertEquals("/V2/Sync/Changes/GetV1Changes?imei=300434061234560", server.takeRequest(5, TimeUnit.SECONDS)?.path)
        assertEquals(listOf(7L to "On my way"), messages.createPresetMessagesDao().getPresetsByImei(imei).map { it.id to it.text })
        // Afterward, the sync history holds an entry for every V1 component of this device.
        assertEquals(WebSyncV1ImeiComponent.values().toSet(), messages.createWebSyncHistoryDao().getByImei(imei).keys)
    }
}
