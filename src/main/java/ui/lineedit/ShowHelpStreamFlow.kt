package ui.lineedit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow that maps each line edit state to whether help should be shown. */
internal class ShowHelpStreamFlow(
    private val upstream: Flow<LineEditState>
) : Flow<Boolean> {

    /**
     * Each collect call wraps the new collector, so every collector restarts the upstream.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ShowHelpStreamCollector(collector))
    }
}

internal fun Flow<LineEditState>.showHelpMap(): Flow<Boolean> = ShowHelpStreamFlow(this)
