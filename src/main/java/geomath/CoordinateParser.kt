package geomath

import kotlin.math.pow

/**
 * Reads a point from the two texts of the coordinate editors: latitude and longitude (degrees,
 * degrees and minutes, or degrees, minutes and seconds, with a hemisphere letter or a minus sign),
 * or, for UTM and MGRS, the northing and then "zone easting" ("15S 0345678", "15SUD 12345"), as
 * the coordinate formatter writes them. The point is in the given datum; texts that name no point
 * give the invalid point.
 */
class CoordinateParser(
    private val config: ParserConfig,
    private val format: ParserFormat,
    private val converter: UtmConverter,
) {
    /** The hemisphere letters. */
    interface ParserConfig {
        val north: String
        val south: String
        val east: String
        val west: String
    }

    /** Told of each pair of texts that names no point. */
    interface ParserFormat {
        fun onUnparsable(first: String, second: String)
    }

    fun parse(first: String, second: String, datum: GeoDatum): GeoPoint2d {
        val point = parseGrid(first.trim().uppercase(), second.trim().uppercase(), datum)
            ?: parseLatLon(first, second)
        if (point == null || !point.isValid()) {
            format.onUnparsable(first, second)
            return INVALID_POINT
        }
        return point
    }

    private fun parseGrid(northingText: String, zoneEastingText: String, datum: GeoDatum): GeoPoint2d? {
        val northing = NUMBER.matchEntire(northingText)?.value ?: return null
        val match = GRID_ZONE.matchEntire(zoneEastingText) ?: return null
        val (zoneText, band, block, easting) = match.destructured
        val zone = zoneText.toInt()
        if (zone > 60 || band[0] !in LETTERS) return null
        return runCatching {
            with(converter) {
                if (block.isEmpty()) {
                    UtmCoordinate(northing.toInt(), easting.toInt(), zone, band[0]).utmToLatLon(datum)
                } else {
                    if (northing.length > 5 || easting.length > 5) return null
                    MgrsCoordinate(metres(northing), metres(easting), zone, band[0], block[0], block[1]).mgrsToLatLon(datum)
                }
            }
        }.getOrNull()
    }

    /** MGRS digits name the metres within the 100 km square at the precision they are given. */
    private fun metres(digits: String): Int = digits.toInt() * 10.0.pow(5 - digits.length).toInt()

    private fun parseLatLon(first: String, second: String): GeoPoint2d? {
        val latitude = parseAngle(first, config.north, config.south, 90.0) ?: return null
        val longitude = parseAngle(second, config.east, config.west, 180.0) ?: return null
        return GeoPoint2d(latitude, longitude)
    }

    private fun parseAngle(text: String, positive: String, negative: String, limit: Double): Double? {
        var rest = text.trim().uppercase().replace(',', '.')
        var sign = 1.0
        listOf(positive to 1.0, negative to -1.0).forEach { (letter, letterSign) ->
            val upper = letter.uppercase()
            if (upper.isNotEmpty() && (rest.startsWith(upper) || rest.endsWith(upper))) {
                rest = rest.removePrefix(upper).removeSuffix(upper)
                sign = letterSign
            }
        }
        if (rest.trim().startsWith("-")) {
            rest = rest.trim().removePrefix("-")
            sign = -sign
        }
        val parts = rest.split(SEPARATORS).filter { it.isNotEmpty() }
        if (parts.isEmpty() || parts.size > 3 || parts.any { DECIMAL.matchEntire(it) == null }) return null
        // Only the last part may have a fraction, and minutes and seconds stay below 60.
        if (parts.dropLast(1).any { '.' in it }) return null
        val values = parts.map { it.toDouble() }
        if (values.drop(1).any { it >= 60.0 }) return null
        val degrees = values.foldIndexed(0.0) { index, sum, value -> sum + value / 60.0.pow(index) }
        return (sign * degrees).takeIf { degrees <= limit }
    }

    private companion object {
        val NUMBER = Regex("\\d+")
        val DECIMAL = Regex("\\d+(\\.\\d+)?")
        val GRID_ZONE = Regex("(\\d{1,3})\\s*([A-Z])\\s*([A-Z]{2})?\\s+(\\d+)")
        val SEPARATORS = Regex("[\\s°′″'\"]+")
        const val LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ"
    }
}
