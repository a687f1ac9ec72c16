/*
 * Checks the OkHttp authenticator that answers a 401 by returning a copy of the request with a
 * fresh token from its supplier, or null to give up. Responses are built by hand. Chaining
 * priorResponse makes a 401 look like the answer to an earlier retry, and that is what the retry
 * limit counts.
 */
package com.garmin.android.lib.networking.okhttp

import com.garmin.android.lib.networking.okhttp.authenticator.TokenAuthenticator
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TokenAuthenticatorTest {
    /**
     * Builds a 401 for the given request. Passing prior makes it the response to a request that
     * has already been retried once.
     */
    private fun unauthorized(request: Request, prior: Response? = null) = Response.Builder()
        .request(request).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
        .priorResponse(prior).build()

    private val request = Request.Builder().url("http://localhost/resource").build()

    @Test
    fun retriesOnceWithTheFreshTokenThenGivesUp() {
        val authenticator = TokenAuthenticator(credentials = { "fresh" })
        // A first 401 has no prior response, so a retry carrying "Bearer fresh" comes back.
        val retry = authenticator.authenticate(null, unauthorized(request))!!
        assertEquals("Bearer fresh", retry.header("Authorization"))

        // A second 401 on the retried request has one prior response: the default threshold of 1 stops it.
        assertNull(authenticator.authenticate(null, unauthorized(retry, unauthorized(request))))
    }

    @Test
    fun noRetryWithoutATokenOrWithTheRejectedOne() {
        // No retry happens when the supplier has no token, nor when its token equals the one the
        // rejected request already carried.
        assertNull(TokenAuthenticator(credentials = { null }).authenticate(null, unauthorized(request)))
        val sent = request.newBuilder().header("Authorization", "Bearer same").build()
        assertNull(TokenAuthenticator(credentials = { "same" }).authenticate(null, unauthorized(sent)))
    }

    @Test
    fun suspendingSupplierIsAwaited() {
        // create takes a scheme supplier and a suspending token supplier, and the header joins
        // them as "Token async".
        val authenticator = TokenAuthenticator.create(type = { "Token" }) { "async" }
        assertEquals("Token async", authenticator.authenticate(null, unauthorized(request))!!.header("Authorization"))
    }
}
