package app.gpx

/**
 * Every field may be absent from the XML, so each defaults to null.
 */
data class GpxPerson(
        var name: String? = null,
        var email: Email2? = null,
        var link: GpxLink? = null
)
