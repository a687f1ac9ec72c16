package com.garmin.explore.sync.websync

import java.util.Date

/**
 * The result of comparing a remote part's edit time with the local one (see
 * [SyncTimeComparator.compareData]): the remote time, the local time and what to do with the part.
 */
data class SyncDataComparision(val uuid: Date, val localInstant: Date?, val action: Action) {
    enum class Action { UPDATE, IGNORE }
}
