package app.gpx

import com.garmin.gpx.DisplayColor

/**
 * Unlike GpxRte, a track holds a list of links, and its points sit inside segments.
 */
data class GpxTrk (
        var name: String? = null,
        var cmt: String? = null,
        var desc: String? = null,
        var src: String? = null,
        var links: List<GpxLink>? = null,
        var number: Int? = null,
        var type: String? = null,
        var trackExtensions: GpxxTrackExtension? = null,
        var segments: List<Seg>? = null
) {
    data class GpxxTrackExtension(
            var rawDisplayColor: String? = null) {

        /**
         * Recomputed from rawDisplayColor on each access rather than stored.
         */
        val displayColor: DisplayColor
            get() = DisplayColors.findColor(rawDisplayColor)
    }

    /**
     * Points of one segment; null when none are read.
     */
    data class Seg(var points: List<GpxWaypoint>? = null)
}
