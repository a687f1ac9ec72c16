package com.garmin.android.lib.networking.util

/**
 * An instance of a HTTP response.
 *
 * @property responseCode Returned HTTP response code.
 * @property headers Map of [String] header keys to associated [String] values.
 * @property body Returned HTTP response body.
 */
data class HttpResponse(
    val responseCode: Int,
    val headers: Map<String, List<String>> = emptyMap(),
    val body: ByteArray? = null
) {
    /**
     * The generated data class equals would compare the ByteArray by reference, so bodies are
     * compared by content instead. Two null bodies are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HttpResponse

        if (responseCode != other.responseCode) return false
        if (headers != other.headers) return false
        if (body != null) {
            if (other.body == null) return false
            if (!body.contentEquals(other.body)) return false
        } else if (other.body != null) return false

        return true
    }

    /**
     * This must stay consistent with equals: it uses the body's content hash, and a null body
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = responseCode
        result = 31 * result + headers.hashCode()
        result = 31 * result + (body?.contentHashCode() ?: 0)
        return result
    }
}
