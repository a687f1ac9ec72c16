/*
 * Exercises DevicesProviderGarminSDK as a content provider over a DevicePairingRepository that is
 * backed by two in-memory Room databases: one for cached devices and one for connect capabilities.
 * A device saved through the repository is queried under two authorities in the app's package.
 * Each cursor is expected to hold one row with the unit id, the display name and JSON connection
 * info decoded with ConnectionInfoDto.GSON. The satellitedevices authority includes the BLE
 * bonding keys as Base64, and thirdpartydevices leaves them null. Any other authority returns no
 * cursor.
 */
package contentprovider

import android.net.Uri
import androidx.room.Room
import app.devicehost.PairingInitializer
import app.devicehost.PairingSession
import com.garmin.android.gfdi.configuration.Configuration
import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import com.garmin.device.pairing.database.ConnectCapabilitiesRoomDatabase
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.sharing.management.devices.ContentProviderDeviceRetriever.Column
import com.garmin.device.sharing.management.dtos.BluetoothConnectionType
import com.garmin.device.sharing.management.dtos.ConnectionInfoDto
import com.garmin.device.sharing.management.dtos.DeviceConnectionInfoDto
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo
import com.garmin.explore.deviceinteraction.DevicePairingRepository
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The devices providers hand out the saved paired devices, with the bonding keys for the satellite app only. */
@RunWith(RobolectricTestRunner::class)
class DevicesProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val devices = Room.inMemoryDatabaseBuilder(context, GcmCacheRoomDatabase::class.java).allowMainThreadQueries().build()
    private val capabilities = Room.inMemoryDatabaseBuilder(context, ConnectCapabilitiesRoomDatabase::class.java).allowMainThreadQueries().build()
    private val repository = DevicePairingRepository(
        GcmCacheDevicesDao(devices.gcmCacheDevicesDao()), ConnectCapabilitiesDao(capabilities.connectCapabilitiesDao()))
    /**
     * The provider gets its context and repository through properties, and the queries below call
     * it directly rather than through a ContentResolver.
     */
    private val provider = DevicesProviderGarminSDK().also {
        it.context = context
        it.deviceInteraction = repository
    }

    /**
     * Queries the devices path under the given authority and checks the single row's unit id and
     * name. It returns the decoded connection info, or null when the provider returns no cursor;
     * use closes the cursor after reading.
     */
    private fun query(authority: String): DeviceConnectionInfoDto? =
        provider.query(Uri.parse("content://${context.packageName}.$authority/devices"), null, null, null, null)?.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(7L, it.getLong(it.getColumnIndexOrThrow(Column.UNIT_ID)))
            assertEquals("Handheld", it.getString(it.getColumnIndexOrThrow(Column.DISPLAY_NAME)))
            ConnectionInfoDto.GSON.fromJson(it.getString(it.getColumnIndexOrThrow(Column.CONNECTION_INFO)), DeviceConnectionInfoDto::class.java)
        }

    @Test
    fun savedDeviceIsListedWithKeysForTheSatelliteAppOnly() {
        // PairingInitializer's static callback and adapter are set before saving the device; the
        // adapter is a proxy whose every method returns null.
        PairingInitializer.dataCallback = ExplorePairingDelegate(context)
        PairingInitializer.gdiAdapter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PairingSession::class.java)) { _, _, _ -> null } as PairingSession
        val mac = "AA:00:00:00:00:07"
        // The byte arrays 1, 2 and 3 come back below as the encryption diversifier, the random
        // number and the long-term key, in that order.
        val shared = SharedDeviceInfo(7, "Handheld", "006-B3968-00", "Handheld", "3968", "300", "", "key", mac, 1,
            byteArrayOf(1), byteArrayOf(2), byteArrayOf(3), null, null, null)
        // Saves the device with unit id 7 and the same MAC as the shared info, which the queries
        // then read back.
        repository.saveDevice(DeviceInfoDTO(7, 3968, mac, "Handheld", 300, 1, Configuration()), shared)

        val satellite = query("satellitedevices")!!.bluetoothConnections.single()
        assertEquals(mac, satellite.macAddress)
        assertEquals(BluetoothConnectionType.LOW_ENERGY, satellite.connectionType)
        // Single bytes 1, 2 and 3 encode in Base64 as AQ==, Ag== and Aw==.
        assertEquals(listOf("AQ==", "Ag==", "Aw=="), satellite.bondingInfo!!.let {
            listOf(it.encryptionDiversifierBase64, it.randBase64, it.longTermKeyBase64)
        })
        // Same device and connection, but this authority leaves bondingInfo null.
        assertNull(query("thirdpartydevices")!!.bluetoothConnections.single().bondingInfo)
        // An authority other than the two gives a null cursor, so query is not reached and no row
        // is checked.
        assertNull(provider.query(Uri.parse("content://${context.packageName}.other/devices"), null, null, null, null))
    }
}
