package com.garmin.explore.sync.websync

import java.util.Date

/**
 * Resolves the synchronization action from the comparison of edit times.
 */
object SyncTimeComparator {

    /**
     * Converts the date to whole seconds since the epoch.
     */
    fun Date.toUnixSeconds() = time / 1000L

    /**
     * Compares at whole-second precision, so times that differ only in milliseconds count as
     * equal. For example, 1500 ms and 1999 ms both become 1 s and give 0.
     */
    private fun compareTimes(theirEditTime: Date, queuedEditTime: Date): Int {
        val thisEpochSeconds = theirEditTime.toUnixSeconds()
        val thatEpochSeconds = queuedEditTime.toUnixSeconds()
        return when {
            thisEpochSeconds < thatEpochSeconds -> -1
            thisEpochSeconds == thatEpochSeconds -> 0
            else -> 1
        }
    }

    /**
     * Compares two times for synchronize data.
     */
    fun compareData(
        theirEditDate: Date,
        ourDeleted: Boolean,
        ourEditTime: Date?,
        theirDeleted: Boolean): SyncDataComparision =
        SyncDataComparision(
            uuid = theirEditDate,
            localInstant = ourEditTime,
            action = resolveUpdateAction(ourDeleted, theirDeleted, theirEditDate, ourEditTime)
        )

    /**
     * Compares two times and then return the action to take on synchronization.
     */
    fun resolveUpdateAction(
        ourDeleted: Boolean,
        theirDeleted: Boolean,
        theirUuid: Date,
        ourEditTime: Date?
    ) =
        when (ourEditTime) {
            // With no local edit time, the remote copy is always applied.
            null -> SyncDataComparision.Action.UPDATE
            else -> when (compareTimes(ourEditTime, theirUuid)) {
                -1 -> SyncDataComparision.Action.UPDATE
                0 -> when {
                    // If our modified time is equal, but the other is marked as deleted, we need
                    // to apply their delete
                    theirDeleted && !ourDeleted -> SyncDataComparision.Action.UPDATE
                    else -> SyncDataComparision.Action.IGNORE
                }
                else -> SyncDataComparision.Action.IGNORE
            }
        }

    /**
     * Compares the different times for synchronization and returns the resulting comparison.
     */
    fun compareDigest(
        theirUuid: Date?,
        ourDeleted: Boolean,
        ourModifiedTime: Date?,
        theirDeleted: Boolean): SyncDigestComparison =
        SyncDigestComparison(
            uuid = theirUuid,
            localInstant = ourModifiedTime,
            action = resolveDigestAction(ourDeleted, theirDeleted, theirUuid, ourModifiedTime)
        )

    /**
     * Compare the time stamps and return the action result on update.
     */
    fun resolveDigestAction(
        ours: Boolean,
        theirs: Boolean,
        theirUuid: Date?,
        ourModifiedTime: Date?
    ) =
        if (theirUuid != null && ourModifiedTime != null) {
            // The first argument is our time. If ours is older, fetch theirs. If ours is newer,
            // bump the transaction id. If they are in the same second, fall through to the delete
            // check.
            when (SyncTimeComparator.compareTimes(ourModifiedTime, theirUuid)) {
                -1 -> SyncDigestComparison.Action.REQUEST_THEIRS
                1 -> SyncDigestComparison.Action.BUMP_TRANSACTION_ID
                else -> {
                    // If our modified time is equal, but the other is marked as deleted, we need
                    // to apply their delete
                    if (theirs && !ours) {
                        SyncDigestComparison.Action.REQUEST_THEIRS
                    } else {
                        SyncDigestComparison.Action.IGNORE
                    }
                }
            }
        } else if (ourModifiedTime == null && theirUuid != null) {
            // The item has a remote time but no local time, so the remote copy is requested.
            SyncDigestComparison.Action.REQUEST_THEIRS
        } else {
            // Covers a missing remote time, including when both times are null. No action is
            // taken.
            SyncDigestComparison.Action.IGNORE
        }
}
