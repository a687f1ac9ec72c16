/*
 * Adapts a native line overlay and its native data source to the MapOverlay.LineOverlay
 * interfaces. A LineDataSourceAdapter is filled with points, per-line positions, segment
 * attributes and visible ranges. Handing it to setDataSource passes its wrapped native source to
 * the overlay. Points and rectangles are converted into the given coordinate system before
 * reaching native code.
 */
package com.garmin.mapengine

import com.garmin.mapengine.MapOverlay.LineOverlay.LineDataSource
import com.garmin.nativemapengine.GlLineOverlayDataSource
import com.garmin.nativemapengine.MapLineOverlay
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.MapViewSpec
import geomath.SegmentedLine

internal  class LineOverlayAdapter(val nativeOverlay: MapLineOverlay):
    MapOverlay.LineOverlay {

    /**
     * Kept so getDataSource returns the same wrapper that was set, since the native overlay only
     * receives the unwrapped source.
     */
    private var dataSource: LineDataSource? = null

    override fun setVisible(visible: Boolean) {
        nativeOverlay.setHidden(visible)
    }

    override fun getDataSource(): LineDataSource? = dataSource

    override fun setDataSource(lineDataSource: LineDataSource?) {
        dataSource = lineDataSource
        // A source that is not a LineDataSourceAdapter yields null from the safe cast. The native
        // overlay then gets null, while getDataSource still returns the object that was set.
        nativeOverlay.setDataSource((lineDataSource as? LineDataSourceAdapter)?.nativeDataSource)
    }

    override fun refresh() {
        nativeOverlay.removeAll()
    }

    override fun setStyle(info: MapLineInfo, id: Int) {
        val nativeInfo = info.toGlLineOverlayLineInfo()
        nativeOverlay.addLine(nativeInfo, id)
    }

    override fun setLineStyle(id: Int) {
        nativeOverlay.removeLine(id)
    }

	internal class LineDataSourceAdapter(val nativeDataSource: GlLineOverlayDataSource) :
    LineDataSource {
        override fun addPoints(
            size: Int,
            vertexList: List<GeoPoint2d>,
            geoCoordinateSystem: GeoCoordinateSystem
        ) {
            // Each vertex is converted and the result copied into an ArrayList for the native
            // call; size is passed through unchanged.
            nativeDataSource.appendPoints(ArrayList(vertexList.map { it.toGeoPoint(geoCoordinateSystem) }), size)
        }

        override fun addSegmentedLine(
            segmentedLine: SegmentedLine,
            lineId: Int,
            geoCoordinateSystem: GeoCoordinateSystem
        ) {
            // Positions and segment lengths go over as separate lists for the same lineId, so
            // their order must stay aligned.
            nativeDataSource.setPointsForLine(ArrayList(segmentedLine.getPositions().map { it.toGeoPoint(geoCoordinateSystem) }),
                ArrayList(segmentedLine.getSegmentLengths()),
                lineId)
        }

        override fun addLines(first: Int, last: Int, attributes: Set<*>) {
            val nativeAttributes = attributes.map {
                // Every element must be a MapViewSpec; any other element makes the cast throw
                // ClassCastException and nothing is sent.
                LineAttributeMapper.toNativeLineAttributes(it as MapViewSpec)
            }
            nativeDataSource.setLineSegmentAttributes(first, last, ArrayList(nativeAttributes))
        }

        override fun setBounds(polyId: Int, minIndex: Int, maxIndex: Int, numSegments: Int) {
            nativeDataSource.setLineSegmentVisibleRange(polyId, minIndex, maxIndex, numSegments)
        }


        override fun findIntersections(rect: GeoRect2, geoCoordinateSystem: GeoCoordinateSystem): HashSet<Int> {
            val geoRect = rect.toGeoRect(geoCoordinateSystem)
            // Returns the ids of lines whose geometry meets the converted rectangle.
            return nativeDataSource.getLinesIntersectingRect(geoRect)
        }
    }
}
