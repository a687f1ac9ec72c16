/*
 * Returns OAuth2 DI credentials for an account, refreshing them only when needed. getOrRefresh
 * first requires non-blank tokens. If isAccessTokenExpiringWithin(1) is false, it validates the
 * access token with the environment's client from the config, returning the same data on success
 * or refreshing on failure; otherwise it refreshes directly. The two refresh calls differ only in
 * their second argument, which is true after a failed validation and false for expiring tokens.
 */
package com.garmin.android.library.mobileauth.biz

import android.content.Context
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.CredentialUpdateDelegate
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth2DICredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import org.json.JSONException

/**
 * Refreshes [OAuth2DIData] inside of the [AbstractOAuth2DIOperation] implementation.
 *
 * Tokens that are not about to expire are first validated, so that a caller whose tokens are still valid
 * gets them back unchanged instead of a refresh.
 */
internal class RefreshOAuth2DICredentials(
    appContext: Context,
    credentials: Credentials,
    mobileAuthConfig: MobileAuthConfig,
    environment: GarminEnvironment,
    customerGUID: String,
    skipUsingOtherAppsCredentials: Boolean,
    mfaToken: String?,
    mode: AuthenticationHelper.Mode,
    credentialUpdateDelegate: CredentialUpdateDelegate?)
    : AbstractOAuth2DIOperation(
        "RefreshOAuth2DICredentials",
        appContext,
        credentials,
        mobileAuthConfig,
        environment,
        customerGUID,
        skipUsingOtherAppsCredentials,
        mfaToken,
        mode,
        credentialUpdateDelegate)
{
    @Throws(JSONException::class)
    override fun getOrRefresh(oAuth2DIData: OAuth2DIData?): OAuth2DICredentialsResponse? {
        var retval: OAuth2DICredentialsResponse? = null

        // Null data or null or blank tokens skip everything, and the method returns null.
        if (oAuth2DIData != null && oAuth2DIData.verifyNotNullNotBlankTokens(logger)) {
            logger.debug("getOrRefresh: found oAuth2DI credentials on this account")

            // next code block attempts to identify oAuth2DI credentials that are not expiring soon, and not already expired:
            if (!oAuth2DIData.isAccessTokenExpiringWithin(1)) {
                val oAuth2DIClient = mobileAuthConfig.getOAuth2DIClient(environment)

                // Throws a NullPointerException if the config has no client for this environment.
                val validateOAuth2DIResponse = validateOAuth2DIAccessToken(oAuth2DIData, oAuth2DIClient!!)
                // Either a failed result or a missing data object counts as invalid, so a success
                // without data still leads to a refresh.
                if (validateOAuth2DIResponse.oAuth2DIData == null || !validateOAuth2DIResponse.success) {
                    logger.debug("getOrRefresh: the oAuth2DI tokens TTL indicates it should not be expired - but they are no longer valid")

                    retval = refreshOAuth2DITokens(oAuth2DIData, true)
                }
                else {
                    logger.warn("getOrRefresh: the oAuth2DI tokens on this account still valid, app should be calling 'AuthenticationHelper.getOAuth2DICredentials()'")

                    // The existing data is returned unchanged, with no refresh made.
                    retval = OAuth2DICredentialsResponse(true, oAuth2DIData, null)
                }
            }
            else {
                logger.debug("getOrRefresh: oAuth2DI account tokens expired, attempting refresh...")

                retval = refreshOAuth2DITokens(oAuth2DIData, false)
            }
        }
        return retval
    }
}
