package com.garmin.android.lib.networking.okhttp.interceptor

import androidx.annotation.VisibleForTesting

import com.garmin.android.lib.networking.okhttp.interceptor.log.LogField

import java.io.EOFException
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response

import okio.Buffer

/**
 * An OkHttp interceptor which logs request and response information. Can be applied as an
 * application interceptor or as a network interceptor.
 *
 * The method [loggableUrl] is used to hide the part of the url that follows one of the
 * [HIDDEN_URLS].
 */
internal class LoggingInterceptor(logFields: Set<LogField>, private val logger: (String) -> Unit) : Interceptor {

    /**
     * Synchronized set so we can safely update this set from different threads
     */
    private val logFields = CopyOnWriteArraySet(logFields)

    /**
     * Uses DEFAULT_LOG_FIELDS, which leaves out REQUEST_WITH_AUTHORIZATION, so Authorization
     * values are hidden.
     */
    constructor(logger: (String) -> Unit) : this(DEFAULT_LOG_FIELDS, logger)

    companion object {
        private val UTF8 = Charset.forName("UTF-8")

        /**
         * All the url parts after which the logging interceptor should not log the rest of the url.
         */
        val HIDDEN_URLS = setOf(
            "appsLibraryExternalServices",
            "appsLibraryProcessServices",
            "appsLibraryBusinessServices"
        )

        @VisibleForTesting
        internal const val HIDDEN_URL_PLACEHOLDER = "****"

        @VisibleForTesting
        @JvmStatic
        fun loggableUrl(url: String): String {
            var ret = url
            HIDDEN_URLS
                .firstOrNull { url.contains(it) }
                ?.let { hiddenUrl ->
                    if (hiddenUrl.isNotEmpty()) {
                        val index = url.indexOf(hiddenUrl)
                        ret = url.substring(0, if (index < 0) 0 else index) + HIDDEN_URL_PLACEHOLDER
                    }
                }

            return ret
        }

        /**
         * A max size for the request body logging.
         */
        private const val MAX_REQUEST_BODY_LOG_SIZE = 102400

        /**
         * A max size for the response body logging.
         */
        private const val MAX_RESPONSE_BODY_LOG_SIZE = 10240

        /**
         * Below are default log fields that should be present in the interceptor
         */
        val DEFAULT_LOG_FIELDS = setOf(
            LogField.REQUEST,
            LogField.REQUEST_BODY,
            LogField.RESPONSE,
            LogField.RESPONSE_BODY
        )
    }

    /**
     * Tells from the media type whether a body is plain text, or returns null if the media type
     * doesn't tell
     */
    private fun isPlainText(mediaType: MediaType?): Boolean? {
        if (mediaType == null) {
            // Null means the caller must sniff the bytes to decide.
            return null
        }
        return when (mediaType.type) {
            "text" -> if (mediaType.subtype in listOf("css", "html", "javascript", "plain", "xml")) true else null
            "application" -> when (mediaType.subtype) {
                in listOf("json", "xml") -> true
                in listOf("octet-stream") -> false
                else -> null
            }
            "audio", "font", "image", "multipart", "video" -> false
            else -> null
        }
    }

    /**
     * Represents a "Plain-Text Form"
     * The following examples are not in plain-text form:
     *  - A JSON string with escaped characters (e.g. "\u0000abc")
     *  - Binary files (e.g. .mp3, .avi, etc.)
     *  - Compressed files (e.g. .zip)
     */
    private fun Buffer.isPlainText(): Boolean {
        try {
            val prefix = Buffer()
            // Only the first 64 bytes are copied and at most 16 code points are checked, so a body
            // that starts as text counts as text.
            val byteCount = if (size < 64) size else 64L
            copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            // A body that ends partway through a multi-byte UTF-8 sequence is treated as not plain
            // text.
            return false
        }
    }

