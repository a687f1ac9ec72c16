package ui.lineedit

import geomath.GeoPointConverter
import java.util.Optional
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Converts pointToDelete and wraps it in an Optional so a missing point can be emitted.
private class PointToDeleteFlow(private val upstream: Flow<LineEditState>) : Flow<Optional<Any>> {
    override suspend fun collect(collector: FlowCollector<Optional<Any>>) {
        // Conversion runs only for a non-null pointToDelete; every state still emits, so a cleared
        // point arrives as empty.
        upstream.collect { collector.emit(Optional.ofNullable(it.pointToDelete?.let { p -> GeoPointConverter.toGeoPoint2d(p) })) }
    }
}

internal fun Flow<LineEditState>.pointToDeleteMap(): Flow<Optional<Any>> = PointToDeleteFlow(this)
