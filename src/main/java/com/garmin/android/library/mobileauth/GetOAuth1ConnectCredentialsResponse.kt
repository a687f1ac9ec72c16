package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.biz.GetOAuth1GCCredentials
import com.garmin.android.library.mobileauth.biz.MFAManager
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.OAuth1ConnectCredentialsResponse

/**
 * Attempts to exchange user credentials for OAuth1 Connect Credentials. Requires
 * that a user has already signed in.
 *
 * @return An OAuth1ConnectCredentialsResponse containing the OAuth1 Connect
 * Credentials exchanged for the user's credentials.
 * @throws Exception
 */
@Throws(Exception::class)
internal suspend fun getOAuth1ConnectCredentialsBlock() : OAuth1ConnectCredentialsResponse {
    // Both OAUTH1_CONNECT and OAUTH2_DI must be configured. These checks run before the sign-in
    // check, so configuration errors are reported first.
    AuthenticationHelper.throwIfCredentialTypeNotConfigured("getOAuth1ConnectCredentials", CredentialType.OAUTH1_CONNECT)
    AuthenticationHelper.throwIfCredentialTypeNotConfigured("getOAuth1ConnectCredentials", CredentialType.OAUTH2_DI)
    AuthenticationHelper.throwIfAccountStateNotSignedIn("getOAuth1ConnectCredentials")
    // The non-null assertion relies on the signed-in check above.
    val activeAccount = AuthenticationHelper.getActiveAccount()!!

    return try {
        // Requires stored credentials on the active account, otherwise the assertion throws.
        GetOAuth1GCCredentials(
            AuthenticationHelper.appContext,
            activeAccount.credentials!!,
            AuthenticationHelper.mobileAuthConfig,
            activeAccount.environment,
            activeAccount.customerGUID,
            MFAManager().getMFAToken(
                AuthenticationHelper.appContext,
                false,
            ),
            AuthenticationHelper.mode,
            AuthenticationHelper.credentialUpdateDelegate
        ).execute()
    } catch (e: Exception) {
        // The exception is logged and rethrown unchanged, so callers still see its original type.
        AuthenticationHelper.LOGGER.error("getOAuth1ConnectCredentials", e)
        throw e
    }
}
