package geomath

import rounding.FloatRounding
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Converts between UTM, UPS, MGRS and latitude/longitude coordinates for the specified datum.
 */
class UtmConverter {

    /**
     * Converts latitude/longitude to UTM coordinates
     * @receiver the point to convert
     * @param datumID the geodesic model used in conversion
     * @return UTM coordinate
     */
    fun GeoPoint2d.latLonToUtm(datumID: GeoDatum): UtmCoordinate {
        // Longitude is wrapped into [-180, 180] and latitude into [-90, 90] before any zone math;
        // e.g. longitude 190 becomes -170.
        val wgs84Point : GeoPoint2d = normalizeLatLon(this)
        val (lat, lon) = wgs84Point

        // UTM covers 80 S to 84 N only; beyond that the point is projected with UPS instead.
        if (lat > 84.0 || lat < -80.0)
            return wgs84Point.latLonToPolar()

        var northing: Int
        val easting: Int
        var zoneNumber: Int
        val zoneLetter: Char

        val latRad = Math.toRadians(lat)
        val lonRad = Math.toRadians(lon)

        val ellipsoid = datumID.ellipsoid
        val semiMajor = ellipsoid.semiMajorAxis
        val eccSquared = ellipsoid.eccentricitySquared

        // Zones are 6 degrees wide starting at 180 W; e.g. longitude 13.4 gives (193.4 / 6 + 1) =
        // 33.2, so zone 33.
        zoneNumber = ((lon + 180) / 6 + 1).toInt()
        if (zoneNumber > 60)
            zoneNumber = 60

        // Norway exception: zone 32 is widened to cover 3 E to 12 E between 56 N and 64 N.
        if ((lat >= 56) && (lat < 64) && (lon >= 3) && (lon < 12))
            zoneNumber = 32

        // Special zones for Svalbard
        if ((lat >= 72) && (lat <= 84)) {
            // Above 72 N zones 32, 34 and 36 are not used; their neighbours are widened to cover
            // them.
            if ((lon >= 0) && (lon < 9))
                zoneNumber = 31
            else if ((lon >= 9) && (lon < 21))
                zoneNumber = 33
            else if ((lon >= 21) && (lon < 33))
                zoneNumber = 35
            else if ((lon >= 33) && (lon < 42))
                zoneNumber = 37
        }
        if (lat > 84 || lat < -80)
            zoneNumber = 61
        zoneLetter = getLatitudeBand(lat, lon)

        if (zoneNumber == 61) {
            easting = 0
            northing = 0
        }
        else {

            val LatRad = latRad
            val LongRad = lonRad
            // Central meridian of the zone, e.g. zone 33 gives (32 * 6 - 180 + 3) = 15 degrees.
            val LongOriginRad = ((zoneNumber - 1) * 6 - 180 + 3) * Math.PI / 180.0

            val eccPrimeSquared = eccSquared / (1.0 - eccSquared)
            val N = semiMajor / sqrt(1.0 - eccSquared * sin(LatRad) * sin(LatRad))
            val T = tan(LatRad) * tan(LatRad)
            val C = (eccPrimeSquared) * cos(LatRad) * cos(LatRad)
            val A = cos(LatRad) * (LongRad - LongOriginRad)
            val m = semiMajor * (
                    (1 - eccSquared / 4 - 3 * eccSquared * eccSquared / 64
                            - 5 * eccSquared * eccSquared * eccSquared / 256)
                            * LatRad
                            - (3 * eccSquared / 8 + 3 * eccSquared * eccSquared / 32
                            + 45 * eccSquared * eccSquared * eccSquared / 1024)
                            * sin(2 * LatRad)
                            + (15 * eccSquared * eccSquared / 256
                            + 45 * eccSquared * eccSquared * eccSquared / 1024)
                            * sin(4 * LatRad)
                            - (35 * eccSquared * eccSquared * eccSquared / 3072)
                            * sin(6 * LatRad))

            // 0.9996 is the UTM scale factor on the central meridian and 500000 the false easting;
            // the extra 0.5 makes the floor below round to nearest.
            var x = 0.9996 * N * (A + (1 - T + C) * A * A * A / 6
                    + (5 - 18 * T + T * T + 72 * C
                    - 58 * eccPrimeSquared) * A * A * A * A * A / 120) + 500000.5

            var y = 0.9996 * (m + N * tan(LatRad)
                    * (A * A / 2 + (5 - T + 9 * C + 4 * C * C) * A * A * A * A / 24
                    + (61 - 58 * T + T * T + 600 * C - 330 * eccPrimeSquared) * A * A * A * A * A * A / 720)) + .5

            easting = floor(x).toInt()
            northing = floor(y).toInt()
            if (lat < 0)
                // Southern points get a 10,000,000 m false northing so northings stay positive.
                northing += 10000000
        }

        return UtmCoordinate(northing, easting, zoneNumber, zoneLetter)
    }

