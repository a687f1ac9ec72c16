package app.gpx

/** A GPX link: the href attribute with optional text and type elements. */
data class GpxLink(
        @JvmField var href: String? = null,
        @JvmField var text: String? = null,
        @JvmField var type: String? = null
)
