/*
 * Checks the OAuth 1.0 Authorization header that buildOAuth1Header makes from a connection's URL
 * and method, the tokens and secrets, a timestamp, a nonce and an optional body. Timestamp and
 * nonce are fixed, so the HMAC-SHA1 signature is repeatable. Two builds can then be compared
 * directly, and any change to the query or the body must change the signature.
 */
package com.garmin.android.lib.networking.oauth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

class OAuth1SignerTest {
    // openConnection() connects nothing; only the URL and method are read for the signature.
    private fun connection(query: String = "a=1") =
        (URL("http://localhost/api/resource?$query").openConnection() as HttpURLConnection).apply { requestMethod = "POST" }

    /**
     * With timestamp 1700000000 and nonce 42 fixed, the signature depends only on the URL, the
     * method and the body.
     */
    private fun header(query: String = "a=1", body: String? = null) =
        connection(query).buildOAuth1Header("token", "tokenSecret", "consumerKey", "consumerSecret", 1700000000L, 42L, body)

    /**
     * Extracts the quoted oauth_signature value from the header text.
     */
    private fun signature(header: String) = Regex("oauth_signature=\"([^\"]+)\"").find(header)!!.groupValues[1]

    @Test
    fun headerCarriesTheSignedValues() {
        val header = header()
        assertTrue(header.startsWith("OAuth oauth_token=\"token\",oauth_consumer_key=\"consumerKey\",oauth_version=\"1.0\"," +
            "oauth_signature_method=\"HMAC-SHA1\",oauth_timestamp=\"1700000000\",oauth_nonce=\"42\",oauth_signature=\""))
        // The same inputs sign the same way; the Base64 signature is percent-encoded.
        assertEquals(signature(header), signature(header()))
        // HMAC-SHA1 gives 20 bytes. In Base64 that is 28 characters with one "=" of padding (20
        // mod 3 is 2), and the "=" percent-encodes to %3D.
        assertTrue(signature(header).endsWith("%3D"))
    }

    @Test
    fun queryAndBodyParametersAreSigned() {
        val plain = signature(header())
        assertNotEquals(plain, signature(header(query = "a=2")))
        // Changing the query value or adding a body both alter the signature, so both take part in
        // what is signed.
        assertNotEquals(plain, signature(header(body = "b=1")))
    }
}
