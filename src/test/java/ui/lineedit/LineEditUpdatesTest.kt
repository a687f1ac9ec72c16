/*
 * Applies PositionUpdate and RouteUpdate, each built from one LineEditAction and called as a
 * function on a state, and checks the fields they set.
 */
package ui.lineedit

import geomath.GeoPoint2d
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineEditUpdatesTest {

    private val initial = LineEditState.createInitialState(isHelpEnabled = false, disableTooltip = false)

    @Test
    fun projectionAndDeletePinReduceIntoTheState() {
        // The centre's latitude and longitude and the scale come straight from the action, and
        // each is checked on its own.
        val moved = PositionUpdate(LineEditAction.UpdateProjectionSettings(GeoPoint2d(45.0, 10.0), 2f))(initial)
        assertEquals(45.0, moved.mapCenter!!.latitude, 1e-9)
        assertEquals(10.0, moved.mapCenter!!.longitude, 1e-9)
        assertEquals(2f, moved.mapScale)

        val pinned = RouteUpdate(LineEditAction.UpdateDeletePoint(GeoPoint2d(1.0, 2.0)))(moved)
        assertEquals(2.0, pinned.pointToDelete!!.longitude, 1e-9)
        // A null point clears the delete pin again.
        assertNull(RouteUpdate(LineEditAction.UpdateDeletePoint(null))(pinned).pointToDelete)
    }
}
