/*
 * Checks LocationInfo.fromLocationFix. Given a point, it yields a 3D fix whose speed, elevation
 * and course carry the same numbers in their parcelable types. Given no point, the fix type is
 * null. info() builds each LocationInfo on an empty "gps" Location, so the point is the only input
 * that varies.
 */
package ui.messages.entry

import android.location.Location
import com.garmin.explore.devicedefs.smart.GpsFixType
import geomath.GeoPoint2d
import geomath.ParcelableLength
import geomath.ParcelablePlaneAngle
import geomath.ParcelableSpeed
import location.ExploreLocationManager
import location.LocationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rf.Distance
import rf.Speed

@RunWith(RobolectricTestRunner::class)
class MessageLocationInfoTest {
    @Test
    fun aFixCarriesItsSpeedElevationAndCourseAndNoPointMeansNoFix() {
        fun info(point: GeoPoint2d?) = LocationInfo(
            Location("gps"), point, Speed(1.5), Distance(800.0), null,
            ExploreLocationManager.SpeedState.Stationary, units.Angle(1.0)
        ).fromLocationFix()

        // Speed 1.5, elevation 800.0 and angle 1.0 are passed through with their numbers
        // unchanged.
        val fix = info(GeoPoint2d(45.0, 7.0))
        assertEquals(GpsFixType.THREE_D, fix.fixType)
        assertEquals(ParcelableSpeed(1.5), fix.speed)
        assertEquals(ParcelableLength(800.0), fix.elevation)
        assertEquals(ParcelablePlaneAngle(1.0), fix.course)
        // Only the missing point differs from the case above, so the missing point alone makes the
        // fix type null.
        assertNull(info(null).fixType)
    }
}
