/*
 * Checks that LineSyncResponseCollector turns pairs of sync statuses into yes or no results for
 * one unit and one line. The collector forwards into a list, and each pair pairs a read status
 * with a following status. The test sends three pairs: a matching read then FromDevice, a read
 * from another unit then Finished, and a matching read then Idle. Only the first two produce
 * output, true and then false.
 */
package ui.navigationv2.util

import app.device.UnitId
import com.garmin.explore.deviceinteraction.adapter.ConnectedDeviceInfo
import com.garmin.explore.sync.library.device.DeviceTransfer
import com.garmin.explore.sync.library.device.SyncReadStatus
import com.garmin.explore.sync.library.device.SyncStatus
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class LineSyncResponseCollectorTest {
    /**
     * A ConnectedDeviceInfo proxy that answers getUnitId with the given id and returns null for
     * anything else.
     */
    private fun device(unitId: UnitId) = Proxy.newProxyInstance(
        ConnectedDeviceInfo::class.java.classLoader, arrayOf(ConnectedDeviceInfo::class.java)
    ) { _, method, _ -> if (method.name == "getUnitId") unitId else null } as ConnectedDeviceInfo

    @Test
    fun theLineCountsAsSentWhenTheDeviceReadsItAfterWritingOrFinishing() = runBlocking {
        val unit = UnitId(5u)
        val line = UUID.randomUUID()
        val emitted = mutableListOf<Any?>()
        // The downstream collector appends every value, so the list records exactly what the
        // collector emits and in what order.
        val collector = LineSyncResponseCollector(FlowCollector { emitted += it }, unit, line)
        // A successful read of this line going to unit 5.
        val read = SyncStatus(DeviceTransfer.ToDevice(device(unit)), syncItemUuid = line, syncReadStatus = SyncReadStatus.SUCCESS)

        // The matching read followed by FromDevice is expected to emit true.
        collector.emit(read to SyncStatus(DeviceTransfer.FromDevice(device(unit))))
        // The read retargeted at unit 6, followed by Finished, is expected to emit false.
        collector.emit(read.copy(syncDirection = DeviceTransfer.ToDevice(device(UnitId(6u)))) to SyncStatus(DeviceTransfer.Finished))
        // The matching read followed by Idle emits nothing, which is why the list holds only two
        // values.
        collector.emit(read to SyncStatus(DeviceTransfer.Idle))

        assertEquals(listOf<Any?>(true, false), emitted)
    }
}
