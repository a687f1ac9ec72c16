/*
 * Obtains an OAuth token for a unit from the Alpha devices service and wraps it as a Smart
 * protobuf message for the device. handleRequest reads the client id and calls the service. It
 * converts the returned credentials into an OAuth2 credentials message, tags it with an
 * environment chosen from the account type, and wraps the result. Thrown exceptions are logged and
 * rethrown. A result without a body is logged and yields null.
 */
package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import app.device.unitIdToString
import app.smart.CredentialsExtensions
import com.garmin.account.ExploreAccountType
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.account.network.alphaapi.AlphaOAuthCredentialsDto
import com.garmin.network.AccountInfo
import com.garmin.proto.generated.GDICredentials
import logging.Logger2
import com.garmin.proto.generated.GDISmartProto

internal class AlphaOAuthManagerImpl(
    private val alphaApiDevicesServiceFactory: AlphaApiDevicesService.Factory,
    private val oAuthClientIdDataStore: OAuthClientIdDataStore,
    private val exploreAccessTokenRetriever: AccountInfo,
) : AlphaRequestHandler {
    override suspend fun handleRequest(unitId: UnitId): GDISmartProto.Smart? {
        val alphaApiDevicesService = alphaApiDevicesServiceFactory.createCached()
        val oAuthClientId = oAuthClientIdDataStore.getClientId()

        val response =
            try {
                alphaApiDevicesService.issueAlphaOAuthTokenForDevice(
                    oAuthClientId,
                    unitId = unitId,
                )
            } catch (exception: Exception) {
                // The failure is logged with the unit id and then rethrown, so the caller still
                // receives the exception.
                Logger2.e("Failed to provision oauth token for device ${unitId.unitIdToString()}", exception)
                throw exception
            }

        // getOrNull is null when the call failed, and exceptionOrNull supplies the reason that
        // goes into the log line.
        val body: AlphaOAuthCredentialsDto = response.getOrNull()
            ?: run {
                Logger2.error(
                    "No response body found when attempting to issue OAuth token for device ${unitId.unitIdToString()}, failure was ${response.exceptionOrNull()}",
                )
                // A response without a body yields null instead of an exception. The failure goes
                // to the log so it can be traced.
                return@handleRequest null
            }

        val oAuthCreds = GDICredentials.OAuth2Credentials.newBuilder()
            .setAccessToken(body.accessToken)
            .setTokenType(body.tokenType)
            .setRefreshToken(body.refreshToken)
            .setExpiresIn(body.expiresIn)
            .addAllScope(body.scope.split(" ").filter { it.isNotBlank() })
            .setRefreshTokenExpiresIn(body.refreshTokenExpiresIn)
            .build()

        val oauthResponse = GDICredentials.OAuth2CredentialsResponse.newBuilder()
            .setCredentialType(GDICredentials.CredentialType.ALPHA_IT_OAUTH_2)
            .setCredentials(oAuthCreds)
            .setEnvironment(resolveGcsLocation())
            .build()

        val protoCreds = GDICredentials.CredentialsService.newBuilder().setOauth2Response(oauthResponse)

        // Only the builder is passed here; CredentialsExtensions.wrap produces the Smart message
        // that is returned.
        return CredentialsExtensions.wrap(protoCreds)
    }

    /**
     * Maps the Explore account type to the matching GCS environment, defaulting to production when the type is unknown.
     */
    private fun resolveGcsLocation(): GDICredentials.GCSLocation = when (exploreAccessTokenRetriever.getAccountType()) {
        ExploreAccountType.Prod, null -> GDICredentials.GCSLocation.PRODUCTION
        ExploreAccountType.Test -> GDICredentials.GCSLocation.TEST
        // Dev shares the TEST location with Test, and both China types map to CHINA. The when has
        // no else branch, so adding an account type fails to compile until it is mapped here.
        ExploreAccountType.Dev -> GDICredentials.GCSLocation.TEST
        ExploreAccountType.China -> GDICredentials.GCSLocation.CHINA
        ExploreAccountType.ChinaTest -> GDICredentials.GCSLocation.CHINA
    }
}
