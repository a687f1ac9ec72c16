/*
 * Points the account service at a MockWebServer through convert and checks the requests it sends
 * and how it reads the responses. The customer lookup puts the id in the path and the client id in
 * a header. A token check returns the response code, whether it is 200 or 400.
 */
package com.garmin.account.network

import com.garmin.network.ErrorParser
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The account service as the app builds it: customer info by id, and token checks by status code. */
class GarminAccountServiceTest {
    private val server = MockWebServer().apply { start() }
    /**
     * convert binds the service to the mock server's base URL, so every request goes to that
     * server.
     */
    private val service = GarminAccountService.GarminAccountServiceProvider(ErrorParser.build(listOf(MoshiAdaptersRegistrar())), OkHttpClient())
        .convert(server.url("/").toString())
    private val customer = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e")

    @After
    fun stop() = server.shutdown()

    @Test
    fun readsTheCustomerWithTheClientId() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"active":true,"id":"$customer","version":2,"fullName":"Ann Walker",
            "primaryEmailAddress":{"emailAddress":"ann@host.example","emailVerified":true,"primary":true}}"""))

        // The second argument is sent as the x-garmin-client-id header, not in the path.
        val info = service.getCustomerInfo(customer, "client-1")

        assertEquals("Ann Walker", info.fullName)
        assertEquals("ann@host.example", info.primaryEmailAddress.emailAddress)
        val request = server.takeRequest()
        assertEquals("/customerBusinessServices/rest/GarminCustomer/customers/$customer", request.path)
        assertEquals("client-1", request.getHeader("x-garmin-client-id"))
    }

    @Test
    fun aRejectedTokenCheckKeepsItsStatusCode() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(400).setBody("{}"))
        server.enqueue(MockResponse().setBody("""{"audience":"a","user_id":"u","scope":"s","expires_in":60}"""))

        // A 400 is returned with its code rather than thrown, and the first queued response is the
        // one used.
        assertEquals(400, service.getAccessTokenInfo("old").code)
        val valid = service.getAccessTokenInfo("new")
        // A 200 response carries its parsed body as an AccessTokenInfo.
        assertEquals(AccessTokenInfo::class.java, valid.successBody!!.javaClass)
        // The first request is the check of "old", and its token is sent as a form field in the
        // body.
        assertEquals("access_token=old", server.takeRequest().body.readUtf8())
    }
}
