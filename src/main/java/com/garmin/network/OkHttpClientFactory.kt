package com.garmin.network

import java.util.concurrent.TimeUnit
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.c_2

class OkHttpClientFactory(
    val osDelegate: OsDelegate,
    val instrumentation: CacheSettings,
    val config: Timestamp2,
    val userAgent: String,
    val shortUserAgent: String,
)
{
    /**
     * The language is read on every request, so a change in the delegate applies without
     * rebuilding the client.
     */
    private val acceptLanguageInterceptor = Interceptor { chain: Interceptor.Chain ->
        val request = chain.request().newBuilder().a("Accept-Language", osDelegate.getAcceptLanguage()).build()
        chain.proceed(request)
    }

    /**
     * The short agent goes in the standard header and the full agent in the custom one.
     */
    private val userAgentInterceptor = Interceptor { chain: Interceptor.Chain ->
        val request = chain.request().newBuilder()
            .a("User-Agent", this.shortUserAgent)
            .a("X-Garmin-User-Agent", this.userAgent)
            .build()
        chain.proceed(request)
    }

    fun buildDefaultClient(): OkHttpClient {
        // config.timestamp is taken as milliseconds for all four builder calls.
        val unit = TimeUnit.MILLISECONDS

        val okHttpBuilder = OkHttpClient.Builder()
            .f(this.config.timestamp, unit)
            .h0(this.config.timestamp, unit)
            .R(this.config.timestamp, unit)
            .P(this.config.timestamp, unit)
            .e(this.cache)
            .a(this.acceptLanguageInterceptor)
            .a(this.userAgentInterceptor)

        // Added after the two header interceptors, so it runs after them and sees their headers.
        val interceptor = osDelegate.getInterceptor()
        if (interceptor != null) {
            okHttpBuilder.a(interceptor)
        }

        // The same instrumentation steps appear in all three builders; a change here must be made
        // in each.
        this.instrumentation.pinnedSet.forEach {
            okHttpBuilder.a(it)
        }
        this.instrumentation.ignoredSet.forEach {
            okHttpBuilder.b(it)
        }
        this.instrumentation.cache?.let {
            okHttpBuilder.eventListenerFactory(it)
        }

        return okHttpBuilder.build()
    }

    /**
     * This client adds no cache, no header interceptors and no delegate interceptor.
     */
    fun buildShortTimeoutClient(): OkHttpClient {
        val unit = TimeUnit.SECONDS
        val okHttpBuilder = OkHttpClient.Builder()
            .f(10, unit)
            .h0(60, unit)
            .R(60, unit)
            .j(true)
            .k(true)

        this.instrumentation.pinnedSet.forEach {
            okHttpBuilder.a(it)
        }
        this.instrumentation.ignoredSet.forEach {
            okHttpBuilder.b(it)
        }
        this.instrumentation.cache?.let {
            okHttpBuilder.eventListenerFactory(it)
        }

        return okHttpBuilder.build()
    }

    fun buildLongTimeoutClient(): OkHttpClient {
        val unit = TimeUnit.SECONDS
        // 100 seconds, used for all four builder calls below.
        val timeout = 100L

        val okHttpBuilder = OkHttpClient.Builder()
            .f(timeout, unit)
            .h0(timeout, unit)
            .R(timeout, unit)
            .P(timeout, unit)
            .j(true)
            .k(true)
            .protocols(listOf(Protocol.HTTP_1_1, Protocol.HTTP_2))
            .S(true)
            .e(this.cache)
            .a(this.acceptLanguageInterceptor)
            .a(this.userAgentInterceptor)

        val interceptor = osDelegate.getInterceptor()
        if (interceptor != null) {
            okHttpBuilder.a(interceptor)
        }

        this.instrumentation.pinnedSet.forEach {
            okHttpBuilder.a(it)
        }
        this.instrumentation.ignoredSet.forEach {
            okHttpBuilder.b(it)
        }
        this.instrumentation.cache?.let {
            okHttpBuilder.eventListenerFactory(it)
        }

        return okHttpBuilder.build()
    }

    // INTERFACE

    interface OsDelegate {
        fun getCache(): c_2?
        fun getAcceptLanguage(): String
        fun getInterceptor(): Interceptor?
    }

    // PROPERTIES

    val cache get() = osDelegate.getCache()

    companion object
}
