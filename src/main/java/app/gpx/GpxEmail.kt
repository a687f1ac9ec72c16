package app.gpx

/** A GPX email address, split into its id and domain attributes. */
data class GpxEmail(
        @JvmField var id: String? = null,
        @JvmField var domain: String? = null
)
