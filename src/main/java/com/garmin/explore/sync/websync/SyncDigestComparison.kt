package com.garmin.explore.sync.websync

import java.util.Date

/**
 * The result of comparing a digest entry's remote edit time with the local one (see
 * [SyncTimeComparator.compareDigest]): the remote time, the local time and what to do with the item.
 */
data class SyncDigestComparison(val uuid: Date?, val localInstant: Date?, val action: Action) {
    enum class Action { REQUEST_THEIRS, BUMP_TRANSACTION_ID, IGNORE }
}