    /**
     * If the body is Gzipped, or encoded in some other way, then we should not print the body because
     * it won't be readable Plain-text form.
     */
    private fun bodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        // Any Content-Encoding other than identity, such as gzip, means the bytes are not readable
        // text. The match ignores case.
        return contentEncoding != null && contentEncoding.lowercase(Locale.US) != "identity"
    }

    /**
     * Sets the logging to the given fields only
     */
    @JvmOverloads
    @Synchronized
    fun resetLogging(fields: Set<LogField> = DEFAULT_LOG_FIELDS) {
        this.logFields.clear()
        this.logFields.addAll(fields)
    }

    /**
     * @return the current log fields that this interceptor is logging
     */
    @Synchronized
    fun currentLogFields(): Set<LogField> {
        // This returns the live set, not a copy, so later enable and disable calls show through
        // it.
        return logFields
    }

    /**
     * Disables logging the given field
     */
    @Synchronized
    fun disableLogging(field: LogField) {
        this.logFields.remove(field)
    }

    /**
     * Enables logging of the given field
     */
    @Synchronized
    fun enableLogging(field: LogField) {
        this.logFields.add(field)
    }

    /**
     * Intercept the given [Interceptor.Chain], and specifically log the request and response data if
     * there are registered fields to be logged. Otherwise, just execute the request/response logic
     * without performing additional logging
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val logBuffer = StringBuilder()

        val request = chain.request()

        // REQUEST_WITH_AUTHORIZATION on its own also turns on the request line and headers.
        if (logFields.contains(LogField.REQUEST) || logFields.contains(LogField.REQUEST_WITH_AUTHORIZATION)) {
            with (logBuffer) {
                append("--> ")
                append(request.method)
                append(' ')
                append(loggableUrl(request.url.toString()))
                append(' ')
                // connection() is null for application interceptors, and then HTTP/1.1 is printed.
                val connection = chain.connection()
                append(connection?.protocol() ?: Protocol.HTTP_1_1)
                append('\n')

                // Content-Type and Content-Length are taken from the body. The header loop below
                // skips them so they don't appear twice.
                request.body?.let { requestBody ->
                    requestBody.contentType()?.let {
                        append("Content-Type: ")
                        append(it)
                        append('\n')
                    }
                    // -1 means the length is unknown, so no line is written.
                    if (requestBody.contentLength() != -1L) {
                        append("Content-Length: ")
                        append(requestBody.contentLength())
                        append('\n')
                    }
                }

                request.headers.let { headers ->
                    headers.forEach { (name, value) ->
                        val lowercaseName = name.lowercase(Locale.US)
                        // The Authorization value is printed only when REQUEST_WITH_AUTHORIZATION
                        // is enabled.
                        if (lowercaseName != "content-type"
                            && lowercaseName != "content-length"
                            && (lowercaseName != "authorization"
                                || logFields.contains(LogField.REQUEST_WITH_AUTHORIZATION))
                        ) {
                            append(name)
                            append(": ")
                            append(value)
                            append('\n')
                        }
                    }
                }

                // Start logging the body data, if we have an associated body and we aren't
                // ignoring requests to log the body data
                if (request.body != null && logFields.contains(LogField.REQUEST_BODY)) {
                    // Body logging needs REQUEST_BODY as well as one of the request fields checked
                    // above.
                    request.let { req ->
                        if (bodyEncoded(req.headers)) {
                            append("--> END ").append(req.method).append(" (encoded body omitted)\n")
                        } else if (req.body!!.isOneShot()) {
                            append("--> END ").append(req.method).append(" (one shot body omitted)\n")
                        } else {
                            val buffer = Buffer()

                            // The body is only read when the media type doesn't rule out plain text
                            var plainText = isPlainText(req.body!!.contentType())
                            // A declared binary type skips writeTo. Any other type is buffered and
                            // sniffed, and the sniff result overrides a declared text type.
                            if (plainText != false) {
                                // The whole body is copied into memory before the size check; the
                                // limit only decides what gets printed.
                                req.body!!.writeTo(buffer)
                                plainText = buffer.isPlainText()
                            }

                            if (plainText == true) {
                                // Bodies over 102400 bytes are left out, but their size is still
                                // logged.
                                if (buffer.size > MAX_REQUEST_BODY_LOG_SIZE) {
                                    append("<-- END ").append(buffer.size).append("-byte body omitted)\n")
                                } else {
                                    // Decoded with the Content-Type charset, or UTF-8 when none is
                                    // given.
                                    append(buffer.readString(req.body!!.contentType()?.charset() ?: UTF8)).append("\n")
                                    append("--> END ").append(req.method)
                                        .append(" (").append(req.body!!.contentLength()).append("-byte body)\n")
                                }
                            } else {
                                append("--> END ").append(req.method).append(" (binary ")
                                    .append(req.body!!.contentLength()).append("-byte body omitted)\n")
                            }
                        }
                    }
                } else {
                    // There was no body to log
                    append("--> END ").append(request.method).append('\n')
                }
            }
        }

        // Timing starts after the request text is built, so it covers only chain.proceed.
        val responseInitialTime = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            // The request text already built is logged with the failure, and the same exception is
            // rethrown.
            logBuffer.append("<-- HTTP FAILED: ").append(e).append("\n")
            logger(logBuffer.toString())
            throw e
        }

        // Only log the response if response logging is enabled
        if (!logFields.contains(LogField.RESPONSE)) {
            logger(logBuffer.toString())
            return response
        }

        val responseFinalTime = System.nanoTime()
        // Truncates to whole milliseconds, e.g. 1,900,000 ns gives 1; a call under 1 ms shows 0ms.
        val responseDiffTime = TimeUnit.NANOSECONDS.toMillis(responseFinalTime - responseInitialTime)

        response.let { currentResponse ->
            with(logBuffer) {
                append("<-- ").append(currentResponse.code).append(' ')
                    .append(currentResponse.message).append(' ')
                    .append(loggableUrl(currentResponse.request.url.toString())).append(" (")
                    .append(responseDiffTime).append("ms, ")

                val responseBody = currentResponse.body
                val source = responseBody?.source()
                source?.let {
                    // Buffers the entire response body in memory, so the size is the full length.
                    // The bytes stay in the source buffer for the caller.
                    it.request(Long.MAX_VALUE) // Plenty long
                    it.buffer
                }?.let { buffer ->
                    append(buffer.size).append("-byte body)\n")
                } ?: append("empty body)\n")

                currentResponse.headers.forEach { (name, value) ->
                    append(name).append(": ").append(value).append('\n')
                }

                // "empty body" above and this plain end line both cover a null body or source.
                if (responseBody == null || source == null || !logFields.contains(LogField.RESPONSE_BODY)) {
                    append("<-- END HTTP\n")
                } else if (bodyEncoded(currentResponse.headers)) {
                    append("<-- END HTTP (encoded body omitted)\n")
                } else {
                    // Reading a clone leaves the source buffer intact for the caller.
                    val buffer = source.buffer.clone()

                    // Use readString only in plain text form
                    // Append "<-- END HTTP (size-byte body)\n
                    // Append ((if large) "<-- END HTTP (size-byte body omitted)\n")
                    if (isPlainText(responseBody.contentType()) ?: buffer.isPlainText()) {
                        // The response limit is 10240 bytes, a tenth of the request limit.
                        if (buffer.size > MAX_RESPONSE_BODY_LOG_SIZE) {
                            append("<-- END HTTP (").append(buffer.size).append("-byte body omitted)\n")
                        } else {
                            append(buffer.readString(responseBody.contentType()?.charset() ?: UTF8)).append("\n")
                            // source.buffer still holds the full body, because only the clone was
                            // read.
                            append("<-- END HTTP (").append(source.buffer.size).append("-byte body)\n")
                        }
                    } else {
                        append("<-- END HTTP (binary ")
                        append(source.buffer.size)
                        append("-byte body omitted)\n")
                    }
                }
            }
        }

        logger(logBuffer.toString())

        return response
    }
}
