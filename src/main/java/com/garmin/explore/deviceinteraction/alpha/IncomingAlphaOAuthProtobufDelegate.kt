/*
 * Answers Smart requests for an Alpha IT OAuth2 credential by delegating to AlphaRequestHandler
 * and wrapping its result as SmartResult.Response. Every other request, and every failure, returns
 * SmartResult.Idle.
 */
package com.garmin.explore.deviceinteraction.alpha

import app.device.UnitId
import app.device.unitIdToString
import app.explore.SmartResponseHandler
import app.explore.SmartResponseHandler.SmartResult
import app.smart.CredentialsExtensions
import logging.Logger2
import com.garmin.proto.generated.GDICredentials
import com.garmin.proto.generated.GDISmartProto

class IncomingAlphaOAuthProtobufDelegate(
        private val alphaOAuthManager: AlphaRequestHandler
) : SmartResponseHandler {
    override suspend fun respondToRequest(
            unitId: UnitId,
            path: String,
            smart: GDISmartProto.Smart
    ): SmartResult {
        if (!isAlphaOAuthRequest(smart)) return SmartResult.Idle
        Logger2.d("Issuing Alpha OAuth credential for unitId: ${unitId.unitIdToString()}")
        // Exceptions from the handler are logged and turned into Idle, so they never reach the
        // caller.
        val result = try {
            alphaOAuthManager.handleRequest(unitId)

        } catch (e: Exception) {
            Logger2.c("Failed to issue OAuth token for device: ${unitId.unitIdToString()}", e)
            return SmartResult.Idle
        }
        if (result == null) {
            Logger2.c("Failed to issue OAuth token for device: ${unitId.unitIdToString()}, because no oauth token was returned from the API")
            return SmartResult.Idle
        }
        return SmartResult.Response(result)
    }

    fun isAlphaOAuthRequest(smart: GDISmartProto.Smart): Boolean {
        // The two safe calls mean that a Smart without credentials, or without an oauth2 request,
        // compares null against the type and returns false.
        val service = CredentialsExtensions.fromSmart(smart)?.oauth2Request
        return service?.credentialType == GDICredentials.CredentialType.ALPHA_IT_OAUTH_2
    }
}
