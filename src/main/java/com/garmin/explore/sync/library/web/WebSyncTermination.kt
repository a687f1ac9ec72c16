package com.garmin.explore.sync.library.web

import com.garmin.network.ResponseStatus
import java.util.Optional
import sf.t_2

internal fun ResponseStatus.toThrowable(): Throwable = toTerminationException()

internal fun ResponseStatus.isCloudflareTermination(): Boolean = hasCloudflareMessage

/**
 * Only ErrorOther bodies mentioning Cloudflare, in any letter case, become CloudflareException;
 * everything else wraps the status text.
 */
private fun ResponseStatus.toTerminationException(): Throwable {
    if (this is ResponseStatus.ErrorOther && errorBody?.contains("Cloudflare", ignoreCase = true) == true) {
        val body = errorBody!!
        // Example: "Cloudflare Ray ID: <b>7a1</b>" gives group 2 = "7a1"; with no match the id is
        // empty.
        return try {
            // The Ray ID is the text between the tags following "Cloudflare Ray ID:"
            val rayId = Regex("Cloudflare Ray ID:(.+?)>(.+?)<(.+?)", RegexOption.DOT_MATCHES_ALL)
                .find(body)?.groupValues?.getOrNull(2) ?: ""
            CloudflareException.create(rayId, body)
        } catch (e: Throwable) {
            // Any failure during extraction still yields a CloudflareException, with the id
            // "Unknown".
            CloudflareException.create("Unknown", body)
        }
    }
    return WebSyncHttpException.create(toString())
}

private val ResponseStatus.hasCloudflareMessage get(): Boolean = when (this) {
    is ResponseStatus.ErrorOther -> errorBody?.contains("Cloudflare", ignoreCase = true) == true
    else -> false
}

fun <T : Any> t_2<T>.toOptionalStartWithEmpty(): t_2<Optional<T>> =
    this.v0 { Optional.of(it) }.d1(Optional.empty())
