/*
 * Checks the consent endpoint of the account Retrofit API against a MockWebServer, using Moshi
 * with the adapters listed below and the RxJava2 call adapter. The test queues one JSON reply and
 * posts a consent built by createConsent. It then inspects the recorded request's path and body
 * and the parsed reply, including an enum value the app lacks and a timestamp.
 */
package com.garmin.explore.account.network

import com.garmin.network.UuidAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import java.util.UUID
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create

class ExploreAccountApiTest {
    private val server = MockWebServer()
    // The adapters the account services' Moshi configurator registers for these types.
    private val moshi = Moshi.Builder()
        .add(ConsentType::class.java, EnumJsonAdapter.create(ConsentType::class.java).withUnknownFallback(ConsentType.INREACH_UNKNOWN_CONSENT))
        .add(ConsentState::class.java, EnumJsonAdapter.create(ConsentState::class.java).withUnknownFallback(ConsentState.UNKNOWN))
        .add(UUID::class.java, UuidAdapter().nullSafe())
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .build()
    /**
     * The base URL is the server root, so request paths are recorded exactly as the API declares
     * them.
     */
    private val api: ExploreAccountApi = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create()

    @After
    fun stop() = server.shutdown()

    @Test
    fun aGrantedConsentIsPostedForTheAccountAndTheStoredOneParsed() {
        val account = UUID.fromString("00000000-0000-0000-0000-00000000002a")
        server.enqueue(MockResponse().setBody(
            """{"consentTypeId":"INREACH_EXPLORE_CHINA_PRIVACY","state":"REVOKED","referenceId":"$account",
               "createdDate":"2024-01-02T03:04:05Z"}"""
        ))

        // blockingGet waits for the Rx single, and body() is the parsed reply, asserted non-null.
        val stored = api.postConsent(createConsent(ConsentType.INREACH_EXPLORE_CHINA_PRIVACY, account, "3.1")).blockingGet().body()!!

        val request = server.takeRequest()
        assertEquals("/V2/Sync/Consent", request.path)
        val sent = request.body.readUtf8()
        assertTrue(sent, sent.contains(""""consentTypeId":"INREACH_EXPLORE_CHINA_PRIVACY""""))
        // The sent id joins the account UUID and the consent type name with a hyphen:
        // "00000000-0000-0000-0000-00000000002a-INREACH_EXPLORE_CHINA_PRIVACY".
        assertTrue(sent, sent.contains(""""id":"$account-INREACH_EXPLORE_CHINA_PRIVACY""""))
        assertTrue(sent, sent.contains(""""referenceId":"$account""""))
        // The request carries GRANTED, while the queued reply says REVOKED.
        assertTrue(sent, sent.contains(""""state":"GRANTED""""))
        assertEquals(ConsentType.INREACH_EXPLORE_CHINA_PRIVACY, (stored as ConsentStatus).consentTypeId)
        // A state the app doesn't know reads as UNKNOWN.
        assertEquals(ConsentState.UNKNOWN, (stored as ConsentStatus).state)
        // The RFC 3339 adapter reads the Z offset as UTC; the expected value is that instant in
        // epoch milliseconds.
        assertEquals(1704164645000L, stored.createdDate!!.time)
    }
}
