package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.http.it.ITLoginTokenRequest
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITLoginToken
import java.net.URI
import java.net.URL
import java.net.URLEncoder

/**
 * Generates the auto-login URI from an IT login token
 * @param customerGUID customer GUID
 * @param oAuth2ITAccessToken OAuth2 IT access token
 * @param environment GarminEnvironment
 * @param service service URI
 * @param mfaToken MFA token
 * @return the auto-login IT URI on a successful authentication exchange
 * @throws Exception
 */
@Throws(Exception::class)
suspend fun generateITAutoLoginURIWithTokenBlock(
    customerGUID : String,
    oAuth2ITAccessToken : String,
    environment : GarminEnvironment,
    service : URI,
    mfaToken : String?,
) : URI {
    val loginTokenRequest: ITLoginTokenRequest = ITLoginTokenRequest(
        environment,
        customerGUID,
        oAuth2ITAccessToken,
        serviceURL = service.toString(),
        mfaToken = mfaToken
    )

    // This blocks the calling thread. The cast throws ClassCastException if the result is not an
    // ITLoginToken.
    val tokenData = loginTokenRequest.blockingGet() as ITLoginToken
    val tokenServiceURL =
        environment.hostSSO + "/sso/login?logintoken=" + tokenData.logintoken + "&service=" + URLEncoder.encode(
            tokenData.service,
            "UTF-8"
        )
    // Throws MalformedURLException or URISyntaxException if the assembled string is not a valid
    // URL.
    return URL(tokenServiceURL).toURI()
}
