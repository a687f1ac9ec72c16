/*
 * Applies one queued MapLineController operation to a line overlay and its data source by
 * branching on the operation's subtype. Add and replace only restyle the overlay by line id. Line
 * data, bounds and attribute operations write into the data source. Removal restyles the id and
 * then stores an empty segmented line under it. MapLineController builds one applier per
 * doMapThreadWork call that finds a data source, and uses it to drain its queue on the map thread.
 */
package com.garmin.mapengine

import com.garmin.mapengine.MapOverlay.LineOverlay
import com.garmin.mapengine.MapOverlay.LineOverlay.LineDataSource
import geomath.GeoCoordinateSystem
import geomath.SegmentedLine

/**
 * Applies a single operation to the provided overlay and data source.
 */
class OperationApplier(
    private val overlay: LineOverlay,
    private val mapCoordinateSystem: GeoCoordinateSystem,
    private val dataSource: LineDataSource
) {
    fun applyOperation(operation: MapLineController.Operation) {
        when (operation) {

            is MapLineController.Operation.ReplaceLineOperation ->
                overlay.setStyle(operation.line, operation.line.lineId)

            is MapLineController.Operation.AddLineOperation ->
                overlay.setStyle(operation.line, operation.line.lineId)

            is MapLineController.Operation.LineDataOperation -> {
                // A line with no positions is skipped, so the data source is not called for that
                // index.
                operation.lineData.forEach { indexedLine ->
                    if (indexedLine.segmentedLine.getPositions().isNotEmpty()) {
                        dataSource.addSegmentedLine(
                            indexedLine.segmentedLine,
                            indexedLine.index,
                            mapCoordinateSystem
                        )
                    }
                }
            }

            is MapLineController.Operation.RemoveLineOperation -> {
                overlay.setLineStyle(operation.lineId)
                // The line id is used as the data-source index, and an empty line is written
                // there.
                dataSource.addSegmentedLine(
                    SegmentedLine.empty(),
                    operation.lineId,
                    mapCoordinateSystem
                )
            }

            is MapLineController.Operation.BoundsOperation ->
                dataSource.setBounds(
                    operation.left, operation.right,
                    operation.top, operation.bottom
                )

            is MapLineController.Operation.AttributesOperation ->
                dataSource.addLines(operation.start, operation.end, operation.attributes)
        }
    }
}
