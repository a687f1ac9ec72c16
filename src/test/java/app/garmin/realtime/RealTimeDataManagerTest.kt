/*
 * Checks RealTimeDataManager's routing. A registered device is told to enable a data type when a
 * listener for it is added, and to disable it when that listener is removed. Incoming bytes are
 * decoded and passed to that type's listeners, and types left out of configure are refused. The
 * manager is a shared instance fetched after configure, and each test uses its own connection ids.
 */
package app.garmin.realtime

import app.garmin.realtime.listener.RealTimeListener
import com.garmin.device.realtime.RealTimeDataType
import org.junit.Assert.assertEquals
import org.junit.Test

class RealTimeDataManagerTest {

    @Test
    fun deviceDataReachesListenersOfItsTypeAndTheDeviceIsToldOnFirstAndLastListener() {
        RealTimeDataManager.configure(listOf(RealTimeDataType.HEART_RATE))
        val manager = RealTimeDataManager.getSynchronizedInstance()
        val calls = mutableListOf<String>()
        // The source records each enable and disable call it gets.
        manager.registerDevice("conn", object : RealTimeDataManager.RealTimeSource {
            override fun enable(dataType: RealTimeDataType, bytes: ByteArray?) { calls += "enable $dataType" }
            override fun disable(dataType: RealTimeDataType) { calls += "disable $dataType" }
        })
        val received = mutableListOf<RealTimeData>()
        val listener = object : RealTimeListener {
            override fun onDataUpdate(connectionId: String, dataType: RealTimeDataType, data: RealTimeData) {
                received += data
            }
        }

        manager.addListener(listener, RealTimeDataType.HEART_RATE, "conn")
        // A type that was not configured is refused.
        manager.addListener(listener, RealTimeDataType.STEPS, "conn")
        // The first byte is not a reading; the next four become the four readings, and the byte -1
        // stays -1.
        manager.dispatchData("conn", RealTimeDataType.HEART_RATE, byteArrayOf(0, 60, 61, -1, 62))
        // An empty payload reaches no listener, so only one update is received.
        manager.dispatchData("conn", RealTimeDataType.HEART_RATE, byteArrayOf())
        manager.removeListener(listener, RealTimeDataType.HEART_RATE, "conn")
        // Unregistering after the listener is gone adds no further call.
        manager.unregisterDevice("conn")

        assertEquals(listOf("enable HEART_RATE", "disable HEART_RATE"), calls)
        assertEquals(1, received.size)
        val heartRate = received[0].heartRate
        assertEquals(listOf(60, 61, -1, 62),
            listOf(heartRate.firstReading, heartRate.secondReading, heartRate.thirdReading, heartRate.fourthReading))
    }

    @Test
    fun aSecondDeviceIsToldWhenItsListenerIsAdded() {
        RealTimeDataManager.configure(listOf(RealTimeDataType.HEART_RATE))
        val manager = RealTimeDataManager.getSynchronizedInstance()
        val calls = mutableListOf<String>()
        listOf("first", "second").forEach { id ->
            manager.registerDevice(id, object : RealTimeDataManager.RealTimeSource {
                override fun enable(dataType: RealTimeDataType, bytes: ByteArray?) { calls += "enable $id" }
                override fun disable(dataType: RealTimeDataType) { calls += "disable $id" }
            })
        }
        val listeners = listOf("first", "second").map {
            object : RealTimeListener {
                override fun onDataUpdate(connectionId: String, dataType: RealTimeDataType, data: RealTimeData) {}
            }
        }

        manager.addListener(listeners[0], RealTimeDataType.HEART_RATE, "first")
        manager.addListener(listeners[1], RealTimeDataType.HEART_RATE, "second")
        // Unregistering a device that still has a listener does not call disable, so calls holds
        // only the two enables.
        manager.unregisterDevice("first")
        manager.unregisterDevice("second")

        assertEquals(listOf("enable first", "enable second"), calls)
    }
}
