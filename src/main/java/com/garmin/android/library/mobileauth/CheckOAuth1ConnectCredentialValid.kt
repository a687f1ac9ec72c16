/*
 * Verifies the active account's OAuth1Connect credential for that account's environment, but only
 * after two precondition checks that throw. Failures from the check are rethrown, with any
 * rate-limit exception found inside them taking precedence.
 */
package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.model.CredentialType

/**
 * Call this to check if the OAuth1Connect credential is still valid.
 * 
 * @return true if the OAuth1Connect credential is still valid, false otherwise
 */
suspend fun isOAuth1ConnectCredentialValidBlock(): Boolean {

    AuthenticationHelper.throwIfCredentialTypeNotConfigured(
        "isOAuth1ConnectCredentialValid",
        CredentialType.OAUTH1_CONNECT
    )
    AuthenticationHelper.throwIfAccountStateNotSignedIn("isOAuth1ConnectCredentialValid")

    // A missing account, missing credentials or missing OAuth1Connect data returns false before
    // any validation call is made.
    val theAccount = AuthenticationHelper.getActiveAccount() ?: return false
    val theCredentials = theAccount.credentials ?: return false
    val theOAuth1ConnectData = theCredentials.oAuth1ConnectData ?: return false
    try {
        val theResult = AuthenticationHelper.isOAuth1ConnectCredentialValid(
            theAccount.environment,
            theOAuth1ConnectData
        )
        AuthenticationHelper.LOGGER.debug("isOAuth1ConnectCredentialValid: $theResult")
        return theResult

    } catch (theThrowable: Throwable) {
        // A rate-limit exception found within the throwable is thrown instead of the original
        // throwable.
        MobileAuthUtil.findRateLimitException(theThrowable)?.let {
            throw it
        }
        throw theThrowable
    }
}
