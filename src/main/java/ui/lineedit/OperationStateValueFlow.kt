package ui.lineedit

import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Unwraps the Optional to its value; an empty Optional fails with NoSuchElementException.
private class OperationStateValueFlow(private val upstream: Flow<Optional<List<CourseSegment>>>) : Flow<List<CourseSegment>> {
    override suspend fun collect(collector: FlowCollector<List<CourseSegment>>) {
        // Upstream must never emit an empty Optional here; the exception escapes collect and ends
        // this flow.
        upstream.collect { collector.emit(it.get()) }
    }
}

internal fun Flow<Optional<List<CourseSegment>>>.operationStateMapNonNull(): Flow<List<CourseSegment>> = OperationStateValueFlow(this)
