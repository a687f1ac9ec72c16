package app.gpx

import com.garmin.gpx.DisplayColor

data class GpxRte(
        var name: String? = null,
        var cmt: String? = null,
        var desc: String? = null,
        var src: String? = null,
        var link: String? = null,
        var number: Int? = null,
        var type: String? = null,
        var routeExtensions: GpxxRouteExtension? = null,
        var points: List<GpxWaypoint>? = null) {

    /**
     * isAutoNamed defaults to true, not null, when no value is set.
     */
    data class GpxxRouteExtension(
            var isAutoNamed: Boolean? = true,
            var rawDisplayColor: String? = null) {

        /**
         * Computed from rawDisplayColor on every access; a null raw value is passed to findColor
         * unchanged.
         */
        val displayColor: DisplayColor
            get() = DisplayColors.findColor(rawDisplayColor)

    }
}
