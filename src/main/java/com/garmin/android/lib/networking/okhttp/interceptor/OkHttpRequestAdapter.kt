/*
 * Lets signpost read and change an immutable OkHttp Request: each setter replaces the held request
 * with a rebuilt copy, and unwrap hands back the latest one.
 */
package com.garmin.android.lib.networking.okhttp.interceptor

import oauth.signpost.http.HttpRequest

import java.io.InputStream

import okio.Buffer

import okhttp3.Request

/**
 * Implementation for HttpRequest on top of the okhttp3.Request
 */
internal class OkHttpRequestAdapter(private var request: Request, ): HttpRequest {
    override fun getContentType(): String? = request.body?.contentType()?.toString()

    override fun getHeader(name: String): String? = request.header(name)

    /**
     * Repeated header names collapse to a single entry, keeping the last value.
     */
    override fun getAllHeaders(): Map<String, String> = request.headers.toMap()

    /**
     * Copies the body into an in-memory Buffer so the signer can read it as a stream; returns null
     * when there is no body.
     */
    override fun getMessagePayload(): InputStream? {
        val requestBody = request.body ?: return null
        return Buffer().apply {
            requestBody.writeTo(this)
        }.inputStream()
    }

    override fun getMethod(): String = request.method

    override fun getRequestUrl(): String = request.url.toString()

    /**
     * header() replaces any existing value of that name rather than adding another.
     */
    override fun setHeader(name: String, value: String) {
        request = request.newBuilder().header(name, value).build()
    }

    override fun setRequestUrl(url: String) {
        request = request.newBuilder().url(url).build()
    }

    override fun unwrap(): Request = request
}
