package ui.lineedit

import com.garmin.sync.RoutingMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that maps each line edit state to its routing mode. */
internal class RoutingModeStreamFlow(
    private val upstream: Flow<LineEditState>
) : Flow<RoutingMode> {

    /**
     * Each collect call wraps the new collector and restarts the upstream for that collector.
     */
    override suspend fun collect(collector: FlowCollector<RoutingMode>) {
        upstream.collect(RoutingModeStreamCollector(collector))
    }
}

internal fun Flow<LineEditState>.routingModeMap(): Flow<RoutingMode> = RoutingModeStreamFlow(this)
