package ui.map

import com.synenex.map_snapshots_database.SnapshotType
import java.util.UUID

/**
 * A snapshot that [MapSnapshotGeneratorCollectionsObserver] is to render: a new one for an item
 * without a stored snapshot, or an update of a stored one that is marked dirty.
 */
sealed class MapSnapshotRequest {
    data class GenerateNewSnapshot(val uuid: UUID, val type: SnapshotType) : MapSnapshotRequest()
    data class UpdateSnapshot(val uuid: UUID, val type: SnapshotType) : MapSnapshotRequest()
}
