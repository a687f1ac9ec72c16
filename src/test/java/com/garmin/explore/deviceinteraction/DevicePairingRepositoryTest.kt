/*
 * Two in-memory Room databases, the device cache and connect capabilities, back the DAOs and the
 * repository. The one test installs the pairing data callback and a proxy PairingSession that
 * records storeDeviceKeys arguments. It then saves a device, lists it with keys, and forgets it
 * through ExplorePairingDatabaseDelegate. The delegate is built over the same DAOs, so the
 * repository sees the removal. The PairingInitializer slots are static and must be set before
 * saveDevice.
 */
package com.garmin.explore.deviceinteraction

import androidx.room.Room
import app.devicehost.PairingDeviceCallback
import app.devicehost.PairingInitializer
import app.devicehost.PairingSession
import com.garmin.android.gfdi.configuration.Configuration
import com.garmin.device.pairing.database.ConnectCapabilitiesDao
import com.garmin.device.pairing.database.ConnectCapabilitiesRoomDatabase
import com.garmin.device.pairing.database.DeviceXmlHistoryDao
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.database.GcmCacheRoomDatabase
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDatabaseDelegate
import com.garmin.explore.deviceinteraction.pairing.ExplorePairingDelegate
import java.lang.reflect.Proxy
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A device the manager pairs is saved through the repository (with the bonding keys it came with),
 * listed back as the paired-device records the devices provider hands out, and forgotten through
 * the pairing delegate.
 */
@RunWith(RobolectricTestRunner::class)
class DevicePairingRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val devices = Room.inMemoryDatabaseBuilder(context, GcmCacheRoomDatabase::class.java).allowMainThreadQueries().build()
    private val capabilities = Room.inMemoryDatabaseBuilder(context, ConnectCapabilitiesRoomDatabase::class.java).allowMainThreadQueries().build()
    private val deviceDao = GcmCacheDevicesDao(devices.gcmCacheDevicesDao())
    private val capabilitiesDao = ConnectCapabilitiesDao(capabilities.connectCapabilitiesDao())
    private val repository = DevicePairingRepository(deviceDao, capabilitiesDao)
    /**
     * Each storeDeviceKeys call adds its full argument list.
     */
    private val storedKeys = mutableListOf<List<Any?>>()

    @Test
    fun aPairedDeviceIsListedWithItsKeysThenForgotten() {
        PairingInitializer.dataCallback = ExplorePairingDelegate(context)
        // Every call on this proxy returns null; only storeDeviceKeys leaves a trace.
        PairingInitializer.gdiAdapter = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PairingSession::class.java)) { _, method, args ->
            if (method.name == "storeDeviceKeys") storedKeys += args.toList()
            null
        } as PairingSession
        val mac = "AA:00:00:00:00:07"
        val ediv = byteArrayOf(1)
        val rand = byteArrayOf(2)
        val ltk = byteArrayOf(3)
        // ediv, rand and ltk are passed to SharedDeviceInfo in that order, and the save must keep
        // them apart.
        val shared = SharedDeviceInfo(7, "Handheld", "006-B3968-00", "Handheld", "3968", "300", "", "key", mac, 1,
            ediv, rand, ltk, null, null, null)

        // The keys reach the repository only through the shared info, not the DTO.
        repository.saveDevice(DeviceInfoDTO(7, 3968, mac, "Handheld", 300, 1, Configuration()), shared)

        // The keyed listing is requested so the three gbleAuth fields can be compared.
        val record = repository.getPairedDeviceRecords(includeKeys = true).single()
        assertEquals(mac, record.macAddress)
        // The connection type comes back as the lowercase string "ble".
        assertEquals("ble", record.connectionType)
        // Each key in its own field, and handed to the session as (mac, ltk, rand, diversifier).
        assertArrayEquals(ediv, record.gbleAuthEdiv)
        assertArrayEquals(rand, record.gbleAuthRandom)
        assertArrayEquals(ltk, record.gbleAuthLongTermKey)
        // The session receives the keys in a different order from the constructor: ltk before rand
        // and ediv.
        assertEquals(listOf(mac, ltk, rand, ediv), storedKeys.single())

        val results = mutableListOf<Any?>()
        // The first constructor argument comes from notOnThisPath; the DAOs are the test's own, so
        // the removal is visible to the repository.
        ExplorePairingDatabaseDelegate(
            notOnThisPath(), deviceDao, capabilitiesDao, DeviceXmlHistoryDao(devices.deviceXmlHistoryDao())
        ).forgetDevice(context, 7, null, object : PairingDeviceCallback.ResultCallback {
            override fun onResult(result: Any?) {
                results += result
            }
        })

        assertTrue(repository.getPairedDeviceRecords(includeKeys = false).isEmpty())
        // The callback fired exactly once, with null.
        assertEquals(listOf<Any?>(null), results)
    }

    /**
     * Creates a T through Unsafe.allocateInstance, so no constructor runs and every field keeps
     * its default (null, 0, false). The function is reified so that T::class.java is available.
     */
    private inline fun <reified T> notOnThisPath(): T {
        val unsafeClass = Class.forName("sun.misc.Unsafe")
        // theUnsafe is a private static field, so it is made accessible and read with a null
        // receiver.
        val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        return unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, T::class.java) as T
    }
}
