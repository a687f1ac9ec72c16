/*
 * Turns each upstream list of active lines into a list pairing each line with the record the
 * service's device cache DAO returns for its unit id. Lines whose device is not a UnitDevice, or
 * whose lookup returns null, are left out, and the order of the rest is kept.
 */
package devices.gdi

import com.garmin.explore.activeline.database.ActiveLine
import device.pairing.ActivitySummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveLineSummaryFlow(
    private val upstream: Flow<List<ActiveLine>>,
    private val service: GdiForegrounderService
) : Flow<List<Pair<ActiveLine, ActivitySummary>>> {
    override suspend fun collect(collector: FlowCollector<List<Pair<ActiveLine, ActivitySummary>>>) {
        upstream.collect(object : FlowCollector<List<ActiveLine>> {
            override suspend fun emit(value: List<ActiveLine>) {
                collector.emit(value.mapNotNull { activeLine ->
                    val device = activeLine.device
                    // Runs one suspending lookup per unit-device line, one after another, before
                    // the whole list is emitted.
                    val gcmDevice =
                        if (device is ActiveLine.ActiveLineDevice.UnitDevice) service.gcmCacheDevicesDao.deviceSuspend(
                            device.unitId
                        ) else null
                    gcmDevice?.let { activeLine to it }
                }
                )
            }
        })
    }
}
