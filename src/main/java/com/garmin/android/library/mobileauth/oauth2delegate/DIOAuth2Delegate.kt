package com.garmin.android.library.mobileauth.oauth2delegate

import com.garmin.android.lib.networking.delegate.OAuth2NetworkDelegate
import com.garmin.android.library.mobileauth.AuthenticationHelper

/**
 * This interface implements oauth2 delegate API's for library that use DI OAuth2 authentication.
 *
 */
interface DIOAuth2Delegate : OAuth2NetworkDelegate {

    /**
     * The method will check if the user is signed in before attempting to retrieve the
     * oauth2 access token. If the user isn't signed in, then null is returned.
     *
     * @return  The oauth2 access token if the user is signed in properly, null if the user is not
     *          signed in.
     */
    override suspend fun getOAuth2AccessToken() = if (AuthenticationHelper.isUserSignedIn())
        /**
         * The sign-in check comes first, so no stored DI credentials are read for a signed-out
         * user. The caller gets null here, while the refresh method below returns an empty string.
         */
        AuthenticationHelper.safeGetOAuth2DICredentials()
    else null

    /**
     * The method will check if the user is signed in before attempting to refresh the DI OAuth2
     * Credentials. If the user isn't signed in, then an empty string is returned.
     *
     * @return  The refreshed DI OAuth2 Credentials, or an empty string if the user is not signed in.
     */
    override suspend fun refreshOAuth2Credentials() =
        if (AuthenticationHelper.isUserSignedIn())
            /**
             * Refresh is only tried while signed in. Otherwise an empty string is returned, not
             * null, so callers must treat blank as "no token".
             */
            AuthenticationHelper.safeRefreshOAuth2DICredentials()
        else ""

}
