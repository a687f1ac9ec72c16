/*
 * Round-trips LineEditPoint and the EditOperation types through an Android Parcel and expects
 * equal objects back. It covers a fully filled point, a shaping point with no name, symbol or
 * elevation, and a history holding each kind of operation.
 */
package ui.lineedit

import android.os.Parcel
import android.os.ParcelUuid
import com.garmin.explore.assets.Symbol
import com.garmin.fit.CoursePoint
import com.garmin.sync.RoutingMode
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import geomath.ParcelableLength
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LineEditPointTest {

    private val point = LineEditPoint(
        uuid = ParcelUuid(UUID.randomUUID()),
        name = "Ridge",
        autoName = null,
        point = ParcelableGeoPoint2d(46.5, 7.25, GeoCoordinateSystem.WGS84),
        symbol = Symbol.BLUE_PIN,
        elevation = ParcelableLength(1200.0),
        layer = 2,
        fitType = CoursePoint.GENERIC,
    )

    /**
     * Writes at offset 0 and rewinds so reading starts at the beginning. The parcel is recycled
     * only after the copy is made.
     */
    private fun roundTrip(point: LineEditPoint): LineEditPoint {
        val parcel = Parcel.obtain()
        point.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return LineEditPoint.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun anEditedPointSurvivesTheParcelWithItsCourseKind() {
        val base = point
        assertEquals(base, roundTrip(base))
        // A shaping point has neither symbol nor elevation: both absent flags read back as null.
        val shaping = base.copy(name = null, symbol = null, elevation = null, fitType = CoursePoint.SHAPING)
        assertEquals(shaping, roundTrip(shaping))
    }

    @Test
    fun theUndoHistorySurvivesTheParcel() {
        val moved = point.copy(point = ParcelableGeoPoint2d(46.6, 7.3, GeoCoordinateSystem.WGS84), fitType = CoursePoint.SHAPING)
        // Covers AddPoint, MovePoint, EditPoint and two DeletePoints, one with a null first value,
        // so both the set and the absent case of that field are read back.
        val history: List<EditOperation> = listOf(
            AddPoint(null, 1, point, RoutingMode.Calculated, RoutingMode.Straight),
            MovePoint(1, point, moved, RoutingMode.Straight),
            EditPoint(1, moved, point, RoutingMode.Calculated),
            DeletePoint(1, 1, point, RoutingMode.Straight, RoutingMode.Calculated),
            DeletePoint(null, 0, moved, RoutingMode.Calculated, RoutingMode.Calculated),
        )
        val parcel = Parcel.obtain()
        // The list is written with each element's class name, so reading needs a class loader that
        // can find the EditOperation subtypes.
        parcel.writeParcelableList(history, 0)
        parcel.setDataPosition(0)
        val restored = parcel.readParcelableList(mutableListOf<EditOperation>(), EditOperation::class.java.classLoader)
        parcel.recycle()
        assertEquals(history, restored)
    }
}
