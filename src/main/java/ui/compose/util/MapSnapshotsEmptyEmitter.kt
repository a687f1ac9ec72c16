/*
 * Emits a single empty snapshot map to the given collector, then returns.
 */
package ui.compose.util

import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import java.util.UUID

suspend fun emitEmptySnapshots(collector: FlowCollector<Map<UUID, Pair<File?, Long?>>>) {
    collector.emit(emptyMap())
}
