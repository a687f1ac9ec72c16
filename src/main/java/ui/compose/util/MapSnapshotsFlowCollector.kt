/*
 * For each upstream list of snapshot collections, builds a map from UUID to the snapshot file and
 * its size, and emits that map downstream.
 */
package ui.compose.util

import com.synenex.map_snapshots_database.MapSnapshotCollectionEntity
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.UUID

class MapSnapshotsFlowCollector(
    private val downstream: FlowCollector<Map<UUID, Pair<File?, Long?>>>,
    private val helper: SavedTabHelper,
) : FlowCollector<List<MapSnapshotCollectionEntity>> {

    override suspend fun emit(value: List<MapSnapshotCollectionEntity>) {
        // A null file from getSnapshotFile gives a null length. If a UUID appears more than once,
        // only the last collection's entry is kept.
        val mapSnapshots = value.associate { mapSnapshotCollection ->
            val snapshotFile = helper.getSnapshotFile(mapSnapshotCollection.uuid)
            mapSnapshotCollection.uuid to (snapshotFile to snapshotFile?.length())
        }

        downstream.emit(mapSnapshots)
    }
}
