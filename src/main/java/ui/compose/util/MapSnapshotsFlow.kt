/*
 * Turns a flow of map snapshot collection lists into a flow of maps from each collection's UUID to
 * its snapshot file and that file's length. Each emitted list is handled by
 * MapSnapshotsFlowCollector.
 */
package ui.compose.util

import com.synenex.map_snapshots_database.MapSnapshotCollectionEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.UUID

class MapSnapshotsFlow(
    private val upstream: Flow<List<MapSnapshotCollectionEntity>>,
    private val helper: SavedTabHelper,
) : Flow<Map<UUID, Pair<File?, Long?>>> {

    override suspend fun collect(collector: FlowCollector<Map<UUID, Pair<File?, Long?>>>) {
        upstream.collect(
            MapSnapshotsFlowCollector(
                downstream = collector,
                helper = helper,
            )
        )
    }
}
