/*
 * Parses a position details query into parameters, then writes them to a parcel, reads them back
 * and compares the copy with the original. It also checks that a query missing longitude is
 * refused with IllegalArgumentException.
 */
package ui.details.position

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A position details link's query becomes the screen's parameters, which survive a parcel. */
@RunWith(RobolectricTestRunner::class)
class PositionDetailsInputParametersTest {
    @Test
    fun queryBecomesParametersThatSurviveAParcel() {
        // The traced values are: %20 decodes to a space, save=TRUE is read as true, the empty
        // libraryVisible value is read as true, date is millis, the unparsable speed x gives null,
        // and elevation 12.5 is kept.
        val params = PositionDetailsInputParameters.fromQueryString(
            "latitude=45.5&longitude=7.25&title=Camp%20site&save=TRUE&libraryVisible=&date=1000&speed=x&elevation=12.5",
        )
        assertEquals(45.5, params.position.latitude, 0.0)
        assertEquals("Camp site", params.pageTitle)
        assertEquals(true, params.saveAsWaypointVisible)
        assertEquals(true, params.showLibraryDataOnMap)
        assertEquals(1000L, params.date?.time)
        assertNull(params.speed)
        assertEquals(12.5, params.elevation!!.value, 0.0)

        // The parcel is written, rewound to position 0 and read through CREATOR, so equality shows
        // that every field survives.
        val parcel = Parcel.obtain()
        params.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(params, PositionDetailsInputParameters.CREATOR.createFromParcel(parcel))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aQueryWithoutLongitudeIsRefused() {
        PositionDetailsInputParameters.fromQueryString("latitude=45.5")
    }
}
