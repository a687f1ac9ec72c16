package app.gpx

/**
 * Model class that can be parsed by TikXml.
 */
data class GpxModel(
        var version: String? = null,
        var creator: String? = null,
        var xmlns: String? = null,
        var xmlnsAdv: String? = null,
        var xmlnsGpxtpx: String? = null,
        var xmlnsGpxtrx: String? = null,
        var xmlnsGpxx: String? = null,
        var xmlnsTrp: String? = null,
        var xmlnsWptx1: String? = null,
        var xmlnsXsi: String? = null,
        var xsiSchemaLocation: String? = null,
        var metadata: GpxMetadata? = null,
        var wpts: List<GpxWaypoint>? = null,
        var rtes: List<GpxRte>? = null,
        var trks: List<GpxTrk>? = null
)
