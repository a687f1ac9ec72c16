/*
 * Wraps an upstream state flow so that each collector gets only states whose showHelp is false,
 * because every collect call sends upstream values through a new
 * InvalidZoomLevelFilterNotCollector.
 */
package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InvalidZoomLevelFilterNotFlow(
    private val upstream: Flow<LineEditState>
) : Flow<LineEditState> {
    override suspend fun collect(collector: FlowCollector<LineEditState>) {
        upstream.collect(InvalidZoomLevelFilterNotCollector(collector))
    }
}

internal fun Flow<LineEditState>.invalidZoomLevelFilterNot(): Flow<LineEditState> = InvalidZoomLevelFilterNotFlow(this)
