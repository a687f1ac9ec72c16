/*
 * Builds up a sync line without mutating it: each appendLine call returns a copy with the device
 * line merged in and the point offset advanced.
 */
package com.garmin.explore.sync.library.device

import app.device.UnitId
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.SyncLine

data class SyncLineAppending(val line: SyncLine,
                             val unitId: UnitId,
                             val trackEventPointOffset: UInt,
                             val linePointOffset: UInt,
                             val navigationItemName: String?) {


    fun appendLine(deviceLine: SyncLine, offset:Int, collectionName: String?): SyncLineAppending {
        // The point offset grows by the appended line's item count, so 10 plus a 5-item line gives
        // 15, and a null collection name keeps the previous name.
        return copy(line = line.merge(deviceLine, offset),
                linePointOffset = linePointOffset + deviceLine.countItems(),
                navigationItemName = collectionName ?: navigationItemName)
    }
}
