/*
 * Turns a WGS84 point into display text in decimal degrees, degrees-minutes,
 * degrees-minutes-seconds, UTM or MGRS, after first converting it to a chosen datum. Each entry
 * point converts the datum once and then either formats latitude and longitude separately through
 * the hemisphere formatters, or hands the point to the UTM converter and zero-pads the grid
 * values. Spaced and unspaced variants differ only in a space after the hemisphere letter.
 * roundingDigits is shared by every angular format to choose the number of decimals. The two
 * string helpers then join a Coordinates result into one line or several lines using string
 * resources.
 */
package app.coordinates

import android.content.Context
import com.garmin.android.apps.explore.R
import geomath.DatumConverter
import geomath.GeoCoordinateSystem
import geomath.GeoDatum
import geomath.GeoPoint2d
import geomath.GeoPoint3dDegrees
import geomath.UtmConverter
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow
import ui.settings.units.CoordinateFormat

/**
 * The Context is used only to look up hemisphere letters and the joining templates. The two
 * converters do all datum and grid math, so this class only formats.
 */
class CoordinateFormatter(private val context: Context,
                          private val geoCoordinateConverter: UtmConverter,
                          private val geoDatumConverter: DatumConverter) {

    // -------------------------------------------------------------
    //
    // SPACED
    //
    // -------------------------------------------------------------

    fun GeoPoint2d.formatCoordinateSpaced(
        format: CoordinateFormat = CoordinateFormat.DEGREES,
        datum: GeoDatum = GeoDatum.WGS84,
        padded: Boolean = format != CoordinateFormat.DEGREES,
        useExtraDigit: Boolean = false
    ): Coordinates {
        // The incoming point is taken as WGS84 at zero height, because that is the frame
        // wgs84ToDatum converts from.
        val geo3d = GeoPoint3dDegrees(latDegrees, lngDegrees, 0.0, GeoCoordinateSystem.WGS84)
        // Every format works on the datum-shifted value, so choosing a datum other than WGS84
        // changes the digits shown for lat/lon as well as for the grid formats.
        val converted = geoDatumConverter.wgs84ToDatum(datum, geo3d)
        return when (format) {
            CoordinateFormat.DEGREES,
            CoordinateFormat.DEGREES_MINUTES,
            CoordinateFormat.DEGREES_MINUTES_SECONDS -> Coordinates.LatLon(
                formatLatitudeSpaced(converted.latitude, format, padded, useExtraDigit),
                formatLongitudeSpaced(converted.longitude, format, padded, useExtraDigit)
            )

            // The datum is passed again so the UTM projection uses the same datum as the shifted
            // point. When padded, easting and northing get at least seven digits; otherwise they
            // are rounded to a whole number with no leading zeros.
            CoordinateFormat.UTM -> converted.point2d.let { point2d ->
                val utm = with(geoCoordinateConverter) { point2d.latLonToUtm(datum) }
                val df = if (padded) DecimalFormat("0000000") else DecimalFormat("0")
                Coordinates.Utm(
                    zone = String.format("%02d%c", utm.zoneNumber, utm.zoneLetter),
                    easting = df.format(utm.easting),
                    northing = df.format(utm.northing)
                )
            }

            // Zone text is the two-digit zone number followed by three characters. For example,
            // 33, 'T', 'W', 'N' gives "33TWN". Easting and northing are always five digits,
            // whatever padded says.
            CoordinateFormat.MGRS -> converted.point2d.let { point2d ->
                with(geoCoordinateConverter) { point2d.latLonToMgrs(datum) }.let { mgrs ->
                    val df = DecimalFormat("00000")
                    Coordinates.Mgrs(
                        zone = String.format(
                            "%02d%c%c%c", mgrs.zoneNumber,
                            mgrs.zoneLetter, mgrs.blockColumn, mgrs.blockRow
                        ).run { if (padded && length < 5) "0$this" else this },
                        easting = df.format(mgrs.easting),
                        northing = df.format(mgrs.northing)
                    )
                }
            }
        }
    }

    // Formats a single latitude or longitude value, prefixed by its hemisphere letter and a space
    fun formatHemisphereSpaced(
        degrees: Double,
        format: CoordinateFormat,
        positive: String?,
        negative: String?,
        longitude: Boolean,
        padded: Boolean,
        useExtraDigit: Boolean
    ): String {
        // The hemisphere letter is used only when both letters are given. If either is null, the
        // prefix is empty and the sign stays on the number.
        val hemisphere = if (positive != null && negative != null) {
            if (degrees < 0) negative else positive
        } else ""
        val lat = if (positive != null && negative != null) abs(degrees) else degrees
        // The integer-part width is 3 for padded longitude, 2 for padded latitude and 1 when
        // unpadded, which leaves the width to the number itself.
        val digits = if (padded) if (longitude) 3 else 2 else 1
        return when (format) {
            CoordinateFormat.DEGREES -> {
                val decimals = roundingDigits(useExtraDigit, 6, lat)
                // This builds the format string itself, so %% yields a literal percent sign. Field
                // width is integer digits plus decimals plus one for the separator. For example,
                // padded longitude with 6 decimals gives "%010.6f", and 122.4194 then prints as
                // "122.419400".
                val degreesFmt = String.format(Locale.getDefault(),
                    "%%0%d.%df", digits + decimals + 1, decimals)
                val fmtStr = String.format("%%s %s°", degreesFmt)
                String.format(fmtStr, hemisphere, lat)
            }

            CoordinateFormat.DEGREES_MINUTES -> {
                // Degrees are truncated and the remainder becomes minutes. For example, 45.5 gives
                // d=45 and m=30.0.
                var d = lat.toInt()
                var m = (lat - d) * 60.0
                val decimals = roundingDigits(useExtraDigit, 4, m)
                val digits2 = if (padded) 2 else 1
                val multiplier = 10.0.pow(decimals.toDouble())
                // The minutes are rounded here only to detect a carry. For example, 45.9999999
                // gives m=59.999994, which rounds to 60.0 at four decimals. Degrees then become 46
                // and minutes 0, so the output is "46°00.0000′" instead of "45°60.0000′".
                val rounded = Math.round(m * multiplier).toDouble() / multiplier
                if (rounded == 60.0) {
                    d++
                    m = 0.0
                }
                // Degrees print as a zero-padded integer, and minutes use the same width rule as
                // decimal degrees with a two-digit integer part when padded.
                val degreesFmt = String.format(Locale.getDefault(), "%%0%dd", digits)
                val minutesFmt = String.format(Locale.getDefault(), "%%0%d.%df",
                    digits2 + decimals + 1, decimals)
                val fmtStr = String.format("%%s %s°%s′", degreesFmt, minutesFmt)
                String.format(fmtStr, hemisphere, d, m)
            }

            CoordinateFormat.DEGREES_MINUTES_SECONDS -> {
                // Minutes are truncated to a whole number and the remainder is scaled to seconds.
                // For example, 10.51 gives d=10, m=30 and s≈36.0.
                var d = lat.toInt()
                var m = (lat - d).let { (it * 60.0).toInt() }
                var s = (lat - d - m / 60.0) * 3600.0
                val decimals = roundingDigits(useExtraDigit, 2, s)
                val digits2 = if (padded) 2 else 1
                val digits3 = if (padded) 2 else 1
                val multiplier = 10.0.pow(decimals.toDouble())
                val rounded = Math.round(s * multiplier).toDouble() / multiplier
                // Seconds that would round to 60 carry into minutes.
                if (rounded == 60.0) {
                    m++
                    s = 0.0
                }
                // This is checked after the seconds carry, because that carry can push minutes to
                // 60, which then rolls into degrees.
                if (m == 60) {
                    d++
                    m = 0
                }
                val degreesFmt = String.format(Locale.getDefault(), "%%0%dd", digits)
                val minutesFmt = String.format(Locale.getDefault(), "%%0%dd", digits2)
                val secondsFmt = String.format(Locale.getDefault(), "%%0%d.%df",
                    digits3 + decimals + 1, decimals)
                val fmtStr = String.format("%%s %s°%s′%s″", degreesFmt, minutesFmt, secondsFmt)
                String.format(fmtStr, hemisphere, d, m, s)
            }

            else -> throw IllegalArgumentException(
                "Can't format lat or lon as: $format")
        }
    }

    /**
     * Supplies the latitude letters from resources and the two-digit padded degree width.
     */
    fun formatLatitudeSpaced(latitude: Double, format: CoordinateFormat, padded: Boolean,
                            useExtraDigit: Boolean): String =
        formatHemisphereSpaced(latitude, format,
            context.getString(R.string.map_string_formatter_latitude_positive_letter),
            context.getString(R.string.map_string_formatter_latitude_negative_letter),
            false, padded, useExtraDigit)

    /**
     * Supplies the longitude letters and the three-digit padded degree width, since longitude
     * reaches 180.
     */
    fun formatLongitudeSpaced(longitude: Double, format: CoordinateFormat, padded: Boolean,
                             useExtraDigit: Boolean): String =
        formatHemisphereSpaced(longitude, format,
            context.getString(R.string.map_string_formatter_longitude_positive_letter),
            context.getString(R.string.map_string_formatter_longitude_negative_letter),
            true, padded, useExtraDigit)

    // -------------------------------------------------------------
    //
    // UNSPACED
    //
    // -------------------------------------------------------------

    fun formatCoordinate(
        point: GeoPoint2d,
        format: CoordinateFormat = CoordinateFormat.DEGREES,
        datum: GeoDatum = GeoDatum.WGS84,
        padded: Boolean = format != CoordinateFormat.DEGREES,
        useExtraDigit: Boolean = false
    ): Coordinates {
        // This is the same pipeline as formatCoordinateSpaced, but as a plain method taking the
        // point as an argument, and it uses the unspaced lat/lon formatters.
        val geo3d = GeoPoint3dDegrees(point.latDegrees, point.lngDegrees, 0.0, GeoCoordinateSystem.WGS84)
        val converted = geoDatumConverter.wgs84ToDatum(datum, geo3d)
        return when (format) {
            CoordinateFormat.DEGREES,
            CoordinateFormat.DEGREES_MINUTES,
            CoordinateFormat.DEGREES_MINUTES_SECONDS -> Coordinates.LatLon(
                formatLatitude(converted.latitude, format, padded, useExtraDigit),
                formatLongitude(converted.longitude, format, padded, useExtraDigit)
            )

            CoordinateFormat.UTM -> converted.point2d.let { point2d ->
                val utm = with(geoCoordinateConverter) { point2d.latLonToUtm(datum) }
                val df = if (padded) DecimalFormat("0000000") else DecimalFormat("0")
                Coordinates.Utm(
                    zone = String.format("%02d%c", utm.zoneNumber, utm.zoneLetter),
                    easting = df.format(utm.easting),
                    northing = df.format(utm.northing)
                )
            }

            CoordinateFormat.MGRS -> converted.point2d.let { point2d ->
                with(geoCoordinateConverter) { point2d.latLonToMgrs(datum) }.let { mgrs ->
                    val df = DecimalFormat("00000")
                    Coordinates.Mgrs(
                        zone = String.format(
                            "%02d%c%c%c", mgrs.zoneNumber,
                            mgrs.zoneLetter, mgrs.blockColumn, mgrs.blockRow
                        ).run { if (padded && length < 5) "0$this" else this },
                        easting = df.format(mgrs.easting),
                        northing = df.format(mgrs.northing)
                    )
                }
            }
        }
    }

    /**
     * Converts the other way, from sourceDatum back to WGS84. It wraps the point with zero height
     * and drops the height from the result.
     */
    fun toWgs84(point: GeoPoint2d, sourceDatum: GeoDatum): GeoPoint2d {
        val geo = GeoPoint3dDegrees(point.latDegrees, point.lngDegrees, 0.0, GeoCoordinateSystem.WGS84)
        return geoDatumConverter.datumToWgs84(sourceDatum, geo).point2d
    }

    // Formats a single latitude or longitude value, prefixed by its hemisphere letter
    fun formatHemisphere(
        degrees: Double,
        format: CoordinateFormat,
        positive: String?,
        negative: String?,
        longitude: Boolean,
        padded: Boolean,
        useExtraDigit: Boolean
    ): String {
        // Everything below mirrors formatHemisphereSpaced except that the hemisphere letter sits
        // directly against the number.
        val hemisphere = if (positive != null && negative != null) {
            if (degrees < 0) negative else positive
        } else ""
        val lat = if (positive != null && negative != null) abs(degrees) else degrees
        val digits = if (padded) if (longitude) 3 else 2 else 1
        return when (format) {
            CoordinateFormat.DEGREES -> {
                val decimals = roundingDigits(useExtraDigit, 6, lat)
                val degreesFmt = String.format(Locale.getDefault(),
                    "%%0%d.%df", digits + decimals + 1, decimals)
                // "%%s%s°" with "%010.6f" becomes "%s%010.6f°". The final String.format uses the
                // default locale, so the decimal separator follows the device setting.
                val fmtStr = String.format("%%s%s°", degreesFmt)
                String.format(fmtStr, hemisphere, lat)
            }

            CoordinateFormat.DEGREES_MINUTES -> {
                var d = lat.toInt()
                // The carry and width rules are the same as the spaced degrees-minutes branch.
                var m = (lat - d) * 60.0
                val decimals = roundingDigits(useExtraDigit, 4, m)
                val digits2 = if (padded) 2 else 1
                val multiplier = 10.0.pow(decimals.toDouble())
                val rounded = Math.round(m * multiplier).toDouble() / multiplier
                if (rounded == 60.0) {
                    d++
                    m = 0.0
                }
                val degreesFmt = String.format(Locale.getDefault(), "%%0%dd", digits)
                val minutesFmt = String.format(Locale.getDefault(), "%%0%d.%df",
                    digits2 + decimals + 1, decimals)
                val fmtStr = String.format("%%s%s°%s′", degreesFmt, minutesFmt)
                String.format(fmtStr, hemisphere, d, m)
            }

            CoordinateFormat.DEGREES_MINUTES_SECONDS -> {
                var d = lat.toInt()
                var m = (lat - d).let { (it * 60.0).toInt() }
                // m is an Int here, so m / 60.0 is a floating division that removes whole minutes
                // before scaling the rest to seconds.
                var s = (lat - d - m / 60.0) * 3600.0
                val decimals = roundingDigits(useExtraDigit, 2, s)
                val digits2 = if (padded) 2 else 1
                val digits3 = if (padded) 2 else 1
                val multiplier = 10.0.pow(decimals.toDouble())
                val rounded = Math.round(s * multiplier).toDouble() / multiplier
                if (rounded == 60.0) {
                    m++
                    s = 0.0
                }
                // As in the spaced branch, a seconds carry can make minutes 60, and that carry
                // rolls into degrees.
                if (m == 60) {
                    d++
                    m = 0
                }
                val degreesFmt = String.format(Locale.getDefault(), "%%0%dd", digits)
                val minutesFmt = String.format(Locale.getDefault(), "%%0%dd", digits2)
                val secondsFmt = String.format(Locale.getDefault(), "%%0%d.%df",
                    digits3 + decimals + 1, decimals)
                val fmtStr = String.format("%%s%s°%s′%s″", degreesFmt, minutesFmt, secondsFmt)
                String.format(fmtStr, hemisphere, d, m, s)
            }

            else -> throw IllegalArgumentException(
                "Can't format lat or lon as: $format")
        }
    }

    /**
     * Latitude entry point for the unspaced style, using two-digit padded degrees.
     */
    fun formatLatitude(latitude: Double, format: CoordinateFormat, padded: Boolean,
                       useExtraDigit: Boolean): String =
        formatHemisphere(latitude, format,
            context.getString(R.string.map_string_formatter_latitude_positive_letter),
            context.getString(R.string.map_string_formatter_latitude_negative_letter),
            false, padded, useExtraDigit)

    /**
     * Longitude entry point for the unspaced style, using three-digit padded degrees.
     */
    fun formatLongitude(longitude: Double, format: CoordinateFormat, padded: Boolean,
                        useExtraDigit: Boolean): String =
        formatHemisphere(longitude, format,
            context.getString(R.string.map_string_formatter_longitude_positive_letter),
            context.getString(R.string.map_string_formatter_longitude_negative_letter),
            true, padded, useExtraDigit)

    // Uses one more decimal when that extra digit would not be zero
    fun roundingDigits(useExtraDigit: Boolean, digits: Int, value: Double): Int = when {
        // Looks at the digit just past the normal precision after rounding. For example, with
        // digits 6 and value 1.2345678, the value times 10^7 rounds to 12345678, which ends in 8,
        // so 7 decimals are used. For 1.5, the last digit is 0, so 6 decimals are kept.
        !useExtraDigit -> digits
        (Math.round(value * 10.0.pow(digits + 1)) % 10).toInt() != 0 -> digits + 1

        else -> digits
    }

    /**
     * LatLon and UTM are joined with resource templates so their layout can vary by locale. MGRS
     * is always concatenated with no separator.
     */
    fun toNewlineString(coordinates: Coordinates): String = with(coordinates) { when (this) {
        is Coordinates.LatLon -> context.getString(
            R.string.map_string_formatter_coordinate_latitude_longitude_newline_str_params,
            latitude, longitude)

        is Coordinates.Utm -> context.getString(
            R.string.map_string_formatter_coordinate_utm_newline_str_params,
            zone, easting, northing)

        is Coordinates.Mgrs -> "${zone}${easting}${northing}"
    } }

    /**
     * This is the single-line counterpart of toNewlineString. MGRS output is the same in both.
     */
    fun toWhitespaceString(coordinates: Coordinates): String = with(coordinates) { when (this) {
        is Coordinates.LatLon -> context.getString(
            R.string.map_string_formatter_coordinate_latitude_longitude_whitespace_str_params,
            latitude, longitude)

        is Coordinates.Utm -> context.getString(
            R.string.map_string_formatter_coordinate_utm_whitespace_str_params,
            zone, easting, northing)

        is Coordinates.Mgrs -> "${zone}${easting}${northing}"
    } }
}
