package packing

import com.garmin.android.framework.util.math.SemicircleMath
import geomath.isValidLatitude
import geomath.isValidLongitude

/**
 * The library's packed positions (the Long lists of `LibraryLineDataProto.LineData.PointsPart`):
 * latitude in the upper and longitude in the lower 32 bits, each in semicircles, the unit the
 * devices use. A coordinate that is not a number packs to the semicircle "invalid" value, which
 * unpacks outside the valid latitudes.
 */
object GeoPacking {
    private const val INVALID_SEMICIRCLES = Int.MAX_VALUE

    private fun semicircles(degrees: Double): Int =
        if (degrees.isNaN()) INVALID_SEMICIRCLES else SemicircleMath.decmalToSemicircle(degrees)

    fun pack(latitude: Double, longitude: Double): Long =
        (semicircles(latitude).toLong() shl 32) or (semicircles(longitude).toLong() and 0xFFFFFFFFL)

    fun unpackLatitude(packed: Long): Double = SemicircleMath.semicircleToDecmal((packed shr 32).toInt())

    fun unpackLongitude(packed: Long): Double = SemicircleMath.semicircleToDecmal(packed.toInt())

    fun toLatLon(packed: Long): Pair<Double, Double> = unpackLatitude(packed) to unpackLongitude(packed)

    fun isValid(packed: Long): Boolean =
        isValidLatitude(unpackLatitude(packed)) && isValidLongitude(unpackLongitude(packed))
}
