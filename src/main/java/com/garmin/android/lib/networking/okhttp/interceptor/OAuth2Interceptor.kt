package com.garmin.android.lib.networking.okhttp.interceptor

import com.garmin.android.lib.networking.okhttp.OkHttpFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * OkHttp interceptor that adds an access token to the request. An asynchronous function can optionally be specified for acquiring the access token.
 *
 */
class OAuth2Interceptor private constructor(private val tokenType: () -> String,
                                            private val accessToken: (() -> String)?,
                                            private val accessTokenAsync: (suspend () -> String)?) : GarminInterceptor() {

    /**
     * Constructor that takes a synchronous reference for the access token.
     *
     * @param tokenType the token type, "Bearer" is default
     * @param accessToken the access token
     */
    constructor(tokenType: () -> String = { "Bearer" }, accessToken: () -> String) : this(tokenType, accessToken, null)

    /**
     * Lazy, so a scope is created only when an asynchronous token function is actually used.
     */
    private val coroutineScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO) }

    /**
     * The public constructor supplies only the synchronous function and create only the
     * asynchronous one. This check guards the private constructor against both being null.
     */
    init {
        if (accessToken == null && accessTokenAsync == null) {
            throw IllegalArgumentException("Must supply synchronous or asynchronous access token function")
        }
    }

    private fun currentAccessToken(): String {
        if (accessTokenAsync != null) {
            return OkHttpFactory.synchronousCredentials(coroutineScope, accessTokenAsync) ?: ""
        }
        return accessToken?.invoke() ?: ""
    }

    /**
     * Both lambdas run on every request, so a changed token applies to the next call without
     * rebuilding the client. Example header: "Bearer abc123".
     */
    override fun interceptGarmin(chain: Interceptor.Chain): Response {
        val request: Request = chain.request().newBuilder()
                .header("Authorization", "${tokenType()} ${currentAccessToken()}")
                .build()
        return chain.proceed(request)
    }

    /**
     * Returns true when no asynchronous function is set. Otherwise it fetches a token once and
     * reports whether it is non-empty.
     */
    suspend fun validate() = accessTokenAsync?.invoke()?.isNotEmpty() ?: true

    companion object {
        /**
         * Asynchronous builder.
         *
         * @param tokenType the token type, "Bearer" is default
         * @param accessTokenAsync the asynchronous function to call to obtain the access token
         */
        fun create(
            tokenType: () -> String = { "Bearer" },
            accessTokenAsync: suspend () -> String,
        ) = OAuth2Interceptor(tokenType, null, accessTokenAsync)
    }

}
