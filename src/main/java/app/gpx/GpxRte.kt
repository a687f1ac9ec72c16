/*
 * Holds one GPX route: descriptive fields, its ordered waypoints and an optional extension block
 * whose display color is resolved from raw text.
 */
package app.gpx

import com.garmin.gpx.DisplayColor

data class GpxRte(
        @JvmField var name: String? = null,
        @JvmField var cmt: String? = null,
        @JvmField var desc: String? = null,
        @JvmField var src: String? = null,
        @JvmField var link: String? = null,
        @JvmField var number: Int? = null,
        @JvmField var type: String? = null,
        @JvmField var routeExtensions: RouteExtension? = null,
        @JvmField var points: List<GpxWaypoint>? = null) {

    /**
     * isAutoNamed defaults to true, while every other field here defaults to null. displayColor is
     * recomputed through DisplayColors.findColor on each read.
     */
    data class RouteExtension(
            @JvmField var isAutoNamed: Boolean? = true,
            @JvmField var rawDisplayColor: String? = null) {

        val displayColor: DisplayColor?
            get() = DisplayColors.findColor(rawDisplayColor)

    }
}
