/*
 * Builds the ephemeris OAuth delegate from its factories over one fake credentials source, then
 * sends it credentials requests parsed from bytes. A GC OAuth request is answered with the four
 * OAuth fields from downloadEphemeris plus a GCS location. An Alpha OAuth2 request gets Idle, and
 * so does a GC request whose data has an empty secret.
 */
package com.garmin.explore.deviceinteraction.ephemeris

import app.device.UnitId
import app.explore.SmartResponseHandler.SmartResult
import app.model.EphemerisAuth.EphemerisOauthData
import app.smart.CredentialsExtensions
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.proto.generated.GDICredentials
import com.garmin.proto.generated.GDISmartProto.Smart
import com.google.protobuf.ExtensionRegistryLite
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test

/** A device's GC OAuth request is answered with the account's ephemeris credentials, or not at all. */
class IncomingEphemerisOAuthProtobufDelegateTest {
    private val unitId = UnitId(42u)
    private val registry = ExtensionRegistryLite.newInstance().also { CredentialsExtensions.registerExtensions(it) }

    /**
     * data is a var so the test can swap in incomplete credentials between calls on the same
     * delegate.
     */
    private class Credentials(var data: EphemerisOauthData) : EphemerisCredentialsSource {
        override suspend fun clearCredentials(): Any? = null
        override suspend fun downloadEphemeris(unitId: UnitId): Any? = data
        override suspend fun fetchToken(): Any? = null
        /**
         * getGcsLocation returns null and only refreshToken yields CHINA, so the CHINA in the
         * answer can only come from the refresh result.
         */
        override suspend fun refreshToken(): Any? = GDICredentials.GCSLocation.CHINA
        override fun getAccessToken(): String? = null
        override fun getClientId() = "explore-test"
        override fun getEnvironment() = ConnectEnvironment.PROD
        override fun getGcsLocation(): GDICredentials.GCSLocation? = null
        override fun getOkHttpClient() = OkHttpClient()
        override fun isEnabled() = true
        override fun isSignedIn() = true
    }

    /**
     * Serializing and re-parsing with the credentials registry gives a Smart message as a device
     * would send it.
     */
    private fun request(service: GDICredentials.CredentialsService.Builder) =
        Smart.parseFrom(CredentialsExtensions.wrap(service).toByteArray(), registry)

    @Test
    fun theDeviceGetsCompleteCredentialsWithTheirEnvironmentAndNothingForPartialOnesOrOtherRequests() = runBlocking {
        val credentials = Credentials(EphemerisOauthData("key", "secret", "token", "token-secret"))
        val delegate = IncomingEphemerisOAuthDelegateFactory.newInstance(
            EphemerisAdapterFactory.newInstance(credentials), EphemerisOauthModelAdapterFactory.newInstance(credentials))
        val gcRequest = request(GDICredentials.CredentialsService.newBuilder()
            .setGcOauthRequest(GDICredentials.GCOAuthCredentialsRequest.getDefaultInstance()))

        val answer = delegate.respondToRequest(unitId, "", gcRequest) as SmartResult.Response
        val response = CredentialsExtensions.fromSmart(Smart.parseFrom(answer.smart.toByteArray(), registry)).gcOauthResponse
        assertEquals(GDICredentials.GCSLocation.CHINA, response.gcsLocation)
        assertEquals(listOf("key", "secret", "token", "token-secret"), response.oauthCredentials.run { listOf(consumerKey, consumerSecret, oauthToken, oauthSecret) })

        val alphaRequest = request(GDICredentials.CredentialsService.newBuilder()
            .setOauth2Request(GDICredentials.OAuth2CredentialsRequest.newBuilder().setCredentialType(GDICredentials.CredentialType.ALPHA_IT_OAUTH_2)))
        assertEquals(SmartResult.Idle, delegate.respondToRequest(unitId, "", alphaRequest))
        // An empty OAuth secret alone is enough for the delegate to answer Idle.
        credentials.data = EphemerisOauthData("key", "secret", "token", "")
        assertEquals(SmartResult.Idle, delegate.respondToRequest(unitId, "", gcRequest))
    }
}
