/*
 * Runs whole web sync jobs through the real sync service, processor and database adapter, with the
 * library in the app's collection database and every network call answered by one mock web server.
 * A case seeds an access token and a transaction history, may add a local waypoint, calls runJob,
 * and then reads back the stored waypoints, lines, collections, tags, uploads and transaction
 * counters. The last case calls the adapter's digest steps directly, preProcessDigest, then
 * processDigest, then processDigestUpdateDb, to see which parts are asked for and which deletes
 * are applied. All library database work runs on a single IO thread, apart from the test thread.
 */
package com.garmin.explore.sync.library.web

import androidx.room.Room
import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import app.network.NetworkModule
import app.network.SyncModule
import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.account.network.GarminAccountService
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate
import com.garmin.explore.library.database.CollectionDatabaseFactory
import com.garmin.explore.library.datastore.DbCoordinateSystem
import com.garmin.explore.library.datastore.DeleteObjectType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.WebSyncSerializationFormat
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.device.SyncStateStore
import com.garmin.explore.sync.logging.PlaceholderSyncLogger
import com.garmin.explore.sync.websync.WebSyncServiceImpl
import com.garmin.network.ErrorParser
import com.garmin.sync.TransactionKey
import io.reactivex.Completable
import java.net.InetAddress
import java.util.Date
import java.util.Optional
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import librarydata.LineDataStore
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.GzipSource
import okio.buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sync.PointLabelProvider

