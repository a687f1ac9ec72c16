package com.garmin.explore.deviceinteraction

import app.device.UnitId
import com.garmin.android.gfdi.configuration.Configuration
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.device.pairing.devices.DeviceInfoDTO
import exploredevice.DeviceConnectionEvent
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The device manager's connection events leave a set of connected units, which the manager hands
 * out as its connected devices: a connection adds its unit, a disconnection of its address removes it.
 */
class DeviceConnectionEventStreamImplTest {
    private val noDao = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(GcmCacheDevicesDao.GcmCacheDevicesRoomDao::class.java)
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as GcmCacheDevicesDao.GcmCacheDevicesRoomDao
    private val stream = DeviceConnectionEventStreamImpl(GcmCacheDevicesDao(noDao))

    private fun dto(unitId: Long, mac: String, type: Int = 1) =
        DeviceInfoDTO(unitId, 3968, mac, "Handheld", 300, type, Configuration())

    @Test
    fun connectionsAndDisconnectionsSetTheConnectedUnits() {
        val seen = stream.getPairedDevicesObservable().test()
        stream.emitEvent(DeviceConnectionEvent.Connected(dto(1, "AA:00:00:00:00:01")))
        stream.emitEvent(DeviceConnectionEvent.Connected(dto(2, "AA:00:00:00:00:02")))
        // A classic connection of a connected unit and the loss of an unknown address change nothing.
        stream.emitEvent(DeviceConnectionEvent.ConnectionTypeChanged(dto(1, "BB:00:00:00:00:01", 2)))
        stream.emitEvent(DeviceConnectionEvent.Disconnected("CC:00:00:00:00:09"))
        stream.emitEvent(DeviceConnectionEvent.Disconnected("AA:00:00:00:00:01"))

        seen.assertValues(emptySet(), setOf(UnitId(1u)), setOf(UnitId(1u), UnitId(2u)), setOf(UnitId(2u)))
        // A later subscriber starts from the units connected now.
        assertEquals(setOf(UnitId(2u)), stream.getPairedDevicesObservable().blockingFirst())
    }
}
