/*
 * Builds OkHttp clients with three timeout profiles from shared settings. The default and
 * long-timeout clients add Accept-Language and user-agent headers, the delegate's optional
 * interceptor and the delegate's cache. The short-timeout client has no cache and none of those
 * headers. Every client then adds the instrumentation's pinnedSet as application interceptors and
 * ignoredSet as network interceptors. When the instrumentation's cache is non-null, it is
 * installed as the event listener factory.
 */
package com.garmin.network

import java.util.concurrent.TimeUnit
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Cache

class OkHttpClientFactory(
    val osDelegate: OsDelegate,
    val instrumentation: CacheSettings,
    val config: HttpClientConfiguration,
    val userAgent: String,
    val shortUserAgent: String,
)
{
    /**
     * addHeader appends rather than replaces, so a request that already carries Accept-Language
     * ends up with two values.
     */
    private val acceptLanguageInterceptor = Interceptor { chain: Interceptor.Chain ->
        val request = chain.request().newBuilder().addHeader("Accept-Language", osDelegate.getAcceptLanguage()).build()
        chain.proceed(request)
    }

    /**
     * The short agent goes in the standard header and the full agent in the custom one. Both are
     * appended, not replaced.
     */
    private val userAgentInterceptor = Interceptor { chain: Interceptor.Chain ->
        val request = chain.request().newBuilder()
            .addHeader("User-Agent", this.shortUserAgent)
            .addHeader("X-Garmin-User-Agent", this.userAgent)
            .build()
        chain.proceed(request)
    }

    /**
     * All four durations come from config.timestampMillis read as milliseconds. For example, 30000
     * gives 30 s for connect, write, read and ping interval.
     */
    fun buildDefaultClient(): OkHttpClient {
        val unit = TimeUnit.MILLISECONDS

        val okHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(this.config.timestampMillis, unit)
            .writeTimeout(this.config.timestampMillis, unit)
            .readTimeout(this.config.timestampMillis, unit)
            .pingInterval(this.config.timestampMillis, unit)
            .cache(this.cache)
            .addInterceptor(this.acceptLanguageInterceptor)
            .addInterceptor(this.userAgentInterceptor)

        // The delegate's interceptor is added after the header interceptors, so it sees requests
        // that already carry those headers.
        val interceptor = osDelegate.getInterceptor()
        if (interceptor != null) {
            okHttpBuilder.addInterceptor(interceptor)
        }

        // Application interceptors run in the order they were added, so these come after the
        // header and delegate interceptors.
        this.instrumentation.pinnedSet.forEach {
            okHttpBuilder.addInterceptor(it)
        }
        this.instrumentation.ignoredSet.forEach {
            okHttpBuilder.addNetworkInterceptor(it)
        }
        // Only one event listener factory can be set, so this replaces any earlier one.
        this.instrumentation.cache?.let {
            okHttpBuilder.eventListenerFactory(it)
        }

        return okHttpBuilder.build()
    }

    /**
     * Uses fixed limits: 10 s connect and 60 s read and write. It sets no ping interval, cache or
     * header interceptors.
     */
    fun buildShortTimeoutClient(): OkHttpClient {
        val unit = TimeUnit.SECONDS
        val okHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(10, unit)
            .writeTimeout(60, unit)
            .readTimeout(60, unit)
            .followRedirects(true)
            .followSslRedirects(true)

        this.instrumentation.pinnedSet.forEach {
            okHttpBuilder.addInterceptor(it)
        }
        this.instrumentation.ignoredSet.forEach {
            okHttpBuilder.addNetworkInterceptor(it)
        }
        this.instrumentation.cache?.let {
            okHttpBuilder.eventListenerFactory(it)
        }

        return okHttpBuilder.build()
    }

    /**
     * Every timeout and the ping interval are 100 s. It retries on connection failure and allows
     * HTTP/1.1 and HTTP/2; OkHttp requires HTTP/1.1 to be in the protocols list.
     */
    fun buildLongTimeoutClient(): OkHttpClient {
        val unit = TimeUnit.SECONDS
        val timeout = 100L

        val okHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(timeout, unit)
            .writeTimeout(timeout, unit)
            .readTimeout(timeout, unit)
            .pingInterval(timeout, unit)
            .followRedirects(true)
            .followSslRedirects(true)
            .protocols(listOf(Protocol.HTTP_1_1, Protocol.HTTP_2))
            .retryOnConnectionFailure(true)
            .cache(this.cache)
            .addInterceptor(this.acceptLanguageInterceptor)
            .addInterceptor(this.userAgentInterceptor)

        val interceptor = osDelegate.getInterceptor()
        if (interceptor != null) {
            okHttpBuilder.addInterceptor(interceptor)
        }

        this.instrumentation.pinnedSet.forEach {
            okHttpBuilder.addInterceptor(it)
        }
        this.instrumentation.ignoredSet.forEach {
            okHttpBuilder.addNetworkInterceptor(it)
        }
        this.instrumentation.cache?.let {
            okHttpBuilder.eventListenerFactory(it)
        }

        return okHttpBuilder.build()
    }

    // INTERFACE

    interface OsDelegate {
        /**
         * The cache property calls this on every read, so each client build asks the delegate for
         * a cache again.
         */
        fun getCache(): Cache?
        fun getAcceptLanguage(): String
        fun getInterceptor(): Interceptor?
    }

    // PROPERTIES

    val cache get() = osDelegate.getCache()

    companion object
}
