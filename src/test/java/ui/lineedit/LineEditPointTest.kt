package ui.lineedit

import android.os.Parcel
import android.os.ParcelUuid
import com.garmin.explore.assets.Symbol
import com.garmin.fit.CoursePoint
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

    private fun roundTrip(point: LineEditPoint): LineEditPoint {
        val parcel = Parcel.obtain()
        point.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return LineEditPoint.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun anEditedPointSurvivesTheParcelWithItsCourseKind() {
        val base = LineEditPoint(
            uuid = ParcelUuid(UUID.randomUUID()),
            name = "Ridge",
            autoName = null,
            point = ParcelableGeoPoint2d(46.5, 7.25, GeoCoordinateSystem.WGS84),
            symbol = Symbol.BLUE_PIN,
            elevation = ParcelableLength(1200.0),
            layer = 2,
            fitType = CoursePoint.GENERIC,
        )
        assertEquals(base, roundTrip(base))
        // A shaping point has neither symbol nor elevation: both absent flags read back as null.
        val shaping = base.copy(name = null, symbol = null, elevation = null, fitType = CoursePoint.SHAPING)
        assertEquals(shaping, roundTrip(shaping))
    }
}
