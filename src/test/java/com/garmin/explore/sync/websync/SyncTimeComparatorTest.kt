/*
 * Calls the comparator's digest and data checks directly with millisecond dates and checks each
 * resulting action. The cases cover which side's newer edit wins, what a missing date on either
 * side means, and how a pair within the same second is treated.
 */
package com.garmin.explore.sync.websync

import com.garmin.explore.sync.websync.SyncDigestComparison.Action.BUMP_TRANSACTION_ID
import com.garmin.explore.sync.websync.SyncDigestComparison.Action.IGNORE
import com.garmin.explore.sync.websync.SyncDigestComparison.Action.REQUEST_THEIRS
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which side of a web sync wins, by edit times compared to the second. */
class SyncTimeComparatorTest {
    /**
     * Arguments pass through in the comparator's order: remote date, local deleted flag, local
     * date, remote deleted flag. A null time stays null.
     */
    private fun digest(theirs: Long?, ourDeleted: Boolean, ours: Long?, theirDeleted: Boolean) =
        SyncTimeComparator.compareDigest(theirs?.let(::Date), ourDeleted, ours?.let(::Date), theirDeleted).action

    @Test
    fun digestAsksForTheNewerRemoteAndBumpsTheNewerLocal() {
        assertEquals(REQUEST_THEIRS, digest(5_000, false, 4_000, false))
        // 4 000 and 5 000 ms fall in different seconds, so the newer local side decides.
        assertEquals(BUMP_TRANSACTION_ID, digest(4_000, false, 5_000, false))
        assertEquals(REQUEST_THEIRS, digest(4_000, false, null, false))
        // With no remote date, nothing is asked for.
        assertEquals(IGNORE, digest(null, false, 4_000, false))
        // Within the same second only a remote delete of a live local item is asked for.
        assertEquals(IGNORE, digest(4_100, false, 4_900, false))
        assertEquals(REQUEST_THEIRS, digest(4_100, false, 4_900, true))
    }

    @Test
    fun dataIsAppliedWhenNoLocalEditOrAnOlderOne() {
        assertEquals(SyncDataComparision.Action.UPDATE, SyncTimeComparator.compareData(Date(5_000), false, null, false).action)
        assertEquals(SyncDataComparision.Action.UPDATE, SyncTimeComparator.compareData(Date(5_000), false, Date(3_000), false).action)
        // 5 000 and 5 500 ms both fall in second 5, so a local edit in that same second keeps the
        // local data.
        assertEquals(SyncDataComparision.Action.IGNORE, SyncTimeComparator.compareData(Date(5_000), false, Date(5_500), false).action)
    }
}
