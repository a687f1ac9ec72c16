package app.gpx

/** A GPX email address, split into its id and domain attributes. */
data class Email2(
        @JvmField var id: String? = null,
        @JvmField var domain: String? = null
)
