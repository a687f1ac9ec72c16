package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import java.util.UUID
import kotlin.Pair

internal fun LineDeviceSyncSession.processDigestBumps(
    bumps: List<Pair<ExploreLibrarySyncService.LinePart,List<UUID>>>,
    transactionId: Long,
) {
    // Every pair bumps its ids under the same transactionId. A repeated part bumps again, and
    // parts other than these five are skipped.
    bumps.forEach { (linePart, bumpedIds) ->
        when(linePart) {
            ExploreLibrarySyncService.LinePart.SUMMARY -> lineDao.bumpSummary(bumpedIds, transactionId)
            ExploreLibrarySyncService.LinePart.POINTS -> lineDao.bumpPoints(bumpedIds, transactionId)
            ExploreLibrarySyncService.LinePart.STAT -> lineDao.bumpStat(bumpedIds, transactionId)
            ExploreLibrarySyncService.LinePart.DISPLAY -> lineDao.bumpDisplay(bumpedIds, transactionId)
            ExploreLibrarySyncService.LinePart.SPORT -> lineDao.bumpSport(bumpedIds, transactionId)
            else -> {
                // no-op
            }
        }
    }
}
