/*
 * Derives a flow of UUID-to-snapshot-file maps from the upstream UUID-to-file-and-length maps,
 * dropping the lengths. Each upstream emission produces exactly one downstream emission.
 */
package ui.compose.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.UUID

class MapSnapshotsValueFlow(
    private val upstream: Flow<Map<UUID, Pair<File?, Long?>>>,
) : Flow<Map<UUID, File?>> {

    override suspend fun collect(collector: FlowCollector<Map<UUID, File?>>) {
        upstream.collect(
            MapSnapshotsValueFlowCollector(
                downstream = collector,
            )
        )
    }
}