    /**
     * Converts latitude/longitude to MGRS coordinates
     * @receiver the lat/lon of a location
     * @return MGRS grid system coordinate
     */
    fun GeoPoint2d.latLonToMgrs(datumID: GeoDatum): MgrsCoordinate {
        val modNorthing: Int
        val modEasting: Int
        val utm = latLonToUtm(datumID)

        val (blockColumn, blockRow) = getGridLetters(utm)
        // MGRS keeps only the position inside the 100 km square named by the grid letters; e.g.
        // easting 389,123 becomes 89,123.
        modNorthing = utm.northing % 100000
        modEasting = utm.easting % 100000
        return MgrsCoordinate(modNorthing, modEasting, utm.zoneNumber, utm.zoneLetter, blockColumn, blockRow)
    }

    /**
     * Converts MGRS coordinates to latitude/longitude on the specified datum.
     * @receiver the MGRS point to convert
     * @param datumID ID of the datum
     * @return the point in WGS84 latitude/longitude
     */
    fun MgrsCoordinate.mgrsToLatLon(datumID: GeoDatum): GeoPoint2d =
        mgrsToUtm(this).utmToLatLon(datumID)

    /**
     * Returns UTM coordinate corresponding to provided MGRS point.
     * @param mgrs the MGRS point to convert
     * @return converted UTM coordinates
     */
    fun mgrsToUtm(mgrs: MgrsCoordinate): UtmCoordinate {

        var easting = mgrs.easting
        var northing = mgrs.northing

        var index = "ABCDEFGHJKLMNPQRSTUVWXYZ".indexOf(mgrs.blockColumn)
        if (index < 0) {
            throw IllegalStateException("${mgrs.blockColumn} not a valid block column")
        }

        // The column letter restores the 100 km easting digit, with 8 letters per zone; e.g. 'A',
        // 'J' and 'S' each give 100,000.
        easting += (index % 8 + 1)*100000

        index = "ABCDEFGHJKLMNPQRSTUV".indexOf(mgrs.blockRow)
        if (index < 0) {
            throw IllegalStateException("${mgrs.blockRow} not a valid block row")
        }

        // Undoes the 5-letter row shift getGridLetters applies to even zones, since adding 15
        // modulo 20 equals subtracting 5.
        if ((mgrs.zoneNumber % 2) == 0) {
            index += 15
            index %= 20
        }

        // Row letters repeat every 2,000 km, so the northing is only known modulo 2,000,000 until
        // the band letter resolves it.
        northing += index * 100000

        // Indexes 0 to 9 (C to M) are southern bands, 10 and up (N to X) northern.
        index = "CDEFGHJKLMNPQRSTUVWX".indexOf(mgrs.zoneLetter)
        if (index < 0) {
            throw IllegalStateException("${mgrs.zoneLetter} not a valid zone lettter")
        }

        // Shift the northing in 2000 km steps into the range of the latitude band
        if (index < 10) {
            northing += 10000000
            // Reversed so that band M maps to 0 and band C to 9.
            index = 9 - index

            while (northing > UtmTables.columnOffsets[index]) {
                northing -= 2000000
            }
        } else {
            index -= 10
            while (northing < UtmTables.bandOffsets[index]) {
                northing += 2000000
            }
        }

        return UtmCoordinate(northing, easting, mgrs.zoneNumber, mgrs.zoneLetter)
    }


