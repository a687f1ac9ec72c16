/*
 * Runs one full web sync job for contacts against a MockWebServer that plays the account, region
 * and sync servers, with the processor writing into an in-memory messages database. The dispatcher
 * answers each endpoint with a canned body, counts app-digest requests and records upload bodies.
 * A custom DNS and an interceptor send every request to that server. The first test checks that
 * one pass downloads the server's contact and uploads the local one. The second sends an oversized
 * app digest straight to the processor and checks that one failed chunk fails the whole digest.
 */
package com.garmin.explore.sync.messages

import androidx.room.Room
import app.messages.database.MessagesDatabaseAccessor
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import app.network.NetworkModule
import app.network.SyncModule
import com.garmin.account.AccountManager
import com.garmin.account.database.AccessTokenEntity
import com.garmin.account.database.RoomGarminCustomerDatabase
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.SyncUrlAndToken
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.database.inreach.messages.tables.InreachContactEntity
import com.garmin.explore.database.inreach.messages.tables.PartHistory
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.WebSyncSerializationFormat
import com.garmin.explore.sync.library.web.SyncContactPartsInfo
import com.garmin.explore.sync.library.web.SyncPartVersion
import com.garmin.explore.sync.library.web.SyncStringResolver
import com.garmin.explore.sync.library.web.SyncUpdates
import com.garmin.explore.sync.library.web.WebSyncLogger
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import com.garmin.explore.sync.logging.PlaceholderSyncLogger
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.explore.sync.websync.WebSyncServiceImpl
import com.garmin.network.ErrorParser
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
 * The inReach contacts' web sync: the web sync service (as WebSyncServiceFactory.createInReach builds it)
 * with this processor over the messages database, against a mock account/region/sync server.
 */
