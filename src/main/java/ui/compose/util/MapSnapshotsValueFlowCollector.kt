/*
 * Strips the length from every entry of the upstream map and emits a new map with the same keys
 * and files, null files included.
 */
package ui.compose.util

import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.UUID

class MapSnapshotsValueFlowCollector(
    private val downstream: FlowCollector<Map<UUID, File?>>,
) : FlowCollector<Map<UUID, Pair<File?, Long?>>> {

    override suspend fun emit(value: Map<UUID, Pair<File?, Long?>>) {
        downstream.emit(value.map { (uuid, fileAndLength) ->  uuid to fileAndLength.first }.toMap())
    }
}
