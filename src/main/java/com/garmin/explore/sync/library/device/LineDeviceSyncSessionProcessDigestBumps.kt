package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import java.util.UUID
import kotlin.Pair

internal fun LineDeviceSyncSession.processDigestBumps(
    bumps: List<Pair<ExploreLibrarySyncService.LinePart,List<UUID>>>,
    transactionId: Long,
) {
    // Every pair bumps its ids under the same transactionId. A repeated part bumps again, and
    // parts other than these five are skipped. The CountDao updates name no part: each sets one
    // line part's transaction id (countCollections the summary's, countLines the points', ...).
    bumps.forEach { (linePart, bumpedIds) ->
        when(linePart) {
            ExploreLibrarySyncService.LinePart.SUMMARY -> transUpdateDao.countCollections(bumpedIds, transactionId)
            ExploreLibrarySyncService.LinePart.POINTS -> transUpdateDao.countLines(bumpedIds, transactionId)
            ExploreLibrarySyncService.LinePart.STAT -> transUpdateDao.countDeletes(bumpedIds, transactionId)
            ExploreLibrarySyncService.LinePart.DISPLAY -> transUpdateDao.countSymbols(bumpedIds, transactionId)
            ExploreLibrarySyncService.LinePart.SPORT -> transUpdateDao.countWaypoints(bumpedIds, transactionId)
            else -> {
                // no-op
            }
        }
    }
}
