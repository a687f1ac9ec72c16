/*
 * Maps a library line type to the media type used for results; any line type not listed here falls
 * back to ACTIVITY.
 */
package ui.onlinefind

import com.garmin.explore.library.datastore.LineType

internal fun LineType.toMediaType(): MediaType = when (this) {
    LineType.COURSE -> MediaType.COURSE
    LineType.ROUTE -> MediaType.ROUTE
    LineType.TRACK -> MediaType.TRACK
    LineType.ACTIVITY -> MediaType.ACTIVITY
    else -> MediaType.ACTIVITY
}
