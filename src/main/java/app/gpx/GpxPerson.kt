/*
 * Holds a GPX person: optional name, email and link.
 */
package app.gpx

data class GpxPerson(
        @JvmField var name: String? = null,
        @JvmField var email: GpxEmail? = null,
        @JvmField var link: GpxLink? = null
)
