/*
 * Moves the access-token expiry of stored OAuth2 IT or DI token data seven days into the past.
 * Existing credentials are read, a UTC timestamp is computed, and a copy of the chosen token data
 * carrying that expiry is passed to the system account manager's update.
 */
package com.garmin.android.library.mobileauth

import android.content.Context

import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.model.OAuth2ITData

import java.util.Calendar

/**
 * Sets the expiration dates of the stored credential's OAuth2 tokens in the past.
 *
 * @param ctx [Context]
 * @param type [CredentialType]
 *
 * @return true if operation was successful, otherwise false
 */
suspend fun mockExpireOAuth2Block(ctx: Context, type: CredentialType): Boolean {
    var isSuccess = false

    AuthenticationHelper.getExistingCredentials(ctx)?.let { creds ->
        val expiredDateUTCMillis = MobileAuthUtil.createUTCInstanceCalendar()
            .apply {
                // Calendar arithmetic from the current UTC instant, which is then converted to
                // epoch milliseconds.
                add(Calendar.DAY_OF_MONTH, -7) //Expired 7 days ago
            }
            .timeInMillis

        when (type) {
            CredentialType.OAUTH2_IT -> {
                creds.oAuth2ITData?.let { oAuth2ITData ->
                    SystemAcctMgr.updateAccount(ctx, OAuth2ITData(
                        oAuth2ITData.accessToken,
                        expiredDateUTCMillis,
                        oAuth2ITData.refreshToken,
                        oAuth2ITData.GUID))
                }

                // This is set even when no OAuth2IT data exists and nothing was updated.
                isSuccess = true
            }

            CredentialType.OAUTH2_DI -> {
                // The refresh-token expiry is copied unchanged.
                creds.oAuth2DIData?.let { oAuth2DIData ->
                    SystemAcctMgr.updateAccount(ctx, OAuth2DIData(
                        oAuth2DIData.scopes,
                        oAuth2DIData.accessToken,
                        oAuth2DIData.refreshToken,
                        expiredDateUTCMillis,
                        oAuth2DIData.refreshTokenExpireDateUTC))
                }

                isSuccess = true
            }

            else -> {}
        }
    }

    // This is false when no credentials exist or when the type is another kind.
    return isSuccess
}
