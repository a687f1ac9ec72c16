/*
 * Builds the web sync service over a mock server that answers only the sync URL and the change
 * query for transaction 7. It also uses an in-memory account database, a termination manager, and
 * a repository whose steps return fixed events and record their names. runJob gets the sync URL,
 * refreshes to learn the transaction ids, asks what changed and downloads that kind. It then runs
 * an app-digest, send, read and upload round for each pending kind, and finishes at the server's
 * maximum transaction id. The second test shows that a failed sync URL lookup stops the job before
 * any step and is reported as a termination for the customer.
 */
package com.garmin.explore.sync.websync

import androidx.room.Room
import app.network.NetworkModule
import app.network.SyncModule
import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.account.network.GarminAccountService
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.WebSyncSerializationFormat
import com.garmin.explore.sync.library.web.SyncChanges
import com.garmin.explore.sync.library.web.SyncItems
import com.garmin.explore.sync.library.web.SyncTransactionIds
import com.garmin.explore.sync.library.web.SyncUpdates
import com.garmin.explore.sync.library.web.WebSyncLogger
import com.garmin.explore.sync.library.web.WebSyncTermination
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import com.garmin.explore.sync.logging.PlaceholderSyncLogger
import com.garmin.network.ErrorParser
import com.garmin.sync.SyncComponent
import io.reactivex.Single
import java.net.InetAddress
import java.util.Date
import java.util.Optional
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sync.PointLabelProvider

/**
 * The web sync's state machine: the signed-in account's sync URL and the server's changed kinds come
 * from a mock server, the library steps from a recording stand-in for the (still listed) processor.
 */
