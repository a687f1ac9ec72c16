/*
 * Builds a full LineEditState around an OperationState with three segments, one of them without
 * points. It checks the course length and a Parcel round trip.
 */
package ui.lineedit

import android.os.Parcel
import android.os.ParcelUuid
import com.garmin.fit.CoursePoint
import com.garmin.sync.RoutingMode
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineEditStateTest {

    private fun at(lat: Double, lon: Double) = ParcelableGeoPoint2d(lat, lon, GeoCoordinateSystem.WGS84)

    private fun point(lat: Double, lon: Double) = LineEditPoint(
        ParcelUuid(UUID.randomUUID()), null, null, at(lat, lon), null, null, fitType = CoursePoint.GENERIC,
    )

    @Test
    fun anEditedCourseSurvivesTheParcelAndMeasuresItsSegments() {
        val a = point(0.0, 0.0)
        val b = point(0.0, 1.0)
        // The filled segments run from 0° to 0.5° and from 0.5° to 1° of longitude. totalLength
        // must therefore come to 40,040,000 / 360, about 111,222 m, within 1 m. The selection, the
        // edit fields and the undo entry are set so that the parcel carries each of them, not just
        // defaults.
        val operation = OperationState(
            uuid = ParcelUuid(UUID.randomUUID()),
            namedPoints = listOf(a, b),
            courseSegments = listOf(
                CourseSegment(listOf(a.point, at(0.0, 0.5)), routingMode = RoutingMode.Calculated),
                CourseSegment(null, routingMode = RoutingMode.Straight),
                CourseSegment(listOf(at(0.0, 0.5), b.point), routingMode = RoutingMode.Calculated),
            ),
            selected = 1,
            editedPoint = null,
            originalEditedPoint = a,
            undoStack = listOf(AddPoint(0, 1, b, RoutingMode.Calculated, RoutingMode.Calculated)),
            redoStack = emptyList(),
        )
        // A segment with no points adds nothing: the course is one degree of the equator long.
        assertEquals(40040_000.0 / 360, operation.totalLength, 1.0)

        // Map centre and scale are set so the parcel also carries these optional fields.
        val state = LineEditState.createInitialState(isHelpEnabled = true, disableTooltip = false)
            .copy(operationState = operation, mapCenter = at(0.0, 0.5), mapScale = 2f)
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // Read back through CREATOR from position 0, the same way LineEditPoint is read in its own
        // test.
        val restored = LineEditState.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(state, restored)
        // With zero tolerance, the restored course must measure exactly as long as the original.
        assertEquals(operation.totalLength, restored.operationState!!.totalLength, 0.0)
    }
}
