/*
 * Signs each outgoing request with OAuth1, using one signpost consumer built at construction from
 * the user token and secret and the consumer key and secret.
 */
package com.garmin.android.lib.networking.okhttp.interceptor

import com.garmin.android.lib.networking.oauth.OAuth1Credential

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * OkHttp interceptor that implements OAuth1 consumer token sign.
 *
 */
class OAuth1Interceptor internal constructor(userToken: String,
                                             userSecret: String,
                                             consumerKey: String,
                                             consumerSecret: String) : GarminInterceptor() {

    /**
     * Constructor that takes a [OAuth1Credential] instance.
     * @param credential the OAuth1 credential
     */
    constructor(credential: OAuth1Credential) : this(credential.userToken, credential.userSecret, credential.consumerKey, credential.consumerSecret)

    private val oAuthConsumer: OkHttpOAuthConsumer = OkHttpOAuthConsumer(userToken, userSecret, consumerKey, consumerSecret)

    override fun interceptGarmin(chain: Interceptor.Chain): Response {
        // sign wraps the request in OkHttpRequestAdapter, which rebuilds the request as signing
        // headers are set; unwrap returns that signed copy, so the cast holds.
        val request = oAuthConsumer.sign(chain.request()).unwrap() as Request
        return chain.proceed(request)
    }
}
