/*
 * Checks the paired-device cache DAO against an in-memory Room database built on Robolectric's
 * application context. Each test gets a fresh database from the field initializers, and the After
 * hook closes it. The record helper builds one fully filled device record, so each test varies
 * only the unit, display name and XML. The first test saves, reads back by MAC address, saves
 * again and removes a device. The second checks notification id allocation, and the third uses the
 * release-notes DAO from the same provider.
 */
package com.garmin.device.pairing.database

import androidx.room.Room
import app.device.SoftwareUpdateReleaseNote
import app.device.UnitId
import com.garmin.explore.devicedefs.pairing.DeviceCategories
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import device.pairing.IndividualDeviceRecord
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GcmCacheDevicesDaoTest {
    /**
     * Room rejects queries made on the main thread unless allowMainThreadQueries is set, and
     * Robolectric runs the test body on that thread; JUnit creates a new instance of the class,
     * and so a new empty database, for every test.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), GcmCacheRoomDatabase::class.java)
        .allowMainThreadQueries().build()
    private val provider = GcmCacheDaoProvider(db)
    private val devices = provider.getGcmCacheDevicesDao()

    @After
    fun close() = db.close()

    /**
     * Every record made here carries the same MAC address and key bytes, so a test that stores two
     * units gives the second one its own address with copy.
     */
    private fun record(unitId: UnitId, name: String?, xml: ByteArray?) = IndividualDeviceRecord(
        unitId = unitId, applicationKey = "key", productDisplayName = "Handheld", productNumber = "3968",
        softwareVersion = "2.10", categories = DeviceCategories(setOf("outdoor", "inreach")), vendorDeviceXml = xml,
        lastConnectedTimestamp = 5L, displayName = name, connectionType = DeviceConnectionType.BLE,
        macAddress = "AA:BB:CC:DD:EE:FF", gbleEdiv = byteArrayOf(1), gbleRand = byteArrayOf(2),
        gbleLongTermKey = byteArrayOf(3), isConnected = true,
    )

    @Test
    fun savedDeviceIsReadBackAndAnUpdateKeepsTheStoredXml() {
        val unit = UnitId(3_000_123u)
        devices.saveDevice(record(unit, "Mine", byteArrayOf(9, 8)))
        // The double-bang fails the test with a NullPointerException if no row matches the
        // address.
        val stored = devices.getDeviceByMacAddress("AA:BB:CC:DD:EE:FF")!!
        assertEquals(unit, stored.unitId)
        assertEquals(DeviceConnectionType.BLE, stored.connectionType)
        assertEquals(DeviceCategories(setOf("outdoor", "inreach")), stored.categories)
        assertArrayEquals(byteArrayOf(3), stored.gbleLongTermKey)

        // A second save of the same unit and type updates the row and keeps the XML it lacks.
        devices.saveDevice(record(unit, "Renamed", null))
        // single() also asserts that the second save left one summary holding one device instead
        // of adding a row.
        val summary = devices.getAllPairedDevices().single()
        assertEquals("Renamed", summary.devices.single().displayName)
        assertArrayEquals(byteArrayOf(9, 8), summary.devices.single().vendorDeviceXml)
        assertEquals(1, devices.countDevices(unit))
        assertTrue(devices.hasDevice(unit))

        devices.removeDevice(unit)
        // After removal the per-unit lookup gives null, not an empty result.
        assertNull(devices.getDevicesForUnit(unit))
    }

    @Test
    fun notificationIdsStartAtTheBaseAndStayWithTheirUnit() = runBlocking {
        val first = UnitId(1u)
        val second = UnitId(2u)
        devices.saveDevice(record(first, null, null))
        devices.saveDevice(record(second, null, null).copy(macAddress = "11:22:33:44:55:66"))
        // Unit 1 gets the base 3,000,000 and unit 2 gets 3,000,001; the third call shows that an
        // id stays with its unit instead of advancing to 3,000,002.
        assertEquals(3_000_000, devices.getNotificationIdSuspend(first))
        assertEquals(3_000_001, devices.getNotificationIdSuspend(second))
        assertEquals(3_000_000, devices.getNotificationIdSuspend(first))
    }

    @Test
    fun releaseNotesAreStoredPerDevice() = runBlocking {
        val notes = provider.getSoftwareUpdateNotesDao()
        val note = SoftwareUpdateReleaseNote(UnitId(4u), "006-B3968-00", "Handheld", true, "2.10", "Fixes")
        // A note for unit 5 is inserted alongside, so the lookup and the delete are shown to
        // filter by unit.
        notes.insertAll(listOf(note, SoftwareUpdateReleaseNote(UnitId(5u), "p", "Other", false, "1", "x")))
        assertEquals(listOf(note), notes.getAllSoftwareUpdatesNotesForDeviceSuspended(UnitId(4u)))
        notes.deleteForDevice(UnitId(4u))
        // After deleteForDevice the unit's list is empty rather than null.
        assertTrue(notes.getAllSoftwareUpdatesNotesForDeviceSuspended(UnitId(4u)).isEmpty())
    }
}
