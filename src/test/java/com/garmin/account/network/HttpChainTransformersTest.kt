/*
 * Checks the transformers that turn a stored access token into sync information and then make an
 * account call against the returned sync host. A mock web server answers every request: the
 * client's interceptor sends all calls to it, whatever host the code asks for. Each test queues
 * the sync-info answer first and the account call's answer second, because requests are served in
 * the order they were queued. The results are read back through the response, the access info and
 * the sync summary.
 */
package com.garmin.account.network

import com.garmin.account.AccessTokenUiModel
import com.garmin.account.ExploreAccountType
import com.garmin.account.TokenAndExpiration
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.account.network.WebMapShareInfoImpl
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.region.network.RegionClientConfigurer
import com.garmin.network.ErrorParser
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import java.util.Optional
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** An account call run against the account's own sync server, as the account stores chain it. */
class HttpChainTransformersTest {
    /**
     * Started while the fields are built, so its host and port already exist when the interceptor
     * below reads them.
     */
    private val server = MockWebServer().apply { start() }
    private val parser = ErrorParser.build(listOf(RegionClientConfigurer()))
    // The region and sync hosts are fixed or come from the answers: the calls go to the mock server instead.
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    /**
     * Each service factory shares the same parser and rewriting client, so the region, account and
     * device services all reach the mock server.
     */
    private val transformers = HttpChainTransformers(
        ExploreRegionService.RegionServiceFactory(parser, client),
        ExploreAccountService.ExploreAccountServiceFactory(parser, client, AlphaApiDevicesService.Factory(parser, client) { "https://alpha.example/" }),
    )
    private val customer = UUID.randomUUID()
    /**
     * Expected parse of the share-info body queued in the first test; its three values match that
     * JSON field for field.
     */
    private val shareInfo = WebMapShareInfoImpl(true, true, "https://share.example/u")

    @After
    fun stop() = server.shutdown()

    /**
     * The expiry is relative to now: a positive argument gives a live token, and a negative one
     * gives a token that has already expired.
     */
    private fun token(expiresInMs: Long) = AccessTokenUiModel(
        customer, TokenAndExpiration("token", Date(System.currentTimeMillis() + expiresInMs)), null, ExploreAccountType.Prod
    )

    private fun enqueueSyncInfo() =
        server.enqueue(MockResponse().setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}"""))

    /**
     * Runs the Single variants of both transformers, blocking until the call's result is ready.
     */
    private fun callWithSingles(token: AccessTokenUiModel) = Single.just(Optional.of(token))
        .compose(transformers.accessTokenToSyncInfoSingleTransformer)
        .compose(transformers.useSyncUrlForCallSingleTransformer { service, id -> service.getMapShareInfo(id.toString()) })
        .blockingGet()

    @Test
    fun aCurrentAccountsCallGoesToItsSyncServerUnderItsCustomerId() {
        enqueueSyncInfo()
        // Served second, so it answers the account call that the sync lookup leads to.
        server.enqueue(MockResponse().setBody("""{"HasConsentedToMapShare":true,"MapShareIsEnabled":true,"MapShareUrl":"https://share.example/u"}"""))
        val result = Observable.just(Optional.of(token(60_000)))
            .compose(transformers.accessTokenToSyncInfo)
            .compose(transformers.useSyncUrlForCall { service, id -> service.getMapShareInfo(id.toString()).toObservable() })
            .blockingSingle()

        // takeRequest returns requests in the order they arrived, so this first one is the
        // sync-URL lookup carrying the customer id as its guid.
        assertEquals("/V1/syncUrl?guid=$customer", server.takeRequest().path)
        // The second request is the account call, and it identifies the customer through this
        // header.
        assertEquals(customer.toString(), server.takeRequest().getHeader("x-garmin-client-id"))
        assertEquals(shareInfo, result.response?.successBody)
        // A successful call on a token that is still valid is summarised as AlreadySynced; the
        // lambda supplies null.
        assertEquals(SyncStatus.AlreadySynced, result.toSyncSummary { null }.status)
    }

    @Test
    fun aFailedCallKeepsTheAccessInfoAndReportsTheFailureAndAnExpiredTokenCallsNothing() {
        enqueueSyncInfo()
        server.enqueue(MockResponse().setResponseCode(500))
        val failed = callWithSingles(token(60_000))
        // The 500 reaches the result as its response code and does not turn into a stream error,
        // so blockingGet still returns.
        assertEquals(500, failed.response?.code)
        // The access info keeps its sync entry after the failure, and that entry's token holds the
        // customer id.
        assertEquals(customer, failed.accessInfo.syncUrlAndToken?.token)
        assertTrue(failed.toSyncSummary { null }.status is SyncStatus.CallFailed)

        // The server sees no new request, because the first call already made both: an expired
        // token never looks up its sync host.
        val expired = callWithSingles(token(-1_000))
        assertEquals(2, server.requestCount)
        assertNull(expired.accessInfo.syncUrlAndToken)
        // Without a sync entry the summary reports Expired and carries the expired access token.
        assertEquals(SyncStatus.Expired(expired.accessInfo.accessToken!!), expired.toSyncSummary { null }.status)
    }
}
