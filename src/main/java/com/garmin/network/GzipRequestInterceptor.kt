/*
 * Compression happens lazily while OkHttp writes the body, because the wrapper runs the original
 * body through a gzip sink.
 */
package com.garmin.network

import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * Interceptor that gzip-compresses the request body, unless the request has no body
 * or already declares a Content-Encoding.
 */
class GzipRequestInterceptor : Interceptor {
    fun gzipBody(body: RequestBody?): RequestBody {
        return GzipRequestBody(body)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Passing already-encoded requests through unchanged means this interceptor never gzips a
        // body twice or overwrites another encoding.
        if (originalRequest.body == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest)
        }

        // The header is replaced rather than appended, and the original HTTP method is kept, so
        // only the encoding and the body bytes change.
        val compressedRequest = originalRequest.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(originalRequest.method, gzipBody(originalRequest.body))
            .build()
        return chain.proceed(compressedRequest)
    }

    class GzipRequestBody(
        private val body: RequestBody?
    ) : RequestBody() {
        // the compressed length is not known in advance
        override fun contentLength() = -1L

        override fun contentType() = body!!.contentType()

        override fun writeTo(sink: BufferedSink) {
            val gzipSink = GzipSink(sink).buffer()
            body!!.writeTo(gzipSink)
            // Closing the gzip sink writes the gzip trailer and flushes the buffered compressed
            // data; skipping it leaves the body incomplete.
            gzipSink.close()
        }
    }
}
