/*
 * Checks how LineType.COURSE.toLibraryLinePoints turns a stored LineData points part into
 * LibraryLinePoints.GenericAndNamed. Generic positions and named points become course segments,
 * and stored routing modes are mapped. When there are no generic positions, the named points alone
 * make the single segment.
 */
package ui.collection

import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import com.garmin.sync.RoutingMode
import geo.GeoPacking
import geo.LongUnboxer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LibraryLinePointsTest {

    /**
     * Packs a latitude and longitude into the stored position format through GeoPacking with
     * LongUnboxer's instance.
     */
    private fun pack(latitude: Double, longitude: Double) = GeoPacking.pack(LongUnboxer.instance, latitude, longitude)

    @Test
    fun storedCourseLegWithShapePointsCountsAsCalculated() {
        // Five generic points at latitudes 45.00 to 45.04 in steps of 0.01; the named points are
        // the first and last, at indices 0 and 4.
        val generic = (0..4).map { pack(45.0 + it * 0.01, 7.0) }
        val data = LibraryLineDataProto.LineData.newBuilder().setPointsPart(
            PointsPart.newBuilder()
                .addAllPositions(generic)
                .addAllNamedPointPositions(listOf(generic.first(), generic.last()))
                .addAllNamedPointIndices(listOf(0, 4))
                .addAllRoutingMode(listOf(LibraryLineDataProto.RoutingMode.Straight))
        ).build()

        val points = LineType.COURSE.toLibraryLinePoints(data)

        assertTrue(points is LibraryLinePoints.GenericAndNamed)
        points as LibraryLinePoints.GenericAndNamed
        // The stored Straight mode comes back as Calculated for this leg, which has shape points
        // between its named ends.
        assertEquals(listOf(RoutingMode.Calculated), points.routingModes)
        assertEquals(5, points.courseSegments.single().size)
        assertEquals(45.04, points.namedPositions.last().latitude, 1e-6)
        // getPointCount gives 2, the named points, not the 5 generic positions.
        assertEquals(2, points.getPointCount())
    }

    @Test
    fun courseOfNamedPointsOnlyHasOneSegmentOverThem() {
        val named = (0..2).map { pack(45.0 + it * 0.01, 7.0) }
        val data = LibraryLineDataProto.LineData.newBuilder().setPointsPart(
            PointsPart.newBuilder().addAllNamedPointPositions(named)
        ).build()

        val points = LineType.COURSE.toLibraryLinePoints(data) as LibraryLinePoints.GenericAndNamed

        assertEquals(listOf(0, 2), points.namedPointsIndices)
        // With three named points and no generic positions, the one segment holds those three, and
        // the named indices are the first and last, 0 and 2.
        assertEquals(3, points.courseSegments.single().size)
    }
}
