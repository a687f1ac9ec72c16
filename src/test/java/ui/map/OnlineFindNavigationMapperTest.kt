/*
 * Calls MapFragmentDirections.toNavDirections on single search results and checks the navigation
 * action and arguments it returns, or null.
 */
package ui.map

import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.onlinefind.MediaType
import ui.onlinefind.OnlineFindResultModel

/** A library result found by the map's search opens its own details screen; a place or an id-less result opens none. */
@RunWith(RobolectricTestRunner::class)
class OnlineFindNavigationMapperTest {
    @Test
    fun libraryResultsOpenTheirDetails() {
        // The result id becomes the "uuid" argument and the media type's name the "lineType"
        // argument; !! fails the test if no directions are returned.
        val course = MapFragmentDirections.toNavDirections(OnlineFindResultModel(resultId = "c-1", resultType = MediaType.COURSE))!!
        assertEquals(R.id.action_map_to_lineDetails, course.actionId)
        assertEquals("c-1", course.arguments.getString("uuid"))
        assertEquals("COURSE", course.arguments.getString("lineType"))

        assertEquals(R.id.action_map_to_waypointDetails,
            MapFragmentDirections.toNavDirections(OnlineFindResultModel(resultId = "w-1", resultType = MediaType.WAYPOINT))!!.actionId)
        // A place gets no directions, and neither does a track whose resultId is left unset.
        assertNull(MapFragmentDirections.toNavDirections(OnlineFindResultModel(resultId = "p-1", resultType = MediaType.PLACE)))
        assertNull(MapFragmentDirections.toNavDirections(OnlineFindResultModel(resultType = MediaType.TRACK)))
    }
}
