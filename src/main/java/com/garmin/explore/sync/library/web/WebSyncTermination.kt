/*
 * Classifies failed HTTP statuses into throwables, singling out error bodies that mention
 * Cloudflare, and defines the record and description cases for an ended web sync. toThrowable and
 * isCloudflareTermination use the same case-insensitive Cloudflare test, so
 * isCloudflareTermination is true exactly when toThrowable yields a CloudflareException.
 */
package com.garmin.explore.sync.library.web

import com.garmin.network.ResponseStatus
import java.util.Optional
import io.reactivex.Observable
import java.util.UUID

internal fun ResponseStatus.toThrowable(): Throwable = toTerminationException()

internal fun ResponseStatus.isCloudflareTermination(): Boolean = hasCloudflareMessage

private fun ResponseStatus.toTerminationException(): Throwable {
    if (this is ResponseStatus.ErrorOther && errorBody?.contains("Cloudflare", ignoreCase = true) == true) {
        val body = errorBody!!
        // Example: a body containing "Cloudflare Ray ID: <b>x1</b>" gives x1, the second group
        // between '>' and '<'. Any exception during matching falls back to the id "Unknown".
        return try {
            // The Ray ID is the text between the tags following "Cloudflare Ray ID:"
            val rayId = Regex("Cloudflare Ray ID:(.+?)>(.+?)<(.+?)", RegexOption.DOT_MATCHES_ALL)
                .find(body)?.groupValues?.getOrNull(2) ?: ""
            CloudflareException.create(rayId, body)
        } catch (e: Throwable) {
            CloudflareException.create("Unknown", body)
        }
    }
    return WebSyncHttpException.create(toString())
}

private val ResponseStatus.hasCloudflareMessage get(): Boolean = when (this) {
    is ResponseStatus.ErrorOther -> errorBody?.contains("Cloudflare", ignoreCase = true) == true
    else -> false
}

/**
 * Emits Optional.empty() first, then each item wrapped: a source emitting a, b yields empty,
 * Optional(a), Optional(b).
 */
fun <T : Any> Observable<T>.toOptionalStartWithEmpty(): Observable<Optional<T>> =
    this.map { Optional.of(it) }.startWith(Optional.empty())

data class WebSyncTermination(
    val customerId: UUID,
    val description: TerminationDescription = TerminationDescription.DefaultDescription,
    val validationWarnings: List<Any?>,
    val timestamp: Long? = null
) {
    sealed class TerminationDescription {
        data class WebHttpErrorDescription(val httpClientError: ResponseStatus) : TerminationDescription()
        data class MissingUrlDescription(val error: ResponseStatus) : TerminationDescription()
        data class ExceptionDescription(val throwable: Throwable) : TerminationDescription()
        object DefaultDescription : TerminationDescription()
        object EmptyDescription : TerminationDescription()
    }
}
