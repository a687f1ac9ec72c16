package com.garmin.android.lib.networking.okhttp.interceptor

import oauth.signpost.AbstractOAuthConsumer
import oauth.signpost.http.HttpRequest

import okhttp3.Request

/**
 * [OkHttpOAuthConsumer] is used as a client-side wrapper to sign OkHttp requests. This class
 * can be used in OkHttp interceptors to sign requests.
 */
internal class OkHttpOAuthConsumer(userToken: String, userSecret: String, consumerKey: String, consumerSecret: String)
                     : AbstractOAuthConsumer(consumerKey, consumerSecret) {
    /**
     * Signing needs both the consumer pair and the user token pair. Setting the token here makes
     * every signed request carry it.
     */
    init {
        setTokenWithSecret(userToken, userSecret)
    }

    /**
     * Only okhttp3.Request is accepted, which lets callers cast unwrap() back to Request.
     */
    override fun wrap(request: Any): HttpRequest {
        if (request !is Request) throw IllegalArgumentException("okhttp3.Request is expected.")
        return OkHttpRequestAdapter(request)
    }
}
