package ui.lineedit

import geomath.GeoPoint2d
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Optional

/** Flow that maps each line edit state to its optional selected place point. */
internal class SelectedPointFlow(
    private val upstream: Flow<LineEditState>
) : Flow<Optional<GeoPoint2d>> {

    /**
     * Each collect call wraps the new collector, giving exactly one Optional per upstream state.
     */
    override suspend fun collect(collector: FlowCollector<Optional<GeoPoint2d>>) {
        upstream.collect(SelectedPointCollector(collector))
    }
}

internal fun Flow<LineEditState>.selectedPointMap(): Flow<Optional<GeoPoint2d>> = SelectedPointFlow(this)
