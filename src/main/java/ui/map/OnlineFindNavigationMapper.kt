/*
 * Maps an online search result to the navigation action that opens its detail screen, choosing the
 * destination by media type.
 */
package ui.map

import androidx.navigation.NavDirections

import com.garmin.explore.library.datastore.LineType

import ui.onlinefind.MediaType
import ui.onlinefind.OnlineFindResultModel

fun MapFragmentDirections.Factory.toNavDirections(
    model: OnlineFindResultModel,
): NavDirections? = when (model.resultType) {
    // A missing resultId yields null for every handled type. Tracks, routes and courses share the
    // line details screen and differ only in the LineType string passed.
    MediaType.WAYPOINT -> model.resultId?.let { actionMapToWaypointDetails(it) }
    MediaType.TRACK -> model.resultId?.let {
        actionMapToLineDetails(
            it, LineType.TRACK.toString()
        )
    }
    MediaType.ROUTE -> model.resultId?.let {
        actionMapToLineDetails(
            it, LineType.ROUTE.toString()
        )
    }
    MediaType.COURSE -> model.resultId?.let {
        actionMapToLineDetails(
            it, LineType.COURSE.toString()
        )
    }
    MediaType.ACTIVITY -> model.resultId?.let {
        actionMapToActivityDetails(it)
    }
    else -> null
}
