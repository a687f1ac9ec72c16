package app.gpx

/** The bounds of a GPX document's metadata, kept as the attribute text read. */
data class Bounds(
        @JvmField var minLat: String? = null,
        @JvmField var minLon: String? = null,
        @JvmField var maxLat: String? = null,
        @JvmField var maxLon: String? = null
)