/**
 * The web library sync as the state machine runs it: the processor and the adapter over the app's
 * collection database, against a mock account, region and sync server.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryWebSyncTest {
    private val context = RuntimeEnvironment.getApplication()
    private val customer = UUID.randomUUID()
    /**
     * Used in the waypoint answers and as the item the collection includes, so the stored tag
     * links trip to this waypoint.
     */
    private val summit = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e")
    private val hut = UUID.randomUUID()
    private val ridge = UUID.randomUUID()
    private val trip = UUID.randomUUID()
    /**
     * Response code for waypoint uploads; a case sets it to 500 to make the upload fail.
     */
    private var uploadCode = 200
    /**
     * Decompressed body of each waypoint upload, in arrival order.
     */
    private val uploads = mutableListOf<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The edit time fragment shared by every server part, each marked as a non-derived
                // edit.
                val stamp = "\"TimeStamp\":\"2024-05-01T10:00:00Z\",\"Derived\":false"
                val path = request.path.orEmpty()
                // Sync URL lookups match by prefix whatever their query; every other request must
                // match a full path and query exactly, or it gets 404.
                if (path.startsWith("/V1/syncUrl")) {
                    return MockResponse().setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}""")
                }
                // A script for one pass starting at transaction 7: changes up to 42, the summit
                // waypoint, the ridge track and the trip collection to download, the hut waypoint
                // wanted by the server, and nothing wanted for tracks or collections.
                return when (path) {
                    "/V2/Sync/Changes/GetChanges?transactionId=7" -> MockResponse().setBody("""{"MaxTransactionId":42,"ChangedTypes":[0,1,3]}""")
                    "/V2/Sync/Waypoint/WhatChangesDoesTheServerHave?transactionId=7" ->
                        MockResponse().setBody("""{"Changed":[{"UUID":"$summit","Changes":[{"PartType":0,$stamp}]}]}""")
                    "/V2/Sync/Waypoint/IWantTheseFromTheServer" ->
                        MockResponse().setBody("""{"Changed":[{"UUID":"$summit","Parts":[{"PartType":0,$stamp,"Latitude":45.5,"Longitude":7.5,"Name":"Summit"}]}]}""")
                    "/V2/Sync/Track/WhatChangesDoesTheServerHave?transactionId=7" ->
                        MockResponse().setBody("""{"Changed":[{"UUID":"$ridge","Changes":[{"PartType":1,$stamp}]}]}""")
                    "/V2/Sync/Track/IWantTheseFromTheServer" -> MockResponse().setBody(
                        """{"Changed":[{"UUID":"$ridge","UnitID":"9","Parts":[{"PartType":1,$stamp,"Name":"Ridge","CreationTime":"2024-05-01T09:00:00Z"}]}]}""",
                    )
                    "/V2/Sync/Collection/WhatChangesDoesTheServerHave?transactionId=7" ->
                        MockResponse().setBody("""{"Changed":[{"UUID":"$trip","Changes":[{"PartType":0,$stamp},{"PartType":1,$stamp}]}]}""")
                    "/V2/Sync/Collection/IWantTheseFromTheServer" -> MockResponse().setBody(
                        """{"Changed":[{"UUID":"$trip","Parts":[{"PartType":1,$stamp,"Name":"Trip"},{"PartType":0,$stamp,
                        "IncludedItems":[{"TimeStamp":"2024-05-01T10:00:00Z","UUID":"$summit","Type":0,"Included":true}]}]}]}""",
                    )
                    "/V2/Sync/Waypoint/WhatDoesServerWant" -> MockResponse().setBody("""{"Changed":[{"UUID":"$hut","Changes":[{"PartType":0}]}]}""")
                    "/V2/Sync/Track/WhatDoesServerWant", "/V2/Sync/Collection/WhatDoesServerWant" -> MockResponse().setBody("""{"Changed":[]}""")
                    "/V2/Sync/Waypoint/ServerWantsThese" -> {
                        // Upload bodies arrive gzip-compressed, so they are unpacked before being
                        // kept.
                        uploads += GzipSource(request.body).buffer().readUtf8()
                        MockResponse().setResponseCode(uploadCode)
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Started at construction, so the host name and port are known when the client below is
        // built.
        start()
    }

    // Every host (account, region and sync servers) is the mock server.
    private val client = OkHttpClient.Builder().dns(object : Dns {
        // Every name resolves to the mock server's host, and the interceptor switches the scheme
        // to http and the port to the server's, so the https base URLs returned in answers still
        // reach it.
        override fun lookup(hostname: String) = InetAddress.getAllByName(server.hostName).toList()
    }).addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().url(chain.request().url.newBuilder().scheme("http").port(server.port).build()).build())
    }.build()
    /**
     * Moshi instance shared by the account service factory and the region service factory.
     */
    private val parser = NetworkModule.provideHttpClientMoshi(NetworkModule.provideNetworkContributors())
    /**
     * In-memory account database that holds the access token and the web sync history the adapter
     * writes.
     */
    private val accounts = Room.inMemoryDatabaseBuilder(context, RoomGarminCustomerDatabase::class.java).allowMainThreadQueries().build()
    private val library = CollectionDatabaseFactory(context).createDatabase()
    private val store = library.getCollectionDao()
    /**
     * A single thread for all library database calls; onIo blocks until each one finishes.
     */
    private val io = Executors.newSingleThreadExecutor()
    /**
     * Line data lives in a map, so downloaded track files stay in memory.
     */
    private val lineFiles = object : LineDataStore {
        val files = HashMap<UUID, LibraryLineDataProto.LineData>()
        override fun clearAll() = files.clear()
        override fun removeLineData(id: UUID) { files.remove(id) }
        override fun getLineData(id: UUID) = files[id]
        override fun putLineData(id: UUID, lineData: LibraryLineDataProto.LineData) { files[id] = lineData }
    }
    private val adapter = CollectionDatabaseSyncAdapter(
        library, store, library.getDeleteDao(), library.getTransactionIdUpdateDao(), library.getTransactionDao(),
        library.getCollectionListDao(), library.getLineDao(), lineFiles, library.getSyncEventDao(),
        accounts.exploreWebSyncHistoryDao, PlaceholderSyncLogger(), SyncStateStore(),
    )
    /**
     * Analytics events are ignored; terminations is shared by the processor and the service, and
     * one case observes it.
     */
    private val terminations = WebSyncTerminationManager(PlaceholderSyncLogger(), object : AnalyticsEventTracker {
        override fun initialize() {}
        override fun logEvent2(event: AnalyticsEventTracker.EventType) {}
        override fun logEventWithParameters(event: AnalyticsEventTracker.EventType, vararg parameters: AnalyticsEventTracker.EventParameter) {}
    })
    private val syncFactory = SyncModule.provideExploreSyncServiceFactory(
        ErrorParser.build(listOf(SyncModule.provideSyncJsonConverter())), { client }, PointLabelProvider(context),
    )
    /**
     * JSON is chosen for every request, which matches the mock server's bodies.
     */
    private val format = ExploreSyncService.SerializationFormatProvider { WebSyncSerializationFormat.Json }
    private val logger = WebSyncLogger(PlaceholderSyncLogger(), "[WEB]")
    /**
     * The processor gets its own lock service and state store, separate from the adapter's state
     * store.
     */
    private val processor = LibrarySyncServiceProcessor(
        syncFactory, format,
        ExploreAccountService.ExploreAccountServiceFactory(parser, client, AlphaApiDevicesService.Factory(parser, client) { "https://alpha.example/" }),
        adapter,
        object : CollectionDatabaseDelegate {
            // Pairing stub: no pairing events and no active collection for any unit.
            override fun onPairingStarted(unitId: app.device.UnitId) {}
            override fun getPairingEvents(): Completable = Completable.complete()
            override suspend fun deleteDeviceSuspended(unitId: app.device.UnitId) {}
            override suspend fun checkForActiveCollection(unitId: app.device.UnitId) = false
            override suspend fun clearPairings() {}
        },
        logger, SyncStringResolver(context.resources, format), terminations, SyncLockService(), SyncStateStore(),
    )
    /**
     * Shares the sync factory, format, terminations and logger with the processor.
     */
    private val service = WebSyncServiceImpl(
        syncFactory, format, ExploreRegionService.RegionServiceFactory(parser, client), terminations,
        AccountManager.ExploreAccessTokenRetriever(accounts.accessTokenDao, GarminAccountService.GarminAccountServiceProvider(parser, client)),
        logger, processor,
    )

    /**
     * Runs block on the IO thread and waits for it; a failure comes back wrapped by Future.get.
     */
    private fun <T> onIo(block: () -> T): T = io.submit(Callable(block)).get()

    /**
     * Both parts share one PartHistory at the given transaction, and the data part holds the name
     * at 45.0, 7.0 in WGS84.
     */
    private fun waypoint(uuid: UUID, name: String, transactionId: Int) = PartHistory(Date(1_000_000), transactionId).let {
        WaypointEntity(uuid, WaypointEntity.DataPart(Date(2_000), null, 45.0, 7.0, DbCoordinateSystem.WGS84, name, 1), it, it, null)
    }

    /** A signed-in account whose last web sync ended at server transaction 7 and app transaction 3, now at 5. */
    private fun signInWithHistory() {
        runBlocking { accounts.accessTokenDao.insertAccessToken(AccessTokenEntity(customer, "token", false, 3600, null, null, false, null, null, Date(), 0)) }
        onIo {
            // WEB 7 is sent as transactionId=7 in every change query, APP_FOR_WEB 3 is the app
            // transaction of the last web sync, and CURRENT 5 is the app's counter.
            library.getTransactionDao().insertTransaction(
                mutableMapOf(TransactionKey.WEB to 7, TransactionKey.APP_FOR_WEB to 3, TransactionKey.CURRENT to 5),
            ).blockingAwait()
        }
    }

    @After
    fun close() {
        io.shutdown()
        accounts.close()
        server.shutdown()
    }

    @Test
    fun aPassStoresTheServersWaypointLineAndCollectionUploadsTheLocalEditAndMovesTheTransactionsOn() {
        signInWithHistory()
        // Hut is written at app transaction 4, after the last web sync's 3, so it counts as a
        // local edit to upload.
        onIo { store.insertWaypoints(listOf(waypoint(hut, "Hut", 4)), 4) }

        assertEquals(Optional.of(true), runBlocking { service.runJob() })

        val stored = onIo { store.getWaypointsByUuids(listOf(summit)) }.single()
        assertEquals("Summit", stored.name)
        // Written in this sync's app transaction, not under the count of items received.
        assertEquals(5, stored.dataPartHistory.transactionId)
        // The server's track is stored as a line with its name.
        assertEquals("Ridge", onIo { store.getLine(ridge) }!!.name)
        assertEquals("Trip", onIo { store.getCollectionsByUuids(listOf(trip)) }.single().name)
        // The collection's included item becomes a tag from trip to summit.
        assertEquals(listOf(summit), onIo { store.getTagsByCollectionUuids(listOf(trip)) }.map { it.taggedItem })
        // The whole upload body is the failure message, so it is shown if the hut's name is
        // missing.
        assertTrue(uploads.single(), uploads.single().contains("\"Name\":\"Hut\""))
        // WEB takes the server's MaxTransactionId 42, while both app counters move from 3 and 5 to
        // 6.
        assertEquals(
            mapOf(TransactionKey.WEB to 42L, TransactionKey.APP_FOR_WEB to 6L, TransactionKey.CURRENT to 6L),
            onIo { library.getTransactionDao().getTransactions(*TransactionKey.values()) },
        )
    }

    @Test
    fun aRejectedUploadEndsTheSyncWithTheServersStatusAndKeepsTheTransactions() {
        signInWithHistory()
        onIo { store.insertWaypoints(listOf(waypoint(hut, "Hut", 4)), 4) }
        // The server answers the hut upload with 500.
        uploadCode = 500
        // Subscribed before the job, so the termination it emits for this customer is recorded.
        val ended = terminations.observeTerminations(customer).test()

        // A failed pass answers Optional false instead of throwing.
        assertEquals(Optional.of(false), runBlocking { service.runJob() })

        assertEquals(
            WebSyncTermination.TerminationDescription.WebHttpErrorDescription::class.java,
            ended.values().single().description.javaClass,
        )
        // APP_FOR_WEB stays at 3, so the hut edit at 4 remains newer than the last web sync.
        assertEquals(3L, onIo { library.getTransactionDao().getTransactionTime(TransactionKey.APP_FOR_WEB) })
    }

    @Test
    fun theServersDigestAsksForNewerPartsSkipsLocalDeletesAndAppliesItsOwnDeletes() {
        val older = waypoint(UUID.randomUUID(), "Old", 1)
        // Only the note part is newer than the remote 5_000_000 ms; the data part stays at
        // 1_000_000, as for older.
        val newer = waypoint(UUID.randomUUID(), "Mine", 1).let { it.copy(notePartHistory = PartHistory(Date(9_000_000_000_000), 1)) }
        // Deleted locally only, with no stored waypoint.
        val removedHere = UUID.randomUUID()
        val removedThere = waypoint(UUID.randomUUID(), "Gone", 1)
        onIo {
            store.insertWaypoints(listOf(older, newer, removedThere), 1)
            // removedHere is stored as a local delete, so its parts are not requested even though
            // the digest lists it.
            library.getDeleteDao().insertDeletes(listOf(removedHere), 1)
        }
        // One remote version serves both parts of every item in the digest.
        val remote = SyncPartVersion(Date(5_000_000), false)
        // The digest lists three changed waypoints and reports removedThere as deleted on the
        // server.
        val digest = SyncUpdates.WaypointUpdates(
            listOf(older.uuid, newer.uuid, removedHere).map { SyncWaypointPartsInfo(it, remote, remote) },
            listOf(removedThere.uuid),
        )

        val complete = onIo {
            // The digest runs under transaction 8, which the newer waypoint's note history reads
            // back below.
            adapter.processDigest(adapter.preProcessDigest(digest, 8).blockingGet()).also { adapter.processDigestUpdateDb(it).blockingAwait() }
        }

        // older is asked for both parts, newer only for its data part, and removedHere is left
        // out.
        assertEquals(
            listOf(SyncWaypointPartsInfo(older.uuid, true, true), SyncWaypointPartsInfo(newer.uuid, true, false)),
            (complete.syncDigestResponse as SyncItems.WaypointItems).items,
        )
        assertEquals(listOf(removedThere.uuid to DeleteObjectType.POINT), complete.deletes.map { it.uuid to it.objectType })
        // Applying the server's delete removes the stored waypoint.
        assertTrue(onIo { store.getWaypointsByUuids(listOf(removedThere.uuid)) }.isEmpty())
        // The newer local note goes up again in this sync's transaction.
        assertEquals(8, onIo { store.getWaypointsByUuids(listOf(newer.uuid)) }.single().notePartHistory.transactionId)
    }
}
