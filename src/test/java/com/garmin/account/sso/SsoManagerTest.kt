/*
 * Checks that a signed-in user's access token is exchanged for an automatic sign-in token and that
 * the page still opens when no user is signed in. The manager reads the token through the
 * retriever, which is backed by a database, and posts a form to the SSO service at the mock
 * server's URL. The queued answers are consumed in order, one per exchange.
 */
package com.garmin.account.sso

import com.garmin.account.AccessTokenUiModel
import com.garmin.account.AccountManager
import com.garmin.account.ExploreAccountType
import com.garmin.account.TokenAndExpiration
import com.garmin.account.database.DatabaseModule
import com.garmin.account.network.GarminAccountService
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.ssoapi.SsoApiService
import com.garmin.network.ErrorParser
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The automatic sign-in token that opens a web page as the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class SsoManagerTest {
    /**
     * Started at construction, so ssoUrl can return its URL when the factory and the URL builder
     * ask for it.
     */
    private val server = MockWebServer().apply { start() }
    private val parser = ErrorParser.build(emptyList())
    private val client = OkHttpClient()
    /**
     * Reads and stores tokens in a fresh database for each test instance.
     */
    private val retriever = AccountManager.ExploreAccessTokenRetriever(
        DatabaseModule.createDatabase(DatabaseModule.createDatabaseFactory(RuntimeEnvironment.getApplication())).accessTokenDao,
        GarminAccountService.GarminAccountServiceProvider(parser, client),
    )
    /**
     * server.url("/") ends in a slash, and trimEnd removes it, so the base URL has no trailing
     * slash.
     */
    private val ssoUrl = { server.url("/").toString().trimEnd('/') }
    private val manager = SsoManager(
        object : OAuthClientIdDataStore {
            override fun getClientId() = "client"
            override fun getClientSecret() = "secret"
        },
        SsoApiService.Factory(parser, client, ssoUrl),
        retriever,
        SsoUrlBuilder(ssoUrl),
    )

    @After
    fun stop() = server.shutdown()

    @Test
    fun theSignedInUsersAccessTokenBuysALoginTokenAndAFailureGivesNone() = runBlocking {
        val customer = UUID.randomUUID()
        val expiry = TokenAndExpiration("access", Date(System.currentTimeMillis() + 3_600_000))
        // Saving the token is what makes this user the signed-in one for the manager.
        retriever.saveAccessToken(AccessTokenUiModel(customer, expiry, expiry, ExploreAccountType.Prod))
        server.enqueue(MockResponse().setBody("""{"logintoken":"login-1"}"""))
        // The second exchange gets this 500 answer.
        server.enqueue(MockResponse().setResponseCode(500))

        assertEquals("login-1", manager.getAutologinToken("https://page.example/"))
        // Reads the form that the first exchange posted.
        val form = server.takeRequest().body.readUtf8()
        assertEquals(
            "accesstoken=access&customerGUID=$customer&appid=client&service=https%3A%2F%2Fpage.example%2F&version=4", form
        )
        // The failed exchange yields null rather than an exception.
        assertNull(manager.getAutologinToken("https://page.example/"))
    }

    @Test
    fun withoutASignedInUserThePageOpensAsGiven() {
        var opened: String? = null
        // The callback may run later on another thread or on the main looper, so the test does not
        // assert straight away.
        manager.withAutoLogin("https://page.example/") { opened = it }

        val deadline = System.currentTimeMillis() + 5_000
        // Polls for at most five seconds, idling the Robolectric main looper so that posted work
        // runs.
        while (opened == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
        assertEquals("https://page.example/", opened)
    }
}
