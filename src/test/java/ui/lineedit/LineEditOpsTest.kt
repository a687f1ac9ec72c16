/*
 * Applies EditOperations to an OperationState and checks the points, the segments with their
 * routing modes, and the undo and redo stacks. Adding a point splits one segment into two, and
 * that can be undone and redone. Deleting the last point and then undoing the delete gives the
 * restored leg its old mode back.
 */
package ui.lineedit

import android.os.ParcelUuid
import com.garmin.fit.CoursePoint
import com.garmin.sync.RoutingMode
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineEditOpsTest {

    /**
     * All points lie on the equator and differ only by longitude, so their order along the course
     * is easy to read.
     */
    private fun point(lon: Double) = LineEditPoint(
        ParcelUuid(UUID.randomUUID()), null, null,
        ParcelableGeoPoint2d(0.0, lon, GeoCoordinateSystem.WGS84), null, null, fitType = CoursePoint.GENERIC,
    )

    @Test
    fun anAddedPointSplitsItsSegmentAndUndoAndRedoFollowIt() {
        val a = point(0.0)
        val c = point(2.0)
        val x = point(1.0)
        val start = OperationState(
            ParcelUuid(UUID.randomUUID()), listOf(a, c),
            listOf(CourseSegment(listOf(a.point, c.point), routingMode = RoutingMode.Straight)),
            null, null, null, emptyList(), emptyList(),
        )

        // Index 1 puts x between a and c. The two modes go to the new segments before and after x,
        // in that order.
        val added = start.applyOperation(AddPoint(null, 1, x, RoutingMode.Straight, RoutingMode.Calculated))
        assertEquals(listOf(a, x, c), added.namedPoints)
        assertEquals(listOf(a.point to x.point, x.point to c.point), added.courseSegments.map { it.startPoint to it.endPoint })
        assertEquals(listOf(RoutingMode.Straight, RoutingMode.Calculated), added.courseSegments.map { it.routingMode })
        assertTrue(added.canUndo())

        // A move is applied but kept off the undo stack.
        val moved = added.applyOperation(MovePoint(1, x, point(1.5), RoutingMode.Straight))
        assertEquals(1, moved.undoStack.size)

        // Undo is applied to the state from before the move, whose stack holds the add alone.
        val undone = added.undo()
        assertEquals(listOf(a, c), undone.namedPoints)
        assertEquals(listOf(a.point to c.point), undone.courseSegments.map { it.startPoint to it.endPoint })
        assertFalse(undone.canUndo())

        // After one undo and one redo, the points and both segments are back.
        val redone = undone.redo()
        assertEquals(listOf(a, x, c), redone.namedPoints)
        assertEquals(2, redone.courseSegments.size)
        // After one undo and one redo, nothing is left to redo.
        assertTrue(redone.redoStack.isEmpty())
    }

    @Test
    fun undoingTheDeletionOfTheLastPointRestoresTheModeOfItsLeg() {
        val a = point(0.0)
        val b = point(1.0)
        val start = OperationState(
            ParcelUuid(UUID.randomUUID()), listOf(a, b),
            listOf(CourseSegment(listOf(a.point, b.point), routingMode = RoutingMode.Calculated)),
            null, null, null, emptyList(), emptyList(),
        )

        // Undoing must bring back the single a-to-b segment with the Calculated mode it had at the
        // start.
        val undone = start.applyOperation(DeletePoint(null, 1, b, RoutingMode.Calculated, RoutingMode.Straight)).undo()
        assertEquals(listOf(RoutingMode.Calculated), undone.courseSegments.map { it.routingMode })
    }
}
