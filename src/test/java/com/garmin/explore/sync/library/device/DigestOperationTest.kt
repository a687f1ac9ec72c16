/*
 * Checks DigestOperation.resolve and UpdateOperation.resolve by comparing the other side's
 * EditTime with the local edit date and derived flag, using one earlier and one later time.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.EditTime
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The device sync's digest rule: which side's part of an item wins.
 */
class DigestOperationTest {
    private val earlier = Date(1_000)
    private val later = Date(2_000)

    @Test
    fun laterEditWinsAndAMissingPartIsRequested() {
        assertEquals(DigestOperation.RequestTheirs, DigestOperation.resolve(EditTime(later, false), earlier, false, true))
        assertEquals(DigestOperation.BumpTransactionID, DigestOperation.resolve(EditTime(earlier, false), later, false, true))
        // Equal times on both sides need nothing from either side.
        assertEquals(DigestOperation.None, DigestOperation.resolve(EditTime(later, false), later, false, true))
        // A null local date means the part is missing here, so theirs is requested whatever their
        // time.
        assertEquals(DigestOperation.RequestTheirs, DigestOperation.resolve(EditTime(earlier, false), null, false, true))
        assertEquals(UpdateOperation.Ignore, UpdateOperation.resolve(EditTime(earlier, false), later, false))
    }

    @Test
    fun aUserEditWinsOverADerivedOneWhateverTheirTimes() {
        assertEquals(DigestOperation.BumpTransactionID, DigestOperation.resolve(EditTime(later, true), earlier, false, true))
        // Their earlier non-derived edit beats a later local derived one, and UpdateOperation
        // below applies the same rule.
        assertEquals(DigestOperation.RequestTheirs, DigestOperation.resolve(EditTime(earlier, false), later, true, true))
        assertEquals(UpdateOperation.Update, UpdateOperation.resolve(EditTime(earlier, false), later, true))
    }
}
