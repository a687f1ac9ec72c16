/*
 * Decides whether a stored DI OAuth2 credential is returned as is, refreshed, or treated as
 * unusable, by overriding getOrRefresh from AbstractOAuth2DIOperation. The constructor only
 * forwards its arguments, plus the operation name, to that base class. Rate limiting for the DI
 * credential type, from MobileAuthRateLimitMgr, is checked before any expiry window. A refresh is
 * attempted only when no rate limit is active, the access token is inside the expiry window and
 * the refresh token is still valid.
 */
package com.garmin.android.library.mobileauth.biz

import android.content.Context

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.exception.RateLimitException
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.CredentialUpdateDelegate
import com.garmin.android.library.mobileauth.model.CredentialUpdateMethod
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth2DICredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth2DIData

/**
 * Given [CredentialType.OAUTH2_DI] credentials:
 *
 * Do nothing, if still valid
 * Or refresh if appropriate.
 *
 */

internal class GetOAuth2DICredentials(
    val appContext: Context,
    credentials: Credentials,
    mobileAuthConfig: MobileAuthConfig,
    environment: GarminEnvironment,
    customerGUID: String,
    skipUsingOtherAppsCredentials: Boolean = false,
    mfaToken: String?,
    mode: AuthenticationHelper.Mode,
    credentialUpdateDelegate: CredentialUpdateDelegate?
) : AbstractOAuth2DIOperation("GetOAuth2DICredentials", appContext, credentials, mobileAuthConfig, environment, customerGUID, skipUsingOtherAppsCredentials,
    mfaToken, mode, credentialUpdateDelegate) {

    /**
     * A null return means no usable credential: either the input was null or the refresh token has
     * expired.
     */
    override fun getOrRefresh(oAuth2DIData: OAuth2DIData?): OAuth2DICredentialsResponse? {
        return if (oAuth2DIData != null) {
            // While a DI rate limit is active no refresh is ever attempted; only full expiry
            // decides between returning the token and throwing.
            val rateLimitData = MobileAuthRateLimitMgr.isRateLimited(CredentialType.OAUTH2_DI)
            if (rateLimitData != null) {
                // This uses actual expiry, not the one-hour window, so a token with minutes left
                // is still handed out during rate limiting.
                if (oAuth2DIData.isAccessTokenExpired) {
                    // The started and complete callbacks are both sent before the throw, so the
                    // delegate records the failed update even though the caller gets an exception.
                    credentialUpdateDelegate?.diOAuth2UpdateStarted()
                    logger.warn("getOrRefresh: OAuth2DI expired for this app and rate limiting in effect, throwing exception ${MobileAuthUtil.generateRateLimitExpiresLogMsg(rateLimitData.retryAfterTimestampUTC)}")
                    val rateLimitException = RateLimitException(rateLimitData.serverResponseCode, "")
                    credentialUpdateDelegate?.diOAuth2UpdateComplete(CredentialUpdateMethod.NONE, rateLimitException)
                    throw rateLimitException
                } else {
                    logger.warn("getOrRefresh: OAuth2DI not expired and rate limiting in effect, returning credential ${MobileAuthUtil.generateRateLimitExpiresLogMsg(rateLimitData.retryAfterTimestampUTC)}")
                    OAuth2DICredentialsResponse(true, oAuth2DIData, null)
                }
            } else {
                // The log text describes the window as one hour. For example, a token expiring in
                // three hours is returned unchanged, while one expiring in thirty minutes goes on
                // to the refresh checks.
                if (!oAuth2DIData.isAccessTokenExpiringWithin(1)) {
                    logger.debug("getOrRefresh: OAuth2DI not yet expired for this app, returning credential")
                    OAuth2DICredentialsResponse(true, oAuth2DIData, null)
                } else {
                    // An expired refresh token gives null here without any delegate callback,
                    // leaving the caller to report the failure.
                    if (oAuth2DIData.isRefreshTokenExpired) {
                        logger.warn("getOrRefresh: OAuth2DI refresh token expired, refresh impossible")
                        null
                    } else {
                        logger.debug("getOrRefresh: OAuth2DI expired or expiring within 1 hour for this app, refresh token not expired, attempting refresh")
                        // Whatever refreshOAuth2DITokens returns, including null, becomes this
                        // method's result.
                        refreshOAuth2DITokens(oAuth2DIData, false)
                    }
                }
            }
        } else {
            null
        }
    }

}
