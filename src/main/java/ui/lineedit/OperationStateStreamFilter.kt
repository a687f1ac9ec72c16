package ui.lineedit

import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Doesn't emit empty optionals.
 */
class OperationStateStreamFilter(
    private val upstream: Flow<Optional<OperationState>>,
) : Flow<Optional<OperationState>> {

    override suspend fun collect(collector: FlowCollector<Optional<OperationState>>) =
        upstream.collect(Collector(collector))

    private class Collector(
        private val downstream: FlowCollector<Optional<OperationState>>
    ) : FlowCollector<Optional<OperationState>> {
        override suspend fun emit(value: Optional<OperationState>) {
            // Present optionals are forwarded still wrapped, so downstream keeps the Optional
            // type; empty ones are dropped without any emission.
            if (value.isPresent) {
                downstream.emit(value)
            }
        }
    }
}
