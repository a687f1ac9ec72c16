package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.biz.MFAManager

/**
 * Check whether the MFA token is valid.
 *
 * @param mfaToken The MFA token to validate.
 * @return True if valid; false otherwise.
 *
 * @throws IllegalArgumentException if mfaToken is blank
 */
suspend fun isMFATokenValidBlock(mfaToken: String): Boolean {
    // The blank check runs before the network and sign-in checks, so a bad argument is reported
    // first.
    if (mfaToken.isBlank()) {
        throw IllegalArgumentException("mfaToken is empty")
    }

    AuthenticationHelper.throwIfNoNetwork()
    AuthenticationHelper.throwIfAccountStateNotSignedIn("isMFATokenValid")

    // The !! throws NullPointerException if there is no active account.
    return MFAManager().isMFATokenValid(
        AuthenticationHelper.appContext,
        mfaToken,
        AuthenticationHelper.getActiveAccount()!!
    )
}