@RunWith(RobolectricTestRunner::class)
class InReachWebSyncServiceProcessorTest {
    private val context = RuntimeEnvironment.getApplication()
    private val customer = UUID.randomUUID()
    /**
     * Fixed uuids, so the dispatcher can embed them in its JSON answers and the tests can look
     * them up.
     */
    private val remote = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e")
    private val local = UUID.fromString("7c9e6679-7425-40de-944b-e07fc1f90ae7")
    /**
     * The body of every upload request, decompressed if it was sent as gzip.
     */
    private val uploads = mutableListOf<String>()
    /**
     * Counts app-digest requests; JUnit makes a new instance per test, so each test starts at 0.
     */
    private var digestsSent = 0
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Routes by request path alone, and the query string is part of the exact-path
            // matches.
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.orEmpty()
                return when {
                    // The account's sync URL lookup; the host it returns is reached through the
                    // DNS and interceptor below.
                    path.startsWith("/V1/syncUrl") ->
                        MockResponse().setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}""")
                    // The change query from transaction 0, naming the changed types and the
                    // highest transaction id.
                    path == "/V2/Sync/Changes/GetChanges?transactionId=0" ->
                        MockResponse().setBody("""{"MaxTransactionId":42,"ChangedTypes":[7]}""")
                    // The server digest: the remote contact has part 0 changed.
                    path == "/V2/Sync/Contact/WhatChangesDoesTheServerHave?transactionId=0" -> MockResponse().setBody(
                        """{"Changed":[{"UUID":"$remote","Changes":[{"PartType":0,"TimeStamp":"2024-05-01T10:00:00Z"}]}]}""")
                    // The download of the remote contact's part 0, carrying its first name.
                    path == "/V2/Sync/Contact/IWantTheseFromTheServer" -> MockResponse().setBody(
                        """{"Changed":[{"UUID":"$remote","Parts":[{"PartType":0,"Derived":false,"TimeStamp":"2024-05-01T10:00:00Z","FirstName":"Ann"}]}]}""")
                    path.startsWith("/V2/Sync/InternalContact/WhatChangesDoesTheServerHave") ->
                        MockResponse().setBody("""{"Changed":[],"Hash":"h1"}""")
                    // Post-increment: the first digest reads 0 > 0, which is false, and gets a
                    // request for the local contact's part 0. Every later digest reads at least 1
                    // and gets 503.
                    path == "/V2/Sync/Contact/WhatDoesServerWant" -> if (digestsSent++ > 0) MockResponse().setResponseCode(503) else
                        MockResponse().setBody("""{"Changed":[{"UUID":"$local","Changes":[{"PartType":0}]}]}""")
                    path == "/V2/Sync/Contact/ServerWantsThese" -> {
                        // Decompresses gzip bodies so the asserts can search plain JSON text.
                        uploads += if (request.getHeader("Content-Encoding") == "gzip") GzipSource(request.body).buffer().readUtf8()
                            else request.body.readUtf8()
                        MockResponse()
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Started inside apply, so hostName and port exist before the client below reads them.
        start()
    }

    // Every host (account, region and sync servers) is the mock server.
    private val client = OkHttpClient.Builder().dns(object : Dns {
        // Every hostname resolves to the mock server's host. The interceptor then sets the scheme
        // to http and the port to the server's, since the server speaks plain HTTP on its own
        // port.
        override fun lookup(hostname: String) = InetAddress.getAllByName(server.hostName).toList()
    }).addInterceptor { chain ->
        chain.proceed(chain.request().newBuilder().url(chain.request().url.newBuilder().scheme("http").port(server.port).build()).build())
    }.build()
    private val parser = NetworkModule.provideHttpClientMoshi(NetworkModule.provideNetworkContributors())
    private val accounts = Room.inMemoryDatabaseBuilder(context, RoomGarminCustomerDatabase::class.java).allowMainThreadQueries().build()
    private val messages = MessagesDatabaseAccessor(
        Room.inMemoryDatabaseBuilder(context, RoomMessagesDatabase::class.java).allowMainThreadQueries().build()
    )
    private val contacts = messages.createContactsDao()
    private val format = ExploreSyncService.SerializationFormatProvider { WebSyncSerializationFormat.Json }
    private val syncServices = SyncModule.provideExploreSyncServiceFactory(
        ErrorParser.build(listOf(SyncModule.provideSyncJsonConverter())), { client }, PointLabelProvider(context))
    private val logger = WebSyncLogger(PlaceholderSyncLogger(), "[INREACH-WEB]")
    /**
     * The processor's database adapter works on the same messages database and contacts DAO that
     * the asserts read.
     */
    private val processor = InReachWebSyncServiceProcessor(
        syncServices, format, logger, SyncStringResolver(context.resources, format),
        InReachWebDatabaseSyncAdapter(messages, contacts, messages.createInReachDeleteDao(), messages.createInReachTransactionDao()),
    )
    /**
     * The first test observes terminations; the tracker drops all analytics.
     */
    private val terminations = WebSyncTerminationManager(PlaceholderSyncLogger(), object : AnalyticsEventTracker {
        override fun initialize() {}
        override fun logEvent2(event: AnalyticsEventTracker.EventType) {}
        override fun logEventWithParameters(event: AnalyticsEventTracker.EventType, vararg parameters: AnalyticsEventTracker.EventParameter) {}
    })
    /**
     * Assembles the web sync service from the shared factory, format, region service, termination
     * manager, token retriever, logger and processor, all over the one client.
     */
    private val service = WebSyncServiceImpl(
        syncServices,
        format,
        ExploreRegionService.RegionServiceFactory(parser, client),
        terminations,
        AccountManager.ExploreAccessTokenRetriever(accounts.accessTokenDao, GarminAccountService.GarminAccountServiceProvider(parser, client)),
        logger,
        processor,
    )

    @After
    fun close() {
        accounts.close()
        server.shutdown()
    }

    @Test
    fun aPassWritesTheServersContactAndUploadsTheLocalOne() {
        runBlocking {
            // Stores a token for the customer whose terminations are observed.
            accounts.accessTokenDao.insertAccessToken(AccessTokenEntity(customer, "token", false, 3600, null, null, false, null, null, Date(), 0))
        }
        // Part history with an edit date for the local contact, which the pass is expected to
        // upload.
        val edited = PartHistory(Date(1_700_000_000_000), false, 0)
        contacts.insertContacts(listOf(InreachContactEntity(local, InreachContactEntity.NamePart("Bo", null, null), null, null, null, true,
            edited, PartHistory(), PartHistory(), PartHistory())))

        // Observed only to explain a failure: its values become the message of the result assert.
        val ended = terminations.observeTerminations(customer).test()

        val result = runBlocking { service.runJob() }

        assertEquals(ended.values().toString(), Optional.of(true), result)

        // The downloaded part 0 carried only a first name, and it is stored under the remote uuid.
        assertEquals("Ann", contacts.getContactsByUuids(setOf(remote)).single().namePart.firstName)
        // Expects exactly one upload, naming the local uuid and its first name; the body is the
        // failure message.
        assertTrue(uploads.single(), uploads.single().contains("$local") && uploads.single().contains("Bo"))
    }

    @Test
    fun aFailedChunkOfTheAppDigestFailsTheWholeDigest() {
        // More contacts than one chunk holds: the first chunk is answered, the second fails.
        val updates = List(processorChunk() + 1) {
            SyncContactPartsInfo(UUID.randomUUID(), SyncPartVersion(Date(1_700_000_000_000), false),
                SyncPartVersion(null, false), SyncPartVersion(null, false), SyncPartVersion(null, false))
        }
        // Sent straight to the processor, without running the job, with the mock server's URL and
        // a random customer.
        val sent = WebSyncAction.WebSendAppDigest(SyncUrlAndToken(UUID.randomUUID(), server.url("/")), SyncUpdates.ContactUpdates(updates, emptyList()))

        // The first chunk's request is the first app digest this instance sees, so it gets the
        // body; the second chunk's request gets 503.
        val result = processor.enqueueSendAppDigest(sent).blockingGet()

        // One failed chunk makes the whole result an HTTP error event rather than a partial
        // success.
        assertEquals(WebSyncEvent.WebHttpErrorEvent::class.java, result.javaClass)
    }

    private fun processorChunk() = SyncStringResolver(context.resources, format).getErrorStringId()
}
