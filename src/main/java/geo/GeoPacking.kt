package geo

import com.garmin.android.framework.util.math.SemicircleMath
import geomath.isValidLatitude
import geomath.isValidLongitude

/**
 * Packs a latitude and longitude in degrees into one Long of semicircles (2^31 of them span 180
 * degrees), the form in which line data stores positions. A coordinate that isn't a number packs
 * as Int.MAX_VALUE semicircles, which unpacks to 180 degrees: never a valid latitude.
 */
object GeoPacking {

    fun pack(unboxer: LongUnboxer, latitude: Double, longitude: Double): Long =
        unboxer.box(toSemicircles(latitude), toSemicircles(longitude))

    fun unpackLatitude(packed: Long): Double =
        SemicircleMath.semicircleToDecmal(LongUnboxer.instance.latitudeSemicircles(packed))

    fun unpackLongitude(packed: Long): Double =
        SemicircleMath.semicircleToDecmal(LongUnboxer.instance.longitudeSemicircles(packed))

    fun isValid(packed: Long): Boolean =
        isValidLatitude(unpackLatitude(packed)) && isValidLongitude(unpackLongitude(packed))

    private fun toSemicircles(degrees: Double): Int =
        if (degrees.isNaN()) Int.MAX_VALUE else SemicircleMath.decmalToSemicircle(degrees)
}
