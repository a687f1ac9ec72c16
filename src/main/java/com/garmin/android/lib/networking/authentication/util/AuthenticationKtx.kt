package com.garmin.android.lib.networking.authentication.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.garmin.android.lib.networking.authentication.ratelimit.AuthRateLimitMgr
import com.garmin.android.lib.networking.authentication.ratelimit.RateLimitException
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import org.slf4j.Logger
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.charset.Charset

/**
 * Returns -1 when package info cannot be read.
 */
internal fun Context.appVersionCode(logger: Logger): Long {
    return packageInfo(logger)?.let {
        // longVersionCode exists from API 28; older releases only have the int versionCode.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            it.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            it.versionCode.toLong()
        }
    } ?: -1
}

internal fun HttpURLConnection.applyITCommon(aRequestMethod: String, userAgent: String, clientId: String) {
    setUseCaches(false)
    requestMethod = aRequestMethod
    connectTimeout = 10_000
    readTimeout = 10_000
    doInput = true
    // Output is enabled only for POST, since enabling it can turn a GET request into a POST.
    if (aRequestMethod == "POST") {
        doOutput = true
    }

    setRequestProperty("User-Agent", userAgent)
    setRequestProperty("Connection", "Keep-Alive")
    setRequestProperty("Cache-Control", "no-cache")
    setRequestProperty("x-garmin-client-id", clientId)
}

/**
 * Check the the server HTTP result status code.
 *
 * Very basic implementation at this time.
 *
 * If the current result status code equals 429 -> TOO_MANY_REQUESTS
 * or in the range of a HTTP error (i.e. 5xx) the rate limit group of the
 * current url will be added to the AuthRateLimitMgr map (disabled from using until
 * retryAfter seconds has passed).
 *
 * for any result status other than 5xx or 429 remove any rate limit
 * key that exist for the current url param.
 */
@Throws(RateLimitException::class)
internal fun HttpURLConnection.checkRateLimiting(): Int {
    return responseCode.also { responseCode ->
        when {
            // The group is blocked before throwing, so later checks see it even though this call
            // fails. Any other code, including other 4xx, clears the group.
            responseCode == 429 || (500..599).contains(responseCode) -> {
                val retryAfter = getRetryAfterHeaderVal(responseCode)

                AuthRateLimitMgr.enable(url, responseCode, retryAfter)

                throw RateLimitException(responseCode, this.url.toString(), readErrorString())
            }
            else -> AuthRateLimitMgr.disable(this.url)
        }
    }
}

internal fun firstNotNull(candidates: Array<String?>): String? {
    // Throws NoSuchElementException when every candidate is null.
    return candidates.asSequence().mapNotNull { it }.first()
}

internal fun HttpURLConnection.getRetryAfterHeaderVal(serverResponseCode: Int): Int? = serverResponseCode.let {
    when (it) {
        429 -> {
            // -1 stands for a missing or non-integer header, so a date-form Retry-After or a
            // literal -1 falls back to default backoff. 5xx responses never read it.
            getHeaderFieldInt("Retry-After", -1).let { retryAfter ->
                if (retryAfter != -1) {
                    retryAfter
                } else {
                    getHeaderFieldInt("retry-after", -1).let { retryAfter1 ->
                        if (retryAfter1 != -1) {
                            retryAfter1
                        } else {
                            null
                        }
                    }
                }
            }
        }
        else -> null
    }
}

/**
 * Returns android PackageInfo for the current running context package
 * or `null` if the package or context was not found.
 */
internal fun Context.packageInfo(logger: Logger): PackageInfo? {
    var packageInfo: PackageInfo? = null
    try {
        packageManager?.apply {
            packageInfo = getPackageInfo(packageName, 0)
        }
    } catch (nnf: PackageManager.NameNotFoundException) {
        logger.error("Context.packageInfo", nnf)
    }
    return packageInfo
}

@Suppress("NestedBlockDepth")
internal fun HttpURLConnection.readErrorString(): String = buildString {
    // For error codes getInputStream throws, so only the error stream gets appended. Failures in
    // either read are swallowed so the exception can still be built.
    try {
        inputStream.use {
            append(it.readString())
            append('\n')
        }
    } catch (_: Throwable) { }
    
    try {
        errorStream?.use {
            append(it.readString())
        }
    } catch (_: Throwable) { }
}

/**
 * Returns a string from the input stream, decoded as UTF-8 by default.
 *
 * @see InputStream.readBytes
 *
 */
internal inline fun InputStream.readString(charset: Charset = Charsets.UTF_8): String =
    String(readBytes(), charset)

private inline fun <R> URL.useConnection(block: (URLConnection) -> R): R {

    @Suppress("JoinDeclarationAndAssignment")
    var connection: URLConnection? = null

    // The connection is captured before block runs, so finally can disconnect even if block
    // throws. Disconnect errors are swallowed so they do not replace the block's outcome.
    return try {
        (FirebasePerfUrlConnection.instrument(
            openConnection()
        ) as URLConnection).also { connection = it }.run(block)
    } finally {
        if (connection is HttpURLConnection) {
            with(connection as HttpURLConnection) {
                try {
                    disconnect()
                } catch (_: Throwable) {

                }
            }
        }
    }
}

/**
 * A version of [URL.openStream] with Firebase Performance instrumentation.
 */
internal inline fun <R> URL.useInputStream(block: (InputStream) -> R): R {
    // The stream is closed by use before the connection is disconnected.
    return useConnection { it.getInputStream().use(block) }
}
