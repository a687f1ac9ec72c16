package app.gpx

/**
 * Model class that can be parsed by TikXml.
 */
data class GpxModel(
        @JvmField var version: String? = null,
        @JvmField var creator: String? = null,
        @JvmField var xmlns: String? = null,
        @JvmField var xmlnsAdv: String? = null,
        @JvmField var xmlnsGpxtpx: String? = null,
        @JvmField var xmlnsGpxtrx: String? = null,
        @JvmField var xmlnsGpxx: String? = null,
        @JvmField var xmlnsTrp: String? = null,
        @JvmField var xmlnsWptx1: String? = null,
        @JvmField var xmlnsXsi: String? = null,
        @JvmField var xsiSchemaLocation: String? = null,
        @JvmField var metadata: GpxMetadata? = null,
        @JvmField var wpts: List<GpxWaypoint>? = null,
        @JvmField var rtes: List<GpxRte>? = null,
        @JvmField var trks: List<GpxTrk>? = null
)
