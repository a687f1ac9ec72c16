package com.garmin.android.library.mobileauth.http.di

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth2DIClient

/**
 * Under DI, the validate service is used to check the validity of the tokens uses an introspect api.  The input is an access token
 * and service return set of properties about the token.
 *
 * @param accessToken Present if the device already has a valid token associated with the application.
 *                    In case there is valid token in the client, this validation request can check if the token is still
 *                    the valid one on the server side.
 */
internal class DIValidateAuth2Request(private val environment: GarminEnvironment,
                                      private val accessToken: String,
                                      private val oAuth2DIClient: OAuth2DIClient)
    : DIAuth2Service("DIValidateAuth2Request", environment, "/di-oauth2-service/token/introspect", oAuth2DIClient) {

    override fun buildBody(): ByteArray {

        // The token is URL-encoded so characters such as '+', '/' or '=' do not corrupt the form
        // body.
        val postBody = "token=${urlEncode(accessToken)}"
        // Kotlin's toByteArray() defaults to UTF-8. The encoded body is plain ASCII either way.
        return  (postBody).toByteArray()
    }
}
