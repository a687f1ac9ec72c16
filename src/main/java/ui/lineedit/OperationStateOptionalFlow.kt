/*
 * Maps every upstream LineEditState to one Optional of its operation's course segments, so states
 * without an operation state still emit, as an empty Optional.
 */
package ui.lineedit

import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Extracts courseSegments wrapped in Optional so null can propagate through the stream.
private class OperationStateOptionalFlow(private val upstream: Flow<LineEditState>) : Flow<Optional<List<CourseSegment>>> {
    override suspend fun collect(collector: FlowCollector<Optional<List<CourseSegment>>>) {
        // Optional.ofNullable is needed because Optional.of would throw when operationState is
        // null.
        upstream.collect { collector.emit(Optional.ofNullable(it.operationState?.courseSegments)) }
    }
}

internal fun Flow<LineEditState>.operationStateMap(): Flow<Optional<List<CourseSegment>>> = OperationStateOptionalFlow(this)
