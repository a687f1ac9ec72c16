/*
 * Calls LoginFlowController.validateLogin with a production account and a fixed customer, varying
 * only the verified country. The region service is a MockWebServer reached through a rewriting
 * interceptor. Its queued responses are taken in order by successive validations. A missing
 * country fails before any request. A provisioned account gives SUCCEEDED, and a server error on
 * the next validation gives FAILED_UNKNOWN.
 */
package com.garmin.account.creation

import com.garmin.account.AppInfo
import com.garmin.account.Country
import com.garmin.account.ExploreAccountType
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.account.creation.LoginFlowController.ValidationResult
import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.region.network.ExploreRegionService
import com.garmin.explore.region.network.RegionClientConfigurer
import com.garmin.network.ErrorParser
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The login's checks against the region service, as AccountManager runs them before saving an account. */
class LoginFlowControllerTest {
    private val server = MockWebServer().apply { start() }
    private val parser = ErrorParser.build(listOf(RegionClientConfigurer()))
    // The region service's host is fixed per account type: the calls go to the mock server instead.
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    private val controller = LoginFlowController(
        ExploreRegionService.RegionServiceFactory(parser, client),
        ExploreAccountService.ExploreAccountServiceFactory(parser, client, AlphaApiDevicesService.Factory(parser, client) { "https://alpha.example/" }),
        object : OAuthClientIdDataStore {
            override fun getClientId() = "client"
            override fun getClientSecret() = "secret"
        },
        AppInfo("1.0", "phone", "15"),
    )
    /**
     * One customer for the whole class, so the two validations in a test differ only in the server
     * response.
     */
    private val customer = UUID.randomUUID()

    @After
    fun stop() = server.shutdown()

    private fun validate(country: Country?) = runBlocking {
        // The null arguments and false stay fixed, and only the country changes between tests.
        controller.validateLogin(ExploreAccountType.Prod, customer, null, country, false, null)
    }

    @Test
    fun anAccountWithoutAVerifiedCountryMustVerifyItsResidenceBeforeAnyRequest() {
        // Without a verified country the result is known before any network call, which the zero
        // request count confirms.
        assertEquals(ValidationResult.FAILED_RESIDENCY_VERIFICATION_REQUIRED, validate(null))
        assertEquals(0, server.requestCount)
    }

    @Test
    fun aProvisionedAccountOutsideChinaSucceedsAndAFailedSyncLookupIsUnknown() {
        // A sync URL with Provisioned true is what lets a US account succeed.
        server.enqueue(MockResponse().setBody("""{"SyncURL":"https://sync.example/","Provisioned":true}"""))
        server.enqueue(MockResponse().setResponseCode(503))
        // Takes the queued JSON and succeeds because the account is provisioned and the country is
        // not China.
        assertEquals(ValidationResult.SUCCEEDED, validate(Country("US")))
        // The second validation gets the 503, and the failed lookup maps to FAILED_UNKNOWN rather
        // than throwing.
        assertEquals(ValidationResult.FAILED_UNKNOWN, validate(Country("US")))
    }
}
