/*
 * Merges one synced waypoint into its entity. The data part is applied first through the adapter,
 * then the note step is chained with selectNext. The entity is returned only when the final result
 * reports an update, otherwise null.
 */
package com.garmin.explore.sync.library.web

import app.library.entity.WaypointEntity
import com.garmin.explore.sync.websync.selectNext
import java.util.UUID

 class ApplyWaypointChange(
    private val changesByUuid: Map<UUID, SyncWaypoint>,
    private val adapter: CollectionDatabaseSyncAdapter,
    private val transactionId: Int
) {
    fun applyWaypointChange(
        uuid: UUID,
        dbInput: WaypointEntity?
    ): WaypointEntity? {
        // A missing entity becomes a default WaypointEntity carrying the uuid, so the lookup below
        // always has a key.
        val pair = dbInput ?: WaypointEntity().copy(uuid = uuid)
        val update = changesByUuid[pair.uuid]
        val firstChange =
            adapter.updateWaypointWithSyncPart(pair, update?.data, transactionId)
        val secondChange = ApplyWaypointNameChange(adapter, update, transactionId)
        return firstChange.selectNext(
            secondChange::applyWaypointNameChange
        ).run { if (this.updated) this.item else null }
    }
}
