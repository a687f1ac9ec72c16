package ui.onlinefind

/**
 * The coordinate systems of the China search service: the number its queries take for the
 * coordinates sent, and the name it takes for the coordinates it returns.
 */
enum class CoordinateType(private val queryName: Int, private val apiName: String) {
    WGS84(1, "wgs84ll"),
    GCJ02(2, "gcj02ll");

    fun toQueryName(): Int = queryName

    fun toApiName(): String = apiName
}
