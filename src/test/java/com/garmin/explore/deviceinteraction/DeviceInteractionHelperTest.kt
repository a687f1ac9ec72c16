/*
 * Each test builds a helper over an in-memory device cache holding one saved BLE record. Its
 * pairing-server delegate uses a Retrofit pointed at a MockWebServer. The dispatcher records every
 * request path and answers the registration endpoint with the chosen status. registerDeviceToDi
 * runs to completion, and then the recorded paths and the stored record's
 * deviceInteractionRegistered flag show how far registration got. helper() must be called first,
 * because it installs the dispatcher, the pairing data callback and the stored record.
 */
package com.garmin.explore.deviceinteraction

import androidx.room.Room
import app.devicehost.PairingInitializer
import com.garmin.android.gfdi.configuration.Configuration
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate
import com.garmin.device.sharing.management.dtos.BluetoothConnectionType
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.deviceinteraction.pairing.ExploreDeviceData
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate
import device.pairing.IndividualDeviceRecord
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A paired device is registered with device interaction: the pairing server first, then its
 * Bluetooth connection with Garmin Connect, and only then is it marked registered (its address,
 * XML and keys stay).
 */
@RunWith(RobolectricTestRunner::class)
class DeviceInteractionHelperTest {
    private val context = RuntimeEnvironment.getApplication()
    private val devices = Room.inMemoryDatabaseBuilder(context, GcmCacheRoomDatabase::class.java).allowMainThreadQueries().build()
    private val deviceDao = GcmCacheDevicesDao(devices.gcmCacheDevicesDao())
    private val server = MockWebServer()
    /**
     * The dispatcher runs on the server's threads, so paths is written and read only under its own
     * lock.
     */
    private val paths = mutableListOf<String>()
    private val mac = "AA:00:00:00:00:07"
    /**
     * Unit id 7 and this address tie the DTO to the stored record and to the bluetooth-connections
     * path checked below.
     */
    private val dto = DeviceInfoDTO(7, 3968, mac, "Handheld", 300, 1, Configuration())

    /**
     * With connectionDrops, every request except registration is cut at the socket, so the second
     * step fails.
     */
    private fun helper(registrationCode: Int, connectionDrops: Boolean = false): DeviceInteractionHelper {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Query strings are cut off so paths compare as plain endpoints.
                val path = request.path!!.substringBefore('?')
                synchronized(paths) { paths += path }
                // Only the registration endpoint gets the chosen code; its JSON body reports a new
                // registration.
                return if (path == "/device-service/deviceregistration/device") {
                    MockResponse().setResponseCode(registrationCode).setBody("{\"newRegistration\":true}")
                } else if (connectionDrops) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) else MockResponse()
            }
        }
        // The base URL comes from the mock server, so every delegate call reaches the dispatcher;
        // Gson parses the registration body.
        val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create()).build()
        // Whatever baseUrl the delegate passes, the factory returns the mock-backed Retrofit.
        val delegate = PairingRetrofitServerDelegate(object : PairingRetrofitServerDelegate.NetworkServiceFactory {
            override fun create(baseUrl: String?) = retrofit
            override val env = ConnectEnvironment.PROD
        })
        // dataCallback is a static slot on PairingInitializer, so each helper() call sets it
        // again.
        PairingInitializer.dataCallback = ExplorePairingDelegate(context)
        // The record is stored with its address, XML and three bonding keys, so a test can check
        // what survives marking.
        deviceDao.saveDevice(
            IndividualDeviceRecord(
                unitId = dto.toUnitId(), applicationKey = null, productDisplayName = "Handheld", productNumber = "3968",
                softwareVersion = "300", categories = null, vendorDeviceXml = byteArrayOf(9), lastConnectedTimestamp = null,
                displayName = "Handheld", connectionType = DeviceConnectionType.BLE,
                macAddress = mac, gbleEdiv = byteArrayOf(1), gbleRand = byteArrayOf(2), gbleLongTermKey = byteArrayOf(3),
            )
        )
        return DeviceInteractionHelper(deviceDao, delegate)
    }

    /**
     * Reads the record back by address; !! fails the test if registration removed it.
     */
    private fun registered() = runBlocking { deviceDao.deviceByMacAddressSuspend(mac)!! }

    @After
    fun tearDown() {
        // Shutting down after each test releases the server before the next instance starts its
        // own.
        server.shutdown()
    }

    @Test
    fun anAcceptedDeviceIsRegisteredWithConnectAndMarked() {
        val helper = helper(200)

        // withTimeout turns a hang into a TimeoutCancellationException after 10 s instead of
        // blocking the suite.
        runBlocking { withTimeout(10_000) { helper.registerDeviceToDi(ExploreDeviceData(dto, byteArrayOf(9))) } }

        // The LOW_ENERGY parameter matches the record's BLE connection type, and 7 is the DTO's
        // unit id.
        val connection = "/device-service/bluetooth-connections/7/" + BluetoothConnectionType.LOW_ENERGY.urlParam
        // The paths are copied under the lock before searching, because server threads may still
        // append.
        assertTrue(synchronized(paths) { paths.toList() }.contains(connection))
        val record = registered()
        assertTrue(record.deviceInteractionRegistered)
        assertEquals(mac, record.macAddress)
    }

    @Test
    fun aRefusedRegistrationGoesNoFurther() {
        val helper = helper(500)

        runBlocking { withTimeout(10_000) { helper.registerDeviceToDi(ExploreDeviceData(dto, byteArrayOf(9))) } }

        // A 500 stops the flow after the registration request: no bluetooth-connections call
        // follows.
        assertEquals(listOf("/device-service/deviceregistration/device"), synchronized(paths) { paths.toList() })
        assertFalse(registered().deviceInteractionRegistered)
    }

    @Test
    fun aFailedConnectRegistrationLeavesTheDeviceUnmarked() {
        // Registration succeeds here, but the connection request drops, so the second step fails.
        val helper = helper(200, connectionDrops = true)

        runBlocking { withTimeout(10_000) { helper.registerDeviceToDi(ExploreDeviceData(dto, byteArrayOf(9))) } }

        // The flag stays false because the connection step did not complete.
        assertFalse(registered().deviceInteractionRegistered)
    }
}
