package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.model.OAuth2DICredentialsResponse

/**
 * Refreshes the OAuth2DI credentials for the currently signed in account.
 *
 * @return [OAuth2DICredentialsResponse]
 * */
@JvmSynthetic
internal fun refreshOAuth2DICredentialsBlock(): OAuth2DICredentialsResponse? {
    // Passes this function's name and asks for a refresh.
    return AuthenticationHelper.runOAuth2DI("refreshOAuth2DICredentials", isActionRefresh = true)
};
