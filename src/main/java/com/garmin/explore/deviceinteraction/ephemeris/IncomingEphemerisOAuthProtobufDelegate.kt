/*
 * Answers device Smart requests for GC OAuth credentials. A payload without a GC OAuth request
 * gets Idle. Otherwise the manager looks up OAuth data for the unit, and the adapter builds the
 * Response payload only when all four strings are non-empty. A lookup failure other than
 * cancellation falls back to a default data object, which must still pass the completeness check.
 */
package com.garmin.explore.deviceinteraction.ephemeris

import android.text.TextUtils
import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import app.device.UnitId
import app.explore.SmartResponseHandler
import app.model.EphemerisAuth.EphemerisOauthData
import com.garmin.proto.generated.GDISmartProto
import app.smart.CredentialsExtensions

/**
 * Responsible for handling device requests for auth tokens
 */
internal class IncomingEphemerisOAuthProtobufDelegate constructor(
    private val ephemerisOauthManager: EphemerisOauthManager,
    private val adapter: EphemerisOauthModelAdapter
): SmartResponseHandler {

    override suspend fun respondToRequest(unitId: UnitId, address: String, payload: GDISmartProto.Smart)
            : SmartResponseHandler.SmartResult {
        if (!isOauthRequest(payload)){
            return SmartResponseHandler.SmartResult.Idle
        }
        // Cancellation is rethrown; any other Throwable from the lookup is replaced by a default EphemerisOauthData.
        val data = try { ephemerisOauthManager.getOAuthData(unitId) } catch (err: Throwable){
            // Rethrowing lets the caller's coroutine stop when it is cancelled, rather than going
            // on with fallback data.
            if (err is CancellationException) throw err
            // the failure message is logged with the error
            Log.e(IncomingEphemerisOAuthProtobufDelegate::class.java.simpleName, "Failed to get OAuthData for device $unitId", err)
            EphemerisOauthData()
        }

        if (!hasCompleteCredentials(data)) {
            return SmartResponseHandler.SmartResult.Idle
        }

        return adapter.toProto(data).run {
            SmartResponseHandler.SmartResult.Response(this)
        }
    }

    /**
     * fromSmart may return null, and a null result counts as not an OAuth request, the same as a
     * message without a GC OAuth request.
     */
    private fun isOauthRequest(smart: GDISmartProto.Smart): Boolean {
        return CredentialsExtensions.fromSmart(smart)?.hasGcOauthRequest() == true
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a token of either null or "" makes the whole
     * set incomplete.
     */
    private fun hasCompleteCredentials(oauthData: EphemerisOauthData) =
        !TextUtils.isEmpty(oauthData.consumerKey) &&
                !TextUtils.isEmpty(oauthData.consumerSecret) &&
                !TextUtils.isEmpty(oauthData.token) &&
                !TextUtils.isEmpty(oauthData.tokenSecret)

}
