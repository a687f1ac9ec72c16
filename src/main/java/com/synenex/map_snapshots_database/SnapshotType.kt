package com.synenex.map_snapshots_database

/**
 * What a snapshot shows: a collection's items or an activity's track; stored by [id].
 */
enum class SnapshotType(val id: Int) {
    COLLECTION(0),
    ACTIVITY(1)
}