@RunWith(RobolectricTestRunner::class)
class WebSyncServiceImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val customer = UUID.randomUUID()
    /**
     * This is mutable so a test can make the sync URL lookup fail, and the dispatcher reads it on
     * each request.
     */
    private var syncUrlCode = 200
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // A recorded request's path is nullable, so orEmpty keeps the comparisons below
                // working.
                val path = request.path.orEmpty()
                return when {
                    path.startsWith("/V1/syncUrl") -> MockResponse().setResponseCode(syncUrlCode)
                        .setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}""")
                    // Only transaction 7, the web minimum the refresh step reports, is matched,
                    // and any other id falls to 404.
                    path == "/V2/Sync/Changes/GetChanges?transactionId=7" ->
                        MockResponse().setBody("""{"MaxTransactionId":42,"ChangedTypes":[3]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        start()
    }

    // Every host (account, region and sync servers) is the mock server.
    private val client = OkHttpClient.Builder().dns(object : Dns {
        // Resolving any name to the server's address keeps the original host in the URL, while the
        // interceptor below swaps only the scheme and port.
        override fun lookup(hostname: String) = InetAddress.getAllByName(server.hostName).toList()
    }).addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().url(chain.request().url.newBuilder().scheme("http").port(server.port).build()).build())
    }.build()
    private val parser = NetworkModule.provideHttpClientMoshi(NetworkModule.provideNetworkContributors())
    private val database = Room.inMemoryDatabaseBuilder(context, RoomGarminCustomerDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The analytics tracker's calls do nothing, so only the observed terminations matter.
     */
    private val terminations = WebSyncTerminationManager(PlaceholderSyncLogger(), object : AnalyticsEventTracker {
        override fun initialize() {}
        override fun logEvent2(event: AnalyticsEventTracker.EventType) {}
        override fun logEventWithParameters(event: AnalyticsEventTracker.EventType, vararg parameters: AnalyticsEventTracker.EventParameter) {}
    })

    /** Answers each library step as the processor does when there is nothing to move, and records it. */
    private class Steps : WebSyncRepository {
        val taken = mutableListOf<String>()
        private fun step(name: String, result: WebSyncEvent): Single<WebSyncEvent> = Single.fromCallable { taken += name; result }
        // The listed order is the reverse of the app-digest order that the first test expects.
        override val pendingWork = listOf(SyncComponent.WAYPOINT, SyncComponent.TRACK, SyncComponent.COLLECTION)
        override val syncItems = pendingWork
        override val isPaused get() = true
        override val isSyncing get() = false
        override suspend fun processItem(webRequestLogSyncEvents: WebSyncAction.WebRequestLogSyncEvents) = WebSyncEvent.RetryEvent
        // Reports web minimum 7, which the change query above is keyed on, and app minimum 3.
        override fun refresh() = step("refresh", WebSyncEvent.DbPrepareForWebSyncResponseEvent(SyncTransactionIds(webMin = 7, appMin = 3)))
        // The step name includes the requested component, so the test can see which kind the
        // server's change list led to.
        override fun enqueueRequestWebDigest(webRequestWebDigest: WebSyncAction.WebRequestWebDigest) =
            step("web digest ${webRequestWebDigest.webGetChangesComponent}", WebSyncEvent.WebRequestWebDigestCompleteEvent(SyncUpdates.WaypointUpdates(emptyList(), emptyList())))
        override fun enqueueProcessWebDigest(dbProcessWebDigest: WebSyncAction.DbProcessWebDigest) =
            step("process web digest", WebSyncEvent.DbProcessWebDigestCompleteEvent(SyncItems.WaypointItems(emptyList()), emptyList(), emptyList()))
        override fun enqueueRequestWebData(requestWebDataAndWriteToDb: WebSyncAction.RequestWebDataAndWriteToDb) =
            step("download", WebSyncEvent.DbWriteChangesCompleteEvent(SyncComponent.TRACK))
        override fun enqueueRequestAppDigest(dbRequestAppDigest: WebSyncAction.DbRequestAppDigest) =
            step("app digest ${dbRequestAppDigest.component}", WebSyncEvent.DbRequestAppDigestCompleteEvent(SyncUpdates.WaypointUpdates(emptyList(), emptyList())))
        override fun enqueueSendAppDigest(webSendAppDigest: WebSyncAction.WebSendAppDigest) =
            step("send app digest", WebSyncEvent.WebSendAppDigestResponseEvent(SyncItems.WaypointItems(emptyList())))
        override fun enqueueProcessWebDigestResponse(dbProcessWebDigestResponse: WebSyncAction.DbProcessWebDigestResponse) =
            step("read wanted", WebSyncEvent.DbProcessDigestResponseFetchItemsCompleteEvent(SyncChanges.WaypointChanges(emptyList())))
        // Each upload answer names the next kind in this order, and a fourth upload would make the
        // iterator throw NoSuchElementException.
        var uploading = listOf(SyncComponent.COLLECTION, SyncComponent.TRACK, SyncComponent.WAYPOINT).iterator()
        override fun enqueueSendAppData(webSendAppData: WebSyncAction.WebSendAppData) =
            step("upload", WebSyncEvent.WebSendDataResponseSuccessEvent(uploading.next()))
        override fun enqueueFinishSync(dbFinishSync: WebSyncAction.DbFinishSync) =
            step("finish ${dbFinishSync.webTransactionId}", WebSyncEvent.IdleEvent)
    }

    private val steps = Steps()
    /**
     * The sync factory, region service and token retriever all share the client above, and the
     * recording steps serve as the repository.
     */
    private val service = WebSyncServiceImpl(
        SyncModule.provideExploreSyncServiceFactory(ErrorParser.build(listOf(SyncModule.provideSyncJsonConverter())), { client }, PointLabelProvider(context)),
        ExploreSyncService.SerializationFormatProvider { WebSyncSerializationFormat.Json },
        ExploreRegionService.RegionServiceFactory(parser, client),
        terminations,
        AccountManager.ExploreAccessTokenRetriever(database.accessTokenDao, GarminAccountService.GarminAccountServiceProvider(parser, client)),
        WebSyncLogger(PlaceholderSyncLogger(), "[WEB]"),
        steps,
    )

    @After
    fun close() {
        database.close()
        server.shutdown()
    }

    /**
     * Stores an access token under this customer id, the same id the second test observes
     * terminations for.
     */
    private fun signIn() = runBlocking {
        database.accessTokenDao.insertAccessToken(AccessTokenEntity(customer, "token", false, 3600, null, null, false, null, null, Date(), 0))
    }

    @Test
    fun aPassDownloadsTheChangedKindThenUploadsEveryKindAndFinishesAtTheServersTransaction() {
        signIn()

        // runJob gives Optional.of(true) for this pass and Optional.of(false) in the failing test
        // below.
        assertEquals(Optional.of(true), runBlocking { service.runJob() })
        // The server's single changed type leads to one web digest for TRACK and one download.
        // Then comes one app-digest round per pending kind, and the finish is at 42.
        assertEquals(
            listOf(
                "refresh", "web digest TRACK", "process web digest", "download",
                "app digest COLLECTION", "send app digest", "read wanted", "upload",
                "app digest TRACK", "send app digest", "read wanted", "upload",
                "app digest WAYPOINT", "send app digest", "read wanted", "upload",
                "finish 42",
            ),
            steps.taken,
        )
    }

    @Test
    fun anAccountWithoutSyncUrlEndsTheSyncWithItsStatus() {
        signIn()
        // This is set before runJob, so the dispatcher answers the sync URL lookup with 404.
        syncUrlCode = 404
        // The test observer is attached before runJob, so the run's termination is among its
        // values.
        val ended = terminations.observeTerminations(customer).test()

        assertEquals(Optional.of(false), runBlocking { service.runJob() })
        // No repository step runs, not even refresh.
        assertEquals(emptyList<String>(), steps.taken)
        // Exactly one termination is seen, and its description is the missing-URL kind.
        assertEquals(
            WebSyncTermination.TerminationDescription.MissingUrlDescription::class.java,
            ended.values().single().description.javaClass,
        )
    }
}
