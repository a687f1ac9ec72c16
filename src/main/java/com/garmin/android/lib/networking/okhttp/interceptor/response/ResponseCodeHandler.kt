package com.garmin.android.lib.networking.okhttp.interceptor.response

/**
 * Handler for server response codes.
 */
interface ResponseCodeHandler {

    /**
     * Called upon server call response.
     *
     * @param responseCode Response code indicating server response status.
     * @param url Requested URL for information or reporting purposes.
     * @param hasBearerToken Flag indicating if the request had `Bearer` token.
     */
    fun onServerCallResponse(responseCode: Int, url: String, hasBearerToken: Boolean)
}
