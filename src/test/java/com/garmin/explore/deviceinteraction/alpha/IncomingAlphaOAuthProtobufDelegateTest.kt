/*
 * Drives the Alpha OAuth delegate end to end against a local HTTP server. A credentials request is
 * built and re-parsed as device bytes, then passed to respondToRequest. The manager calls the
 * devices endpoint with the client id, and the token JSON comes back as an OAuth2 response inside
 * a Smart message. The server queue holds one good reply and then one 500, so the two
 * respondToRequest calls must run in that order.
 */
package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import app.explore.SmartResponseHandler.SmartResult
import app.smart.CredentialsExtensions
import com.garmin.account.ExploreAccountType
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.ExploreMoshiConfigurator
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.network.AccountInfo
import com.garmin.network.ErrorParser
import com.garmin.proto.generated.GDICredentials
import com.garmin.proto.generated.GDISmartProto.Smart
import com.google.protobuf.ExtensionRegistryLite
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** A device's Alpha OAuth request is answered with the token the Alpha API issues for the unit. */
class IncomingAlphaOAuthProtobufDelegateTest {
    private val server = MockWebServer().apply { start() }
    /**
     * Both the request and the answer are parsed with this registry; without the credentials
     * extensions registered, the credentials payload inside a Smart message would stay unread.
     */
    private val registry = ExtensionRegistryLite.newInstance().also { CredentialsExtensions.registerExtensions(it) }

    @After
    fun stop() = server.shutdown()

    /**
     * The base-URL lambda points the devices service at the mock server. The fixed client id feeds
     * the request header, and the Dev account decides the environment in the answer.
     */
    private val delegate = IncomingAlphaOAuthProtobufDelegateFactory.createDelegate(
        AlphaOAuthManagerImplFactory.createManager(
            AlphaApiDevicesService.Factory(ErrorParser.build(listOf(ExploreMoshiConfigurator())), OkHttpClient()) { server.url("/").toString() },
            object : OAuthClientIdDataStore {
                override fun getClientId() = "explore-client"
                override fun getClientSecret() = "secret"
            },
            object : AccountInfo {
                override fun getAccountType() = ExploreAccountType.Dev
                override fun getAccountId(): UUID = UUID(0, 1)
                override fun getDisplayName() = "Hunter"
            },
        ),
    )

    /**
     * Wrapping, serializing and parsing again gives the delegate a Smart message shaped like one
     * received from a device.
     */
    private val request = Smart.parseFrom(CredentialsExtensions.wrap(GDICredentials.CredentialsService.newBuilder()
        .setOauth2Request(GDICredentials.OAuth2CredentialsRequest.newBuilder().setCredentialType(GDICredentials.CredentialType.ALPHA_IT_OAUTH_2)))
        .toByteArray(), registry)

    @Test
    fun theUnitsIssuedTokenGoesToTheDeviceWithTheAccountsEnvironmentAndAFailedIssueAnswersNothing() = runBlocking {
        // The scope holds a doubled space and a trailing space, yet the answer's scope list must
        // come out as just read and write, with no empty entries.
        server.enqueue(MockResponse().setBody("""{"access_token":"at","token_type":"Bearer","refresh_token":"rt","expires_in":3600,
            "scope":"read  write ","refresh_token_expires_in":86400,"customerId":"c1"}"""))
        // The second request gets this failure, which makes the delegate answer Idle instead of a
        // Response.
        server.enqueue(MockResponse().setResponseCode(500))

        val answer = delegate.respondToRequest(UnitId(3_000_123u), "", request) as SmartResult.Response
        val response = CredentialsExtensions.fromSmart(Smart.parseFrom(answer.smart.toByteArray(), registry)).oauth2Response
        // takeRequest returns the first recorded request, the one that was answered with the
        // token.
        val sent = server.takeRequest()
        // Unit id 3_000_123 appears in decimal in the path, and the client id header carries the
        // value from the data store.
        assertEquals("/devices/3000123/oauth2Token" to "explore-client", sent.path to sent.getHeader("x-garmin-client-id"))
        // The Dev account type maps to the TEST location.
        assertEquals(GDICredentials.GCSLocation.TEST, response.environment)
        assertEquals(listOf("at", "rt", 3600, listOf("read", "write")),
            response.credentials.run { listOf(accessToken, refreshToken, expiresIn, scopeList) })

        assertEquals(SmartResult.Idle, delegate.respondToRequest(UnitId(3_000_123u), "", request))
    }
}
