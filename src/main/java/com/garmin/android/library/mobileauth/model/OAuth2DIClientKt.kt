@file:JvmName("OAuth2DIClientKt")

package com.garmin.android.library.mobileauth.model

import android.util.Base64

/**
 * Converts an [OAuth2DIClient] to a Base64-encoded HTTP Basic Authentication header value.
 *
 * The credentials are formatted as "id:secret", Base64-encoded and prefixed with "Basic ".
 *
 * @return A string containing the Base64-encoded Basic Authentication header value.
 */
fun OAuth2DIClient.toBasicAuthHeaderValue(): String {
    // Kotlin toByteArray encodes as UTF-8. For id "a" and secret "b", "a:b" encodes to "YTpi".
    val credentials = "$id:$secret"
    val base64 = Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
    return "Basic $base64"
}
