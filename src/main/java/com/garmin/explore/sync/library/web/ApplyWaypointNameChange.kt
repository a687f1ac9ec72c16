/*
 * Applies the note part of a synced waypoint to the entity through the adapter with the
 * transaction id, passing null when there is no update.
 */
package com.garmin.explore.sync.library.web

import app.library.entity.WaypointEntity

class ApplyWaypointNameChange(
    private val adapter: CollectionDatabaseSyncAdapter,
    private val update: SyncWaypoint?,
    private val transactionId: Int
    ) {
    fun applyWaypointNameChange(dbInput: WaypointEntity) = adapter.updateWaypointWithSyncPart(dbInput, update?.note, transactionId)
}
