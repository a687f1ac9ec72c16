package com.garmin.android.lib.networking.util

import com.garmin.android.lib.networking.environment.GcsEnvironment
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Synchronously executes the HTTP request with given [method], [headers], and [body].
 */
private fun HttpURLConnection.execute(
    connectTimeoutInMillis: Int,
    readTimeoutInMillis: Int,
    method: String,
    headers: Map<String, List<String>>,
    body: ByteArray?
): HttpResponse {

    // Configure request properties.
    connectTimeout = connectTimeoutInMillis
    readTimeout = readTimeoutInMillis
    // Each call goes to the server instead of being answered from a local response cache.
    useCaches = false
    requestMethod = method

    for (entry in headers) {
        // addRequestProperty keeps every value of a repeated key. The later setRequestProperty for
        // Content-Length replaces any caller-supplied value.
        entry.value.forEach { addRequestProperty(entry.key, it) }
    }

    // Check for request body (non-empty body will be sent)
    val requestBody = if (body?.isEmpty() == true) {
        // An empty array counts as no body, so doOutput stays false and no Content-Length header
        // is sent.
        null
    } else {
        body
    }

    if (requestBody != null) {
        // All request properties must be set before outputStream or responseCode opens the
        // connection. Setting them afterwards throws.
        doOutput = true
        // Set content length
        setRequestProperty("Content-Length", requestBody.size.toString())
        // Write the body.
        outputStream.use {
            it.write(requestBody)
        }
    }

    // Execute the HTTP request by reading the response code.
    val statusCode = responseCode

    // Read the response body. Note this will include both error and non-error messages.
    val responseBody = when (statusCode) {
        in 200..399 -> {
            // Only 2xx and 3xx codes are read from inputStream, which throws for error codes.
            // Other codes use errorStream, which may be null, leaving the response body null.
            inputStream.use { it.readBytes() }
        }
        else -> {
            // Check error stream (note it only exists if status code indicates an error)
            errorStream?.use { it.readBytes() }
        }
    }

    // Return the result.
    return HttpResponse(statusCode, headerFields, responseBody)
}

/**
 * Synchronously executes the HTTP request with given [method], [headers], and [body].
 */
private fun URL.execute(
    connectTimeoutInMillis: Int,
    readTimeoutInMillis: Int,
    method: String,
    headers: Map<String, List<String>>,
    body: ByteArray?
): HttpResponse {

    // Perform the HTTP request synchronously(blocking!)
    return useConnection {
        // The instrumented wrapper is still expected to be an HttpURLConnection. Non-HTTP schemes
        // fail here before any request is made.
        if (it !is HttpURLConnection) {
            // Should never happen
            throw IllegalStateException("Expecting an HttpURLConnection")
        }

        it.execute(connectTimeoutInMillis, readTimeoutInMillis, method, headers, body)
    }
}

/**
 * The synchronous HTTP(s) GET method with given [headers]. The timeout values in milliseconds must be
 * positive; zero means the timeout does not occur (infinite timeout).
 *
 * @param headers header key-value pairs.
 * @param connectTimeoutInMillis timeout value for the connection
 * @param readTimeoutInMillis timeout value for reading data
 * @return [HttpResponse] HTTP status code + headers + body content
 */
fun URL.get(
    headers: Map<String, List<String>> = emptyMap(),
    connectTimeoutInMillis: Int = 30000,
    readTimeoutInMillis: Int = 60000
): HttpResponse {

    // Perform the HTTP request synchronously(blocking!)
    return execute(connectTimeoutInMillis, readTimeoutInMillis, "GET", headers, null)
}

/**
 * The synchronous HTTP(s) GET method **cancellable** with given [headers].
 *
 * Note, this should only be used in a coroutine context.
 *
 * The timeout values in milliseconds must be positive; zero means the timeout does not occur (infinite timeout).
 *
 * @param headers header key-value pairs.
 * @param connectTimeoutInMillis timeout value for the connection
 * @param readTimeoutInMillis timeout value for reading data
 * @return [HttpResponse] HTTP status code + headers + body content
 */
