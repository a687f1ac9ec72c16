package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.model.MFAAutoLoginType
import java.net.URI

/**
 * Generate the auto-login IT URI for the active account
 * @param mfaRequirement the type of MFA auto-login to use
 * @param service the service URI
 * @return the auto-login IT URI on a successful authentication exchange
 * @throws Exception
 */
@Throws(Exception::class)
internal suspend fun generateITAutoLoginURIBlock(
    mfaRequirement : MFAAutoLoginType,
    service : URI
) : URI {
        val response = AuthenticationHelper.getOAuth2ITCredentials()

        // When a throwable is present it is kept as the cause. A missing error becomes an empty
        // message.
        if (!response.success) {
            response.throwable?.run {
                throw Exception(response.error ?: "", this)
            } ?: run {
                throw Exception(response.error ?: "")
            }
        }

        // Assumes that an account is active once the IT credentials have been fetched
        // successfully.
        val activeAccount = AuthenticationHelper.getActiveAccount()!!
        val response2 =
            AuthenticationHelper.getMFATokenForAutoLogin(mfaRequirement, activeAccount)

            // The work is delegated to the overload that takes explicit values, using the IT
            // access token from the successful response.
            return AuthenticationHelper.generateITAutoLoginURI(
            activeAccount.customerGUID,
            response.oAuth2ITData!!.accessToken,
            activeAccount.environment,
            service,
            response2
        )
}
