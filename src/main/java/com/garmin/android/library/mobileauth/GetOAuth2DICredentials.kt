/*
 * Delegates to the helper's OAuth2DI run, passing its operation name and false.
 */
package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.model.OAuth2DICredentialsResponse

/**
 * Gets the OAuth2DI credentials.
 *
 * @return OAuth2DICredentialsResponse
 */
suspend fun getOAuth2DICredentialsBlock(): OAuth2DICredentialsResponse {
    return AuthenticationHelper.runOAuth2DI("getOAuth2DICredentials", false)
}
