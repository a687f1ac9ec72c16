/*
 * Holds one GPX track: descriptive fields, a list of links, an optional extension, and segments
 * that each carry their own ordered waypoints. The extension keeps the display color as raw text
 * and resolves it through DisplayColors.findColor on each access.
 */
package app.gpx

import com.garmin.gpx.DisplayColor

data class GpxTrk (
        @JvmField var name: String? = null,
        @JvmField var cmt: String? = null,
        @JvmField var desc: String? = null,
        @JvmField var src: String? = null,
        @JvmField var links: List<GpxLink>? = null,
        @JvmField var number: Int? = null,
        @JvmField var type: String? = null,
        @JvmField var trackExtensions: TrackExtension? = null,
        @JvmField var segments: List<TrackSegment>? = null
) {
    data class TrackExtension(
            @JvmField var rawDisplayColor: String? = null) {

        val displayColor: DisplayColor?
            get() = DisplayColors.findColor(rawDisplayColor)
    }

    data class TrackSegment(@JvmField var points: List<GpxWaypoint>? = null)
}
