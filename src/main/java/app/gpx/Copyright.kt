package app.gpx

/** The copyright of a GPX document: author attribute, year and license elements. */
data class Copyright(
        @JvmField var author: String? = null,
        @JvmField var year: Int? = null,
        @JvmField var license: String? = null
)
