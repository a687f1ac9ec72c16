/*
 * Decides whether a stored IT OAuth2 credential is returned as is or refreshed, by overriding
 * getOrRefresh from AbstractOAuth2ITOperation, which receives the whole GarminAccount. Rate
 * limiting for the IT type is checked first. Expiry is judged through MobileAuthUtil on
 * accessTokenExpireDateUTC rather than by methods on the data object. Unlike the DI operation, no
 * refresh-token expiry check happens here before a refresh is attempted.
 */
package com.garmin.android.library.mobileauth.biz

import android.content.Context

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.exception.RateLimitException
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.CredentialUpdateDelegate
import com.garmin.android.library.mobileauth.model.CredentialUpdateMethod
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth2ITCredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth2ITData

/**
 * Given [CredentialType.OAUTH2_IT] credentials:
 *
 * Do nothing, if still valid
 * Or refresh if appropriate.
 *
 */

internal class GetOAuth2ITCredentials(
    val appContext: Context,
    account: GarminAccount,
    val mobileAuthConfig: MobileAuthConfig,
    environment: GarminEnvironment,
    mode: AuthenticationHelper.Mode,
    credentialUpdateDelegate: CredentialUpdateDelegate?
) : AbstractOAuth2ITOperation("GetOAuth2ITCredentials", appContext, account, mobileAuthConfig, environment, mode, credentialUpdateDelegate) {

    /**
     * A null input returns null without checking rate limits or calling the delegate.
     */
    override fun getOrRefresh(oAuth2ITData: OAuth2ITData?): OAuth2ITCredentialsResponse? {
        return if (oAuth2ITData != null) {
            val rateLimitData = MobileAuthRateLimitMgr.isRateLimited(CredentialType.OAUTH2_IT)
            if (rateLimitData != null) {
                // During rate limiting only actual expiry matters. An expired token reports a
                // started and failed update to the delegate and then throws; an unexpired one is
                // returned even if it is about to expire.
                if (MobileAuthUtil.isOAuth2TokenExpired(oAuth2ITData.accessTokenExpireDateUTC)) {
                    credentialUpdateDelegate?.itOAuth2UpdateStarted()
                    logger.warn("getOrRefresh: OAuth2IT expired for this app and rate limiting in effect, throwing exception ${MobileAuthUtil.generateRateLimitExpiresLogMsg(rateLimitData.retryAfterTimestampUTC)}")
                    val rateLimitException = RateLimitException(rateLimitData.serverResponseCode, "")
                    credentialUpdateDelegate?.itOAuth2UpdateComplete(CredentialUpdateMethod.NONE, rateLimitException)
                    throw rateLimitException
                } else {
                    logger.warn("getOrRefresh: OAuth2IT not expired and rate limiting in effect, returning credential ${MobileAuthUtil.generateRateLimitExpiresLogMsg(rateLimitData.retryAfterTimestampUTC)}")
                    // The rate-limited success response carries the existing IT data and no
                    // refresh is made.
                    OAuth2ITCredentialsResponse(true, null, oAuth2ITData, null)
                }
            } else if (!MobileAuthUtil.isOAuth2TokenExpiringWithin(oAuth2ITData.accessTokenExpireDateUTC, 1)) {
                logger.debug("getOrRefresh: OAuth2IT not yet expired for this app, returning credential")
                OAuth2ITCredentialsResponse(true, null, oAuth2ITData, null, null)
            } else {
                logger.debug("getOrRefresh: OAuth2IT expired or expiring within 1 hour for this app, attempting refresh")
                // The refresh is attempted whenever the access token is inside the window. Its
                // result, including null, is returned unchanged.
                refreshOAuth2ITTokens(oAuth2ITData)
            }
        } else {
            null
        }
    }

}
