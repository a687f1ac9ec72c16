/*
 * Signs out the active account. With no active account, it only clears shared preferences and
 * notifies listeners. Otherwise it queues background revocation of the IT and DI tokens the
 * account holds. Each revocation is in its own try, so one failing to enqueue stops neither the
 * other nor the sign-out. It then asks SystemAcctMgr to sign out: on success it deletes the
 * account's MFA token, and on failure it clears shared preferences instead.
 */
package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.biz.MFAManager
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.http.di.DIRevokeOAuth2TokensWorker
import com.garmin.android.library.mobileauth.http.it.ITRevokeTokensWorker
import com.garmin.android.library.mobileauth.model.toDIAuth2Domain

/**
 * Signs out the active account, scheduling the revocation of its OAuth2 tokens.
 * */
@JvmSynthetic
internal fun signOutBlock() {
    val account = AuthenticationHelper.getActiveAccount()

    if (account == null) {
        AuthenticationHelper.removeAccountFromSharedPrefsAndNotifyListeners()
        return
    }

    val credentials = account.credentials

    credentials?.oAuth2ITData?.let {
        try {
            val appContext = AuthenticationHelper.appContext
            // A missing IT client ID is sent as an empty string rather than skipping revocation.
            ITRevokeTokensWorker.enqueue(appContext, account.environment.hostITServiceGateway, AuthenticationHelper.httpUserAgent, AuthenticationHelper.mobileAuthConfig.oAuth2ITClientID ?: "", it.accessToken, it.refreshToken)
        }
        catch (e: Exception) {
            AuthenticationHelper.LOGGER.error("signOut: scheduling ITRevokeTokensWorker", e)
        }
    }

    credentials?.oAuth2DIData?.let {
        try {
            val appContext = AuthenticationHelper.appContext
            val userAgent = AuthenticationHelper.httpUserAgent
            val basicAuthUserAgent = AuthenticationHelper.httpShortUserAgent
            // Throws when no DI client is configured for the environment; the catch logs it and DI
            // revocation is skipped.
            val client = AuthenticationHelper.mobileAuthConfig.getOAuth2DIClient(account.environment)!!
            DIRevokeOAuth2TokensWorker.enqueue(appContext, account.environment.toDIAuth2Domain(), basicAuthUserAgent, userAgent, client, it.accessToken, it.refreshToken)
        } catch (e: Exception) {
            AuthenticationHelper.LOGGER.error("signOut: scheduling DIRevokeOAuth2TokensWorker", e)
        }
    }
    // The account captured before sign-out is still used afterwards to delete its MFA token.
    if (SystemAcctMgr.signOut(AuthenticationHelper.appContext)) {
        try {
            run {
                val helper = MFAManager()
                helper.deleteMFAToken(account)
            }
        } catch (e: Exception) {
            AuthenticationHelper.LOGGER.error("signOut: deleteMFAToken", e)
        }
    }
    else {
        AuthenticationHelper.removeAccountFromSharedPrefsAndNotifyListeners()
    }
}