    /**
     * Converts a UTM point to latitude/longitude  on the specified datum.
     * @receiver the UTM coordinate to convert
     * @param datumID ID of the datum
     * @return the point in WGS84 latitude/longitude
     */
    fun UtmCoordinate.utmToLatLon(datumID: GeoDatum): GeoPoint2d {
        // Bands A, B, Y and Z are UPS polar zones and use the polar inverse instead of transverse
        // Mercator.
        if (isAbandonedBand(zoneLetter))
            return polarToLatLon()

        val falseNorthing: Double
        val x = easting - 500000.0
        val y = northing.toDouble()

        val ellipsoid = datumID.ellipsoidType.toShape()
        val semiMajor = ellipsoid.semiMajorAxis
        val eccSquared = ellipsoid.eccentricitySquared

        var e1 = (1 - sqrt(1 - eccSquared)) / (1 + sqrt(1 - eccSquared))
        var ePrimeSquared = (eccSquared) / (1 - eccSquared)

        if ((zoneLetter.code - 'N'.code) >= 0)
        //point is in northern hemisphere
        {
            falseNorthing = 0.0
        } else
        //point is in southern hemisphere
        {
            falseNorthing = 10000000.0
        }

        val yc = y - falseNorthing		//remove southing offset, if present

        val m = yc / 0.9996

        val mu = m / (semiMajor * (1 - eccSquared / 4 - 3 * eccSquared * eccSquared / 64 - 5 * eccSquared * eccSquared * eccSquared / 256))

        val phi1Rad = mu + (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32) * sin(2 * mu) +
                (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32) * sin(4 * mu) +
                (151 * e1 * e1 * e1 / 96) * sin(6 * mu)

        val N1 = semiMajor / sqrt(1 - eccSquared * sin(phi1Rad) * sin(phi1Rad))
        val T1 = tan(phi1Rad) * tan(phi1Rad)
        val C1 = ePrimeSquared * cos(phi1Rad) * cos(phi1Rad)
        val R1 = semiMajor * (1 - eccSquared) / (1 - eccSquared * sin(phi1Rad) * sin(phi1Rad)).pow(1.5)
        val D = x / (N1 * 0.9996)

        val fact1 = N1 * tan(phi1Rad) / R1

        val Lat = phi1Rad - fact1 * (D * D / 2 - (5 + 3 * T1 + 10 * C1 - 4 * C1 * C1 - 9 * ePrimeSquared) *
                D * D * D * D / 24 + (61 + 90 * T1 + 298 * C1 + 45 * T1 * T1 - 252 * ePrimeSquared - 3 * C1 * C1) *
                D * D * D * D * D * D / 720)
        val lat = Math.toDegrees(Lat)

        val Long = (D - (1 + 2 * T1 + C1) * D * D * D / 6 + (5 - 2 * C1 + 28 * T1 - 3 * C1 * C1 + 8 * ePrimeSquared + 24 * T1 * T1) *
                D * D * D * D * D / 120) / cos(phi1Rad)
        // central meridian of the zone in degrees
        val lon = Math.toDegrees(Long) + ((zoneNumber - 1) * 6 - 180 + 3)

        return GeoPoint2d(lat, lon, GeoCoordinateSystem.WGS84)
    }


    /**
     * Normalizes an angle in radians to the range (-PI, PI]
     * @param lon the angle to normalize
     * @return the normalized angle in radians
     */
    private fun normalizeAngle(lon: Double): Double {
        // toInt truncates toward zero, so whole turns are removed keeping the sign; e.g. 7.0
        // becomes about 0.717.
        val factor = (lon / (2 * Math.PI)).toInt()
        var lon = lon
        lon -= factor * 2 * Math.PI
        if (lon > Math.PI) {
            lon -= 2 * Math.PI
        } else if (lon <= -Math.PI) {
            lon += 2 * Math.PI
        }
        return lon
    }

