/*
 * Turns line edit states into the map settings visibility flag; collect subscribes upstream and
 * the inner collector forwards isMapSettingsShown for each state.
 */
package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Checks map settings visibility
 */
class MapSettingsVisibilityMap(
    private val upstream: Flow<LineEditState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(Collector(collector))

    private class Collector(private val downstream: FlowCollector<Boolean>) : FlowCollector<LineEditState> {
        override suspend fun emit(value: LineEditState) {
            downstream.emit(value.isMapSettingsShown)
        }
    }
}

/**
 * Wraps the receiver, so nothing is collected until the result is collected.
 */
internal fun Flow<LineEditState>.mapSettingsVisibilityMap(): Flow<Boolean> = MapSettingsVisibilityMap(this)
