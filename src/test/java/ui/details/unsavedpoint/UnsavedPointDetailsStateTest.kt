/*
 * Round-trips the unsaved point state and the line-with-selection through parcels. It then checks
 * that the screen's generated arguments read the line back from a bundle and reject a bundle
 * without it.
 */
package ui.details.unsavedpoint

import android.os.Bundle
import android.os.Parcel
import android.os.ParcelUuid
import com.garmin.fit.CoursePoint
import geomath.GeoCoordinateSystem
import geomath.GeoDatum
import geomath.ParcelableGeoPoint2d
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.lineedit.LineEditPoint
import ui.settings.units.CoordinateFormat
import ui.settings.units.DistanceSystem

@RunWith(RobolectricTestRunner::class)
class UnsavedPointDetailsStateTest {

    /**
     * A shaping point with a null second argument and "Point 2" as the third.
     */
    private val point = LineEditPoint(
        ParcelUuid(UUID.randomUUID()), null, "Point 2",
        ParcelableGeoPoint2d(46.5, 7.25, GeoCoordinateSystem.WGS84), null, null, 0, CoursePoint.SHAPING,
    )

    /**
     * Writes, rewinds to 0, reads and then recycles this parcel, so each parcel is used once.
     */
    private fun <T> Parcel.readBack(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        write(this)
        setDataPosition(0)
        return read(this).also { recycle() }
    }

    @Test
    fun theUnsavedPointAndItsLineSurviveTheParcel() {
        // One state has every optional field set, using the last entries of each enum and false.
        // The other has all of them null, so both the set and the null branches are round-tripped.
        val settled = UnsavedPointDetailsState(point, GeoDatum.entries.last(), CoordinateFormat.entries.last(), DistanceSystem.entries.last(), false)
        val unset = UnsavedPointDetailsState(point, null, null, null, null)
        for (state in listOf(settled, unset)) {
            assertEquals(state, Parcel.obtain().readBack({ state.writeToParcel(it, 0) }, UnsavedPointDetailsState::createFromParcel))
        }

        // The two points differ only in course point type, and index 1 is the selection.
        val line = ParcelableLineEditPointsWithSelected(listOf(point, point.copy(fitType = CoursePoint.GENERIC)), 1)
        val restored = Parcel.obtain().readBack({ line.writeToParcel(it, 0) }, ParcelableLineEditPointsWithSelected::createFromParcel)
        assertEquals(line.linePoints, restored.linePoints)
        assertEquals(1, restored.selected)
    }

    @Test
    fun theScreenReadsItsLineFromItsArgumentsAndNeedsIt() {
        val line = ParcelableLineEditPointsWithSelected(listOf(point), 0)
        val bundle = Bundle().apply { putParcelable("parcelableLineEditPointsWithSelected", line) }
        // assertSame shows the arguments return the very instance the bundle holds, with no parcel
        // copy made.
        assertSame(line, UnsavedPointDetailsFragmentArgs.fromBundle(bundle).parcelableLineEditPointsWithSelected)
        // A bundle without the key throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { UnsavedPointDetailsFragmentArgs.fromBundle(Bundle()) }
    }
}
