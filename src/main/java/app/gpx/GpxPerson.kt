package app.gpx

/**
 * Every field may be absent from the XML, so each defaults to null.
 */
data class GpxPerson(
        @JvmField var name: String? = null,
        @JvmField var email: Email2? = null,
        @JvmField var link: GpxLink? = null
)
