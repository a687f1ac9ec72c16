/*
 * Runs DeviceInteractionRegisterOperation against an in-memory Room database and a MockWebServer
 * that gives every request a newRegistration body. The test seeds a device record holding keys and
 * vendor XML and builds a PairingState for the same address. It then checks that registerDevice
 * called the device-registration path, and that the stored record is flagged as registered with
 * its long-term key unchanged.
 */
package com.garmin.explore.deviceinteraction.pairing

import androidx.room.Room
import app.devicehost.PairingInitializer
import com.garmin.android.gfdi.configuration.Configuration
import com.garmin.connectenvironment.ConnectEnvironment
import com.garmin.device.pairing.PairingState
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.device.pairing.devices.BleScannedDevice
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.pairing.impl.retrofit.PairingRetrofitServerDelegate
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.deviceinteraction.toUnitId
import device.pairing.IndividualDeviceRecord
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The setup's device-interaction step marks a registered device so; its address, XML and keys stay. */
@RunWith(RobolectricTestRunner::class)
class DeviceInteractionRegisterOperationTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets the test use the DAO from its own thread, which Robolectric runs
     * as the main thread.
     */
    private val devices = Room.inMemoryDatabaseBuilder(context, GcmCacheRoomDatabase::class.java).allowMainThreadQueries().build()
    private val deviceDao = GcmCacheDevicesDao(devices.gcmCacheDevicesDao())
    /**
     * Shut down by tearDown after each test.
     */
    private val server = MockWebServer()
    private val mac = "AA:00:00:00:00:07"

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun aRegisteredDeviceKeepsItsPairingAndIsMarkedRegistered() {
        // Every path gets the same body, so the test does not depend on which calls the operation
        // makes. Only the first recorded path is checked.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{\"newRegistration\":true}")
        }
        // Points at the mock server. The factory below ignores the base URL it is given and always
        // returns this instance.
        val retrofit = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
        val delegate = PairingRetrofitServerDelegate(object : PairingRetrofitServerDelegate.NetworkServiceFactory {
            override fun create(baseUrl: String?) = retrofit
            override val env = ConnectEnvironment.PROD
        })
        // Set on PairingInitializer before the operation runs, rather than passed to the
        // operation.
        PairingInitializer.dataCallback = ExplorePairingDelegate(context)
        // The record below is keyed by this DTO's unit id through toUnitId, and shares its
        // address.
        val dto = DeviceInfoDTO(7, 3968, mac, "Handheld", 300, 1, Configuration())
        // Of the seeded pairing data, the test reads back only the long-term key.
        deviceDao.saveDevice(
            IndividualDeviceRecord(
                unitId = dto.toUnitId(), applicationKey = null, productDisplayName = "Handheld", productNumber = "3968",
                softwareVersion = "300", categories = null, vendorDeviceXml = byteArrayOf(9), lastConnectedTimestamp = null,
                displayName = "Handheld", connectionType = DeviceConnectionType.BLE,
                macAddress = mac, gbleEdiv = byteArrayOf(1), gbleRand = byteArrayOf(2), gbleLongTermKey = byteArrayOf(3),
            )
        )
        // Pairing state for the same address. Device info, an auth key and pairing data are set
        // after it is built.
        val state = PairingState(BleScannedDevice(mac, "Handheld", null, 0, "3968", 0L, -1L)).apply {
            deviceInfo = dto
            authKey = byteArrayOf(4)
            setPairingData(byteArrayOf(9))
        }

        // Blocks on registerDevice, failing after 10 seconds.
        runBlocking { withTimeout(10_000) { DeviceInteractionRegisterOperation(context, state, null, delegate, deviceDao).registerDevice() } }

        // The query string is cut off, so only the path is compared.
        assertEquals("/device-service/deviceregistration/device", server.takeRequest().path!!.substringBefore('?'))
        val record = runBlocking { deviceDao.deviceByMacAddressSuspend(mac)!! }
        assertTrue(record.deviceInteractionRegistered)
        assertArrayEquals(byteArrayOf(3), record.gbleLongTermKey)
    }
}
