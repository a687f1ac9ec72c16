/*
 * Drops empty optionals from a stream of course segment lists and forwards present ones unchanged;
 * collect wraps the downstream collector so the check runs per emission.
 */
package ui.lineedit

import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Doesn't emit empty optionals.
 */
class OperationStateStreamFilter(
    private val upstream: Flow<Optional<List<CourseSegment>>>,
) : Flow<Optional<List<CourseSegment>>> {

    override suspend fun collect(collector: FlowCollector<Optional<List<CourseSegment>>>) =
        upstream.collect(Collector(collector))

    private class Collector(
        private val downstream: FlowCollector<Optional<List<CourseSegment>>>
    ) : FlowCollector<Optional<List<CourseSegment>>> {
        override suspend fun emit(value: Optional<List<CourseSegment>>) {
            // Only the optional's presence is checked: a present but empty list still passes.
            if (value.isPresent) {
                downstream.emit(value)
            }
        }
    }
}

/**
 * Extension that wraps the receiver; no upstream work starts until the result is collected.
 */
internal fun Flow<Optional<List<CourseSegment>>>.operationStateFilter(): Flow<Optional<List<CourseSegment>>> = OperationStateStreamFilter(this)