internal suspend fun URL.cancellableGet(
    headers: Map<String, List<String>> = emptyMap(),
    connectTimeoutInMillis: Int = 30000,
    readTimeoutInMillis: Int = 60000
): HttpResponse {
    return suspendCancellableCoroutine { cont ->
        var connection: HttpURLConnection? = null
        cont.invokeOnCancellation {
            try {
                // Disconnecting from the cancelling thread closes the socket, which ends the
                // blocking connect or read below. Any failure here is swallowed so that
                // cancellation itself never throws.
                connection?.disconnect()
            } catch (ex: Exception) {
            }
        }

        // The request runs inside this block and blocks the calling thread. runCatching turns any
        // I/O failure into a failed result, so the caller sees the exception rethrown at the
        // suspension point.
        cont.resumeWith(
            runCatching {
                useConnection { untypedConnection ->
                    if (untypedConnection !is HttpURLConnection) {
                        throw IllegalStateException("Expecting an HttpURLConnection")
                    }

                    // Published before the request starts so the cancellation handler can reach
                    // it; a cancellation that arrives earlier finds null and does nothing.
                    connection = untypedConnection
                    untypedConnection.execute(connectTimeoutInMillis, readTimeoutInMillis, "GET", headers, null)
                }
            }
        )
    }
}

/**
 * The synchronous HTTP(s) POST method with given [headers] and optional [body].
 * The timeout values in milliseconds must be positive; zero means the timeout does not occur (infinite timeout).
 *
 * @param headers header key-value pairs.
 * @param body the data to send to the given URL
 * @param connectTimeoutInMillis timeout value for the connection
 * @param readTimeoutInMillis timeout value for reading data
 * @return [HttpResponse] HTTP status code + headers + body content
 */
fun URL.post(
    headers: Map<String, List<String>> = emptyMap(),
    body: ByteArray? = null,
    connectTimeoutInMillis: Int = 30000,
    readTimeoutInMillis: Int = 60000
): HttpResponse {

    // Perform the HTTP request synchronously(blocking!)
    return execute(connectTimeoutInMillis, readTimeoutInMillis, "POST", headers, body)
}

/**
 * The synchronous HTTP(s) DELETE method with given [headers]. The timeout values in milliseconds must be
 * positive; zero means the timeout does not occur (infinite timeout).
 *
 * @param headers header key-value pairs.
 * @param connectTimeoutInMillis timeout value for the connection
 * @param readTimeoutInMillis timeout value for reading data
 * @return [HttpResponse] HTTP status code + headers + body content
 */
fun URL.delete(
    headers: Map<String, List<String>> = emptyMap(),
    connectTimeoutInMillis: Int = 30000,
    readTimeoutInMillis: Int = 60000
): HttpResponse {

    // Perform the HTTP request synchronously(blocking!)
    return execute(connectTimeoutInMillis, readTimeoutInMillis, "DELETE", headers, null)
}

/**
 * The synchronous HTTP(s) PUT method with given [headers] and optional [body].
 * The timeout values in milliseconds must be positive; zero means the timeout does not occur (infinite timeout).
 *
 * @param headers header key-value pairs.
 * @param body the data to send to the given URL
 * @param connectTimeoutInMillis timeout value for the connection
 * @param readTimeoutInMillis timeout value for reading data
 * @return [HttpResponse] HTTP status code + headers + body content
 */
fun URL.put(
    headers: Map<String, List<String>> = emptyMap(),
    body: ByteArray? = null,
    connectTimeoutInMillis: Int = 30000,
    readTimeoutInMillis: Int = 60000
): HttpResponse {

    // Perform the HTTP request synchronously(blocking!)
    return execute(connectTimeoutInMillis, readTimeoutInMillis, "PUT", headers, body)
}

/**
 * Performs the operation on the URL connection and ensures the connection is disconnected afterwards.
 *
 * @param block The operation to perform on the url connection.
 */
private inline fun <R> URL.useConnection(block: (URLConnection) -> R): R {

    // Open an instrumented connection.
    val connection = FirebasePerfUrlConnection.instrument(openConnection()) as URLConnection

    try {
        // The connection is disconnected as soon as the block returns, so the block must read
        // everything it needs (readBytes) before returning.
        return block(connection)
    } finally {
        // Only HttpURLConnection has disconnect. A plain URLConnection is left as is.
        if (connection is HttpURLConnection) {
            try {
                // Note this could throw an exception if already closed
                connection.disconnect()
            } catch (ex: Throwable) {
                // Ignore
            }
        }
    }
}

/**
 * Indicates whether the URL points to a GCS endpoint.
 */
fun URL.isGcsUrl(): Boolean {
    // Only the host is compared, as a case-insensitive suffix. Port, path and scheme are ignored.
    return GcsEnvironment.values().any { host.endsWith(it.baseUrl, true) }
}
