/*
 * Decides whether an account's stored OAuth2IT data can be returned as it is or must be refreshed.
 * With no data it returns null. When the data does not report expiry within 1, it first asks
 * getOAuth2ITTokensIfValid whether the tokens still pass, and returns them unchanged on success.
 * Every other path ends in refreshOAuth2ITTokens: data that is expiring soon, or data that the
 * check rejected despite its TTL.
 */
package com.garmin.android.library.mobileauth.biz

import android.content.Context

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.model.CredentialUpdateDelegate
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth2ITCredentialsResponse
import com.garmin.android.library.mobileauth.model.OAuth2ITData

/**
 * Gets user's OAuth2IT credentials from IAM and attempts refresh if needed
 */
internal class RefreshOAuth2ITCredentials(
        appContext: Context,
        account: GarminAccount,
        mobileAuthConfig: MobileAuthConfig,
        environment: GarminEnvironment,
        mode: AuthenticationHelper.Mode,
        credentialUpdateDelegate: CredentialUpdateDelegate?
) : AbstractOAuth2ITOperation(
        "RefreshOAuth2ITCredentials",
        appContext,
        account,
        mobileAuthConfig,
        environment,
        mode,
        credentialUpdateDelegate,
) {

    override fun getOrRefresh(oAuth2ITData: OAuth2ITData?): OAuth2ITCredentialsResponse? {
        // With no stored data there is nothing to validate or refresh, so null goes back to the
        // caller instead of a failed response.
        oAuth2ITData ?: return null
        logger.debug("getOrRefresh: found oAuth2IT credentials on this account")
        if (!oAuth2ITData.isExpiringWithin(1)) {
            val validationResult = getOAuth2ITTokensIfValid(oAuth2ITData)
            // Both checks are needed: a success flag that comes back without data is treated as
            // invalid, and the method falls through to the refresh.
            if (validationResult.oAuth2ITData != null && validationResult.success) {
                logger.error("getOrRefresh: the oAuth2IT tokens on this account still valid, app should be calling 'AuthenticationHelper.getOAuth2ITCredentials()'")
                // return original tokens since the server still accepts them
                return OAuth2ITCredentialsResponse(true, null, oAuth2ITData, null, null)
            }
            logger.debug("getOrRefresh: the oAuth2IT tokens TTL indicates it should not be expired - but they are no longer valid")
        }

        logger.debug("getOrRefresh: oAuth2IT account tokens expired, attempting refresh...")
        return refreshOAuth2ITTokens(oAuth2ITData)

    }
}