    /**
     * Returns the arctangent of the y/x in radians, using the signs of both to determine the quadrant.
     */
    private fun atan2(y: Double, x: Double): Double {

        var result = 0.0

        // With both x and y zero the result stays 0.0.
        if (x == 0.0) {
            if (y != 0.0) {
                //y's sign is the return value
                result = if (y > 0.0) (Math.PI / 2) else (-Math.PI / 2)
            }
        } else {
            // Remember quadrant, since atan's -Math.PI / 2 to Math.PI / 2
            //range is not enough to determine quadrant
            result = atan(y / x)
            if (x < 0.0)
                // For x < 0 atan gives the opposite quadrant, so PI is added and the result
                // rewrapped.
                result = normalizeAngle(result + Math.PI)
        }
        return result
    }

    /**
     * X appears twice because band X spans 72 to 84 N: latitude 84 gives (84 + 80) / 8 = 20, the
     * 21st letter.
     */
    private val BandLetters = "CDEFGHJKLMNPQRSTUVWXX"

    /**
     * Returns the latitude band letter for the specified latitude.
     * @param latitude the latitude to examine
     * @param longitude the longitude, used to pick the polar band
     * @return char representing corresponding latitude band
     */
    fun getLatitudeBand(latitude: Double, longitude: Double): Char {
        if (latitude in -80.0..84.0) {
            // Bands are 8 degrees starting at 80 S; e.g. 51.5 gives (51 + 80) / 8 = 16, 'U'.
            return BandLetters[(floor(latitude).toInt() + 80) / 8]
        } else if (latitude < -80) {
            // Longitude 0 counts as west here, giving 'A' (or 'Y' above 84 N).
            return if (longitude <= 0) 'A' else 'B'
        } else {
            return if (longitude <= 0) 'Y' else 'Z'
        }
    }

    fun isAbandonedBand(band: Char): Boolean {
        return "ABYZ".contains(band.uppercaseChar())
    }

    fun isExtendedBand(band: Char): Boolean {
        return isAbandonedBand(band) || isStandardBand(band)
    }

    fun isStandardBand(band: Char): Boolean {
        return BandLetters.contains(band.uppercaseChar())
    }

    private fun normalizeLatLon(inputPoint: GeoPoint2d): GeoPoint2d {
        // Kotlin's % keeps the sign of the dividend, so negative inputs stay negative before the
        // range corrections; e.g. longitude -370 becomes -10.
        val d = (inputPoint.latDegrees % 180.0).let { lat ->
            if(lat > 90.0) lat - 180.0 else lat
        }.let { lat ->
            if(lat < -90.0) lat + 180.0 else lat
        }
        val d1 = (inputPoint.lngDegrees % 360.0).let { lng ->
            if(lng > 180.0) lng - 360.0 else lng
        }.let { lng ->
            if(lng < -180.0) lng + 360.0 else lng
        }
        return GeoPoint2d(d, d1, inputPoint.coordinateSystem)
    }

    /**
     * Returns the pair of letters specifying the Lettered 100Km Area for the UTM standard
     * The first letter is the column letter derived from the easting, and the second letter
     * is the row letter derived from the northing
     *
     * @param utm the UTM position to analyze
     * @return pair of chars representing grid letters
     */
    private fun getGridLetters(utm: UtmCoordinate): Pair<Char, Char> {
        val northing = utm.northing
        val easting = utm.easting
        // Negative northings are lifted by one 2,000 km row cycle so the row index is not
        // negative.
        val northPos = if (northing < 0) northing + 2000000 else northing
        // Column letters repeat every 3 zones, 8 letters per zone: A to H, J to R, then S to Z.
        val offset = (utm.zoneNumber - 1) % 3 * 8
        // Adding 23 modulo 24 makes the 100 to 200 km column the first letter of the set; e.g.
        // zone 31, easting 450,000 gives (0 + 4 + 23) % 24 = 3, 'D'.
        val index1 = (offset + easting / 100000 + 23) % 24
        // Row letters cycle through 20 letters (A to V) every 2,000 km, and even zones start 5
        // letters later.
        val index2 = (northPos % 2000000 / 100000 % 20 + (utm.zoneNumber - 1) % 2 * 5) % 20
        return "ABCDEFGHJKLMNPQRSTUVWXYZ"[index1] to "ABCDEFGHJKLMNPQRSTUVWXYZ"[index2]
    }

