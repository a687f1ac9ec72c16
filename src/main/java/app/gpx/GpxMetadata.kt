package app.gpx

import java.util.Date

/** The metadata element of a GPX document. */
data class GpxMetadata(
        @JvmField var name: String? = null,
        @JvmField var desc: String? = null,
        @JvmField var author: GpxPerson? = null,
        @JvmField var copyright: Copyright? = null,
        @JvmField var link: GpxLink? = null,
        @JvmField var time: Date? = null,
        @JvmField var keywords: String? = null,
        @JvmField var bounds: Bounds? = null
)
