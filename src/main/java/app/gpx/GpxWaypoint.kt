package app.gpx

import java.util.Date

/**
 * A GPX point (wpt, rtept or trkpt). Coordinates stay as the text read, so that a value that
 * doesn't parse is seen by the callers that check it; every field may be absent.
 */
data class GpxWaypoint(
        @JvmField var latitude: String? = null,
        @JvmField var longitude: String? = null,
        @JvmField var elevation: Double? = null,
        @JvmField var time: Date? = null,
        @JvmField var magvar: Double? = null,
        @JvmField var geoidHeight: Double? = null,
        @JvmField var name: String? = null,
        @JvmField var cmt: String? = null,
        @JvmField var desc: String? = null,
        @JvmField var src: String? = null,
        @JvmField var link: String? = null,
        @JvmField var symbol: String? = null,
        @JvmField var type: String? = null,
        @JvmField var fix: String? = null,
        @JvmField var sat: Int? = null,
        @JvmField var hdop: Double? = null,
        @JvmField var vdop: Double? = null,
        @JvmField var pdop: Double? = null,
        @JvmField var ageOfDgpsData: Double? = null,
        @JvmField var dgpsId: Int? = null
)
