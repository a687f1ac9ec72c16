/*
 * Turns a state flow into a Boolean flow of isAboveCorrectZoomLevel values; each collect call
 * starts a new upstream collection through InvalidZoomLevelMapCollector.
 */
package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InvalidZoomLevelMapFlow(
    private val upstream: Flow<LineEditState>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(InvalidZoomLevelMapCollector(collector))
    }
}

internal fun Flow<LineEditState>.invalidZoomLevelMap(): Flow<Boolean> = InvalidZoomLevelMapFlow(this)
