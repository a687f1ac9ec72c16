package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService
import java.util.Date

/**
 * What a device sync does with one part of an item once the device's digest entry for it has been
 * compared with the stored part.
 */
enum class DigestOperation {
    /** The device's part is newer, or the phone has none: ask the device for it. */
    RequestTheirs,

    /** The stored part is newer: give it the current transaction id, so the device reads it. */
    BumpTransactionID,

    /** Both sides hold the same edit. */
    None;

    companion object {
        /**
         * Compares the device's edit time of a part with the stored one. With [realEditWins], an
         * edit the user made wins over a derived one (computed or imported) whatever their times;
         * otherwise, and when both are of the same kind, the later edit wins.
         */
        fun resolve(
            theirEditTime: ExploreLibrarySyncService.EditTime,
            ourDate: Date?,
            ourIsDerived: Boolean,
            realEditWins: Boolean,
        ): DigestOperation {
            if (ourDate == null) {
                return RequestTheirs
            }
            if (realEditWins && theirEditTime.derived != ourIsDerived) {
                return if (ourIsDerived) RequestTheirs else BumpTransactionID
            }
            return when {
                theirEditTime.editDate.after(ourDate) -> RequestTheirs
                theirEditTime.editDate.before(ourDate) -> BumpTransactionID
                else -> None
            }
        }
    }
}
