/*
 * Fixes the request shape for calls with no body: no POST body, an empty content type, and a
 * response callback that does nothing unless a subclass overrides it. Because the body is null,
 * GCCommonHttp sends no Content-Type and signs OAuth1 without a body. Since useDIOAuth2Domain is
 * not passed on, these requests always go to the Connect API host.
 */
package com.garmin.android.library.mobileauth.http.gc

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import java.net.URL

/**
 * Base class for initiating HTTP requests to GC with no request body.
 */
internal abstract class GCNoBodyRequest(
    httpRequestMethod: GCCommonHttp.Companion.RequestMethod,
    uri: String,
    environment: GarminEnvironment,
    oAuth1ConnectData: OAuth1ConnectData? = null,
    oAuth1ConnectConsumer: OAuth1ConnectConsumer? = null,
    oAuth2DIData: OAuth2DIData? = null
) : GCCommonHttp(httpRequestMethod, uri, environment, oAuth1ConnectData, oAuth1ConnectConsumer, oAuth2DIData) {

    override fun buildPOSTBody(): String? = null

    /**
     * Never sent as a header, because the null body skips that step, and it never matches the form
     * type checked by the OAuth1 signer.
     */
    override fun getRequestContentType(): String = ""

    // No response handling by default
    override fun onNonRateLimitResponseCodeAvailable(url: URL, responseCode: Int) {
    }
}
