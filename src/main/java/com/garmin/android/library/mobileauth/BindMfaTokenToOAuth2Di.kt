package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.http.gc.DIOAuth2UsingGCOAuth1Request
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer

/**
 * Binds the MFA token to the OAuth2 DI Token and stores the resulting
 * OAuth2 DI data on the account.
 *
 * @param environment the server selection
 * @param mfaToken the MFA Token
 * @param thisAppOAuth1ConnectConsumer the OAuth1Connect Consumer
 */
@Throws(Exception::class)
suspend fun bindMFATokenBlock(
    environment: GarminEnvironment,
    mfaToken: String,
    thisAppOAuth1ConnectConsumer: OAuth1ConnectConsumer
) {
    val response = AuthenticationHelper.getOAuth1ConnectCredentials()
    // A failed lookup stops here before any OAuth2 DI request is made, and the account is left
    // unchanged. A missing error is replaced by placeholder text so the message is never "null".
    if (!response.success) {
        val errorMsg = String.format(
            "bindMFATokenToOAuth2DI: %s",
            if (response.error == null) "success FALSE, but no error present" else response.error
        )
        AuthenticationHelper.LOGGER.error("bindMFATokenToOAuth2DI: $errorMsg")
        throw Exception(errorMsg)
    }
    // The non-null assertion relies on a successful response carrying OAuth1 Connect data.
    // blockingGet() blocks the calling thread despite the suspend signature.
    val oAuth2DIData = DIOAuth2UsingGCOAuth1Request(
        environment, response.oAuth1ConnectData!!, mfaToken,
        thisAppOAuth1ConnectConsumer
    ).perform().blockingGet()
    // The account is updated only after the exchange has returned.
    SystemAcctMgr.updateAccount(
        AuthenticationHelper.appContext, oAuth2DIData
    )
}
