/*
 * Builds the account service through its factory with a shared error parser and HTTP client,
 * pointing both the main base URL and the alpha devices service at one MockWebServer. Each test
 * queues replies in the order the calls will consume them and makes the calls. It then reads the
 * recorded requests in the same order to check method, path, query and headers before checking the
 * parsed result. Rx calls are awaited with blockingFirst or a test observer. The suspend calls run
 * under runBlocking and return a wrapper with successBody and code.
 */
package com.garmin.explore.account.network

import com.garmin.explore.account.network.alphaapi.AlphaApiDevicesService
import com.garmin.explore.account.network.alphaapi.AlphaApiToken
import com.garmin.network.ErrorParser
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException

/** The account web API as the login and device jobs use it, against a local server. */
class ExploreAccountServiceTest {
    private val server = MockWebServer()
    /**
     * An error parser with no extra Moshi configurators.
     */
    private val errorParser = ErrorParser.build(emptyList())
    private val client = OkHttpClient()
    /**
     * convert turns the base URL string into a service; the AlphaApiToken lambda answers the
     * server's /alpha/ URL.
     */
    private val service = ExploreAccountService.ExploreAccountServiceFactory(
        errorParser,
        client,
        AlphaApiDevicesService.Factory(errorParser, client, AlphaApiToken { server.url("/alpha/").toString() }),
    ).convert(server.url("/").toString())

    @After
    fun stop() = server.shutdown()

    @Test
    fun createsTheAccountAtTheChosenLocationAndReadsTheAnswer() {
        // The capitalized keys are expected to read as CreateExploreAccountResult(false, null,
        // true, false).
        server.enqueue(MockResponse().setBody("""{"Successful":false,"JobID":null,"LocationRequired":true,"NoValidDevices":false}"""))

        val result = service.createExploreAccountAtLocation("DE").blockingFirst()

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        // The location travels as a query parameter on a POST.
        assertEquals("/V2/Sync/Account/CreateExploreAccount?location=DE", request.path)
        assertEquals(CreateExploreAccountResult(false, null, true, false), result)
    }

    @Test
    fun aFailedCreationIsAnError() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))

        // test().await() blocks until the observable ends, and errors().single() asserts exactly
        // one error.
        val error = service.createExploreAccount().test().await().errors().single()

        // Retrofit's RxJava2 adapter signals a non-2xx status as an HttpException carrying the
        // status code.
        assertEquals(500, (error as HttpException).code())
    }

    @Test
    fun readsTheSupportedDeviceFamiliesAndGivesNoBodyForAFailure() = runBlocking {
        server.enqueue(MockResponse().setBody("""[{"deviceFamily":"inReach","devices":[{"deviceName":"Mini",
            "partNumber":"006-B1","systemSoftwarePartNumbersWW":["006-B2"],"systemSoftwarePartNumbersAPAC":["006-B3"],
            "imageLink":"img","bluetoothClassicDevice":false,"bluetoothLowEnergyDevice":true,
            "pairingOwners":["Explore"],"pairingInstructions":1,"pairingFlow":"Flow"}]}]"""))
        // Replies are served in queue order, so this bodiless 404 answers the second call.
        server.enqueue(MockResponse().setResponseCode(404))

        val families = service.fetchConnectDevices("client", true)
        val missing = service.fetchConnectDevices("client", false)

        // The endpoint paths start with "/", so they replace the base URL's path.
        assertEquals("/supportedDevices?includeBetaDevices=true", server.takeRequest().path)
        assertEquals("/supportedDevices?includeBetaDevices=false", server.takeRequest().path)
        val family = families.successBody!!.single()
        // The JSON lands on differently named properties: deviceFamily in userId, the WW and APAC
        // part numbers joined in that order in sensors, pairingOwners in capabilities,
        // pairingInstructions in softwareVersion and pairingFlow in serialNumber; this BLE-only
        // entry is expected to be supported but not active.
        assertEquals("inReach", family.userId)
        val device: DeviceDetails = family.devices.single()
        assertEquals(listOf("006-B2", "006-B3"), device.sensors)
        assertEquals(listOf("Explore"), device.capabilities)
        assertEquals(1, device.softwareVersion)
        assertEquals("Flow", device.serialNumber)
        assertTrue(device.isSupported && !device.isActive)
        // A failed call gives a wrapper with a null body and the status code instead of throwing.
        assertNull(missing.successBody)
        assertEquals(404, missing.code)
    }

    @Test
    fun readsTheConnectDeviceListWithTheClientHeader() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"numOfDevices":1,"devices":[{"partNumber":"006-B1","applicationKey":"key"}]}"""))

        val list = service.fetchDevicesList("client", false).successBody

        val request = server.takeRequest()
        assertEquals("/V2/Sync/Device/GetConnectDeviceList?includeBetaDevices=false", request.path)
        // The client id passed in is sent as a request header.
        assertEquals("client", request.getHeader("x-garmin-client-id"))
        assertEquals(ConnectDevicesListImpl(1, listOf(ConnectDeviceImpl("006-B1", "key"))), list)
    }
}
