/*
 * Spherical Mercator projection between geographic degrees and screen pixels, driven by
 * MapTransform's scale, zoom, rotation, center and window state. initialize must run first: it
 * sets radius, the break longitude, the offset that places mapCenter at windowCenter, and the
 * pixel edges that the inverse methods clamp to. Longitudes are kept on one continuous strip that
 * is cut at lonBreak.
 */
package geomath

class MercatorProjection constructor(
    var radius:Double = 0.0,
    var lon0:Double = 0.0,
    var lonBreak:Double = 0.0,
    var devNorth:Int = 0,
    var devSouth:Int = 0,
    var devEast:Int = 0,
    var devWest:Int = 0,
    var radEast:Double = 0.0,
    var radWest:Double = 0.0,
    var offset: ScreenPoint = ScreenPoint(0, 0)
) : MapTransform() {

    /**
     * Compares only the ten constructor fields and ignores inherited MapTransform state.
     * Double.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
     * Double.hashCode.
     */
    override fun equals(other:Any?):Boolean {
        if (this === other) {
            return true
        }
        if (other !is MercatorProjection) {
            return false
        }
        if (radius.compareTo(other.radius) != 0) {
            return false
        }
        if (lon0.compareTo(other.lon0) != 0) {
            return false
        }
        if (lonBreak.compareTo(other.lonBreak) != 0) {
            return false
        }
        if (devNorth != other.devNorth) {
            return false
        }
        if (devSouth != other.devSouth) {
            return false
        }
        if (devEast != other.devEast) {
            return false
        }
        if (devWest != other.devWest) {
            return false
        }
        if (radEast.compareTo(other.radEast) != 0) {
            return false
        }
        if (radWest.compareTo(other.radWest) != 0) {
            return false
        }
        return if (offset == other.offset) true else false
    }

    /**
     * Combines the same fields, in the same order, as equals.
     */
    override fun hashCode():Int {
        var i2 =
            31 * (31 * (31 * (31 * radius.hashCode() + lon0.hashCode()) + lonBreak.hashCode()) + devNorth.hashCode()) + devSouth.hashCode()
        return 31 * (31 * (31 * (31 * ((31 * i2) + devEast.hashCode()) + devWest.hashCode()) + radEast.hashCode()) + radWest.hashCode()) + offset.hashCode()
    }

    fun pixelToGeo(dev:PixelPoint):GeoPoint2d {
        // Rotation is undone before inverting because geoToPixel applies it after projecting.
        val ptx:PixelPoint = if(rotation != 0f) rotateInverse(dev) else dev
        return GeoPoint2d(Math.toDegrees(yToLat(ptx.y)),
                Math.toDegrees(xToLon(ptx.x)),coordinateSystem)
    }

    fun yToLat(y:Double):Double {
        val rlat:Double
        // latToY subtracts from offset.y, so y grows southward; a y past devSouth clamps to
        // MIN_LAT_RAD, and one above devNorth clamps to MAX_LAT_RAD.
        if(y > devSouth) {
            rlat = MIN_LAT_RAD
        } else if(y < devNorth) {
            rlat = MAX_LAT_RAD
        } else {
            // This inverts latToY as lat = atan(sinh((offset.y − y)/radius)), so y equal to
            // offset.y gives latitude 0.
            rlat = Math.atan(Math.sinh((offset.y.toDouble() - y) / radius))
        }
        return rlat
    }

    fun xToLon(x:Double):Double {
        // Pixels at or beyond an edge return that edge's longitude instead of wrapping across the
        // break.
        if(x >= devEast) {
            return radEast
        }
        if(x <= devWest) {
            return radWest
        }
        return AngleWrap.wrapRadians((x - offset.x.toDouble()) / radius + lon0)
    }

    /**
     * Calculates the ground resolution of a map, i.e. the size of a pixel
     * in relation to the actual size of the map features.
     * @param point the point at which to calculate the ground resolution.
     * @return the ground resolution per pixel
     */
    fun groundResolution(point:GeoPoint2d):Double {
        // Example: at 60° latitude the cosine is 0.5, so one pixel covers half the ground distance
        // it covers at the equator; each zoom step halves it again.
        return Math.cos(Math.toRadians(point.latDegrees)) / (scaleY *
				(1 shl zoomLevel)) * (Earth.EARTH_RADIUS / 512.0 * Math.PI)
    }

    fun initialize() {
        // radius is in pixels per radian and must be set before the lonToX and latToY calls below.
        radius = scaleY * 512.0 * Math.pow(2.0, zoomLevel.toDouble()) / Math.PI
        lon0 = Math.toRadians(angleRadians)
        lonBreak = AngleWrap.shiftLonToRad(angleRadians)
        // The offset is zeroed so the next projection gives raw coordinates; their difference from
        // windowCenter then becomes the offset that centers mapCenter.
        offset = ScreenPoint(0, 0)
        val lon = Math.toRadians(mapCenter.lngDegrees)
        val lat = Math.toRadians(mapCenter.latDegrees)
        val o = PixelPoint(lonToX(lon), latToY(lat)).toIntPoint()
        offset = ScreenPoint(windowCenter.x - o.x, windowCenter.y - o.y)
        radWest = lonBreak
        // The east edge sits TOLERANCE short of the break. When the break is −π, π − TOLERANCE is
        // used instead, so the edge stays inside the strip rather than falling below −π.
        radEast = if((lonBreak == -Math.PI)) {
            Math.PI - TOLERANCE
        } else {
            lonBreak - TOLERANCE
        }
        devSouth = Math.round(latToY(MIN_LAT_RAD)).toInt()
        devNorth = Math.round(latToY(MAX_LAT_RAD)).toInt()
        devEast = Math.round(lonToX(radEast)).toInt()
        devWest = Math.round(lonToX(radWest)).toInt()
    }

    override fun toString():String {
        return "MercatorProjection(m_radius=" + radius + ", m_lon0=" + lon0 + ", m_lonBreak=" + lonBreak + ", m_devNorth=" + devNorth + ", m_devSouth=" + devSouth + ", m_devEast=" + devEast + ", m_devWest=" + devWest + ", m_radEast=" + radEast + ", m_radWest=" + radWest + ", m_offset=" + offset + ")"
    }

    fun geoToPixel(geo:GeoPoint2d):PixelPoint {
        val y         = latToY(Math.toRadians(geo.latDegrees))
        val x         = lonToX(Math.toRadians(geo.lngDegrees))
        val pt        = PixelPoint(x, y)
        val rpt:PixelPoint = if(rotation != 0f) rotate(pt) else pt
        return rpt
    }

    fun latToY(rlat:Double):Double {
        // Latitudes are clamped to ±MAX_LAT_RAD because the log below diverges as sin(lat)
        // approaches ±1.
        val flat = when {
            rlat > MAX_LAT_RAD -> {
                MAX_LAT_RAD
            }
            rlat < MIN_LAT_RAD -> {
                MIN_LAT_RAD
            }
            else -> {
                rlat
            }
        }
        val c        = Math.sin(flat)
        // This is the Mercator ordinate 0.5·ln((1+sin φ)/(1−sin φ)); for example φ = 0 gives 0, so
        // the equator lands at offset.y.
        val scale    = radius * .5 * Math.log((1.0 + c) / (1.0 - c))
        val y        = offset.y.toDouble() - scale
        return y
    }

    fun lonToX(rlon:Double):Double {
        val lon:Double    = AngleWrap.unwrapLon(lonBreak, rlon)
        val offsetX:Double = radius * (lon - lon0)
        val x:Double       = offsetX + offset.x
        return x
    }

    companion object AngleWrap {
        val MIN_LAT_RAD = Math.toRadians(-85.05112878)
        val MAX_LAT_RAD = Math.toRadians(85.05112878)
        val TOLERANCE = 2.080594601624405e-09

        /**
         * Converts Longitude in degrees to radians, in a range compatible with mercator map
         *
         * @param _lng Longitude in degrees.
         * @return [-PI..PI]
         */
        fun shiftLonToRad(_lng: Double): Double {
            // Returns the longitude 180 degrees away from the input, in radians. Example: 30 gives
            // −150° (about −2.618 rad), and −30 gives 150°.
            return Math.toRadians(if(_lng >= 0.0) _lng - 180.0 else _lng + 180.0)
        }

        fun unwrapLon(lonBreak:Double,rlon:Double):Double {
            var lon = rlon
            // Example with lonBreak −2.618 (center 30°): an rlon of −2.9 lies west of the break,
            // becomes 3.383, and so projects east of center. A non-negative break instead pulls
            // longitudes at or above it down by 2π.
            if(lonBreak < 0 && lon < lonBreak) {
                lon += Math.PI*2
            } else if((0 <= lonBreak) && lonBreak <= lon) {
                lon -= Math.PI*2
            }
            return lon
        }
        
        /**
         * Folds by only one turn, so inputs more than 3π from zero remain outside [−π, π].
         */
        fun wrapRadians(rlon:Double):Double {
            return when {
                rlon > Math.PI -> rlon - Math.PI*2
                rlon < -Math.PI -> rlon + Math.PI*2
                else -> rlon
            }
        }
    }
}