    /**
     * Given a lat/lon definition of a point calculate its UPS coordinate.
     * @receiver the point to compute the UPS point of.
     * @return point UPS representation of the point.
     */
     fun GeoPoint2d.latLonToPolar(): UtmCoordinate {
        val latCorr: Double
        val northing: Int
        val easting: Int
        val latRad = Math.toRadians(latDegrees)
        val hem: Int

        // hem is 0 for the southern and 1 for the northern hemisphere; latCorr is the angular
        // distance from the nearer pole.
        if (latRad < 0) {
            latCorr = latRad + Math.PI / 2.0
            hem = 0
        } else {
            latCorr = Math.PI / 2.0 - latRad
            hem = 1
        }
        // distance from the pole as a series in the colatitude
        val n = latCorr * latCorr
        val n3 = latCorr * n
        val n5 = n * n3
        val n7 = n * n5
        val n9 = n * n7
        val southingCorr = latCorr * 6.361536988459E06 + n3 * 508600.09984 + n5 * 53122.087 +
                n7 * 5252.83 + n9 * 539.4 + n * n9 * 54.0

        val lonRad = Math.toRadians(lngDegrees)
        val sinLon = sin(lonRad)
        val cosLon = cos(lonRad)
        val eastingOffset = sinLon * southingCorr
        val west = eastingOffset < 0.0
        // The pole sits at 2,000,000 m false easting and northing.
        easting = FloatRounding.roundToInt(eastingOffset + 2.0e6)
        val southing = southingCorr * cosLon
        // In the north the southing sign is flipped; polarToLatLon flips it back for Y and Z.
        northing = FloatRounding.roundToInt((if (hem != 0) -southing else southing) + 2.0e6)

        val zoneLetter: Char
        // A negative easting offset means a negative sine of longitude (west), giving Y or A;
        // otherwise Z or B.
        if (west) {
            zoneLetter = if (hem != 0) 'Y' else 'A'
        } else {
            zoneLetter = if (hem != 0) 'Z' else 'B'
        }

        return UtmCoordinate(northing, easting, 0, zoneLetter)
    }

    /**
     * Given a UPS definition of a point calculate its latitude/longitude.
     * @receiver the UPS point to convert.
     * @return the point in WGS84 latitude/longitude.
     */
    fun UtmCoordinate.polarToLatLon(): GeoPoint2d {
        val xOff = 2.0e6
        val yOff = 2.0e6
        var latRad : Double

        val x = easting - xOff
        var y = northing - yOff

        if (zoneLetter >= 'Y') {
            y = -y
        }

        // Arguments are (x, y) rather than (y, x) because latLonToPolar sets easting from sin(lon)
        // and southing from cos(lon).
        val longRad = atan2(x, y)

        latRad = (Math.PI / 2.0) - atan(sqrt(y * y + x * x) / 1.263764E07) * 2.0

        if (zoneLetter <= 'B')
            latRad = -latRad

        // correction from conformal to geodetic latitude
        val doubleLat = latRad + latRad
        val lat = Math.toDegrees(latRad + 0.003370775881331682 * sin(normalizeAngle(doubleLat)) +
                6.627690421917247e-06 * sin(normalizeAngle(doubleLat + doubleLat)))
        val lon = Math.toDegrees(longRad)

        return GeoPoint2d(lat, lon, GeoCoordinateSystem.WGS84)
    }
}
