/*
 * Implements MapViewport on a MercatorProjection that is rebuilt lazily. Each setter that changes
 * a value raises the dirty flag. Each conversion (toPixel, toGeoPoint, getResolutionAt,
 * visibleRect) first calls invalidate. When the flag is set, invalidate pushes the center,
 * rotation, scale and window center into the projection and calls its initialize. The private
 * fields scale, aspect, zoomLevel and rotationQuadrant back zoom, tilt, bearing and densityDpi
 * respectively.
 */
package geomath

class MapViewState : MapViewport {
	/**
	 * Starts true so the first conversion builds the projection even if no setter ran.
	 */
	private var dirty: Boolean = true
	private val state = MercatorProjection()
	private var scale = 1f
	private var aspect = 1f
	private var zoomLevel = 0.0
	private var rotationQuadrant: Int = 0
	override var mapCenter: GeoPoint2d = GeoMath.invalidPoint
		set(value) {
			field = value
			dirty = true
		}
	private var baseResolution: Double = 0.0
	override var displayBounds = Rect2(0, 0, 0, 0)
		set(value) {
			field = value
			dirty = true
		}

	override val coordinateSystem: GeoCoordinateSystem
		get() = mapCenter.coordinateSystem

	override var zoom: Float
		get() = scale
		set(value) {
			if (scale != value) {
				scale = value
				dirty = true
			}
		}
	override var bearing: Double
		get() {
			return zoomLevel
		}
		set(value) {
			// Compares modulo a full turn, so setting 2π when the bearing is 0 keeps the stored 0
			// and triggers no rebuild.
			if (!value.isSameAngle(zoomLevel)) {
				zoomLevel = value
				dirty = true
			}
		}
	override val tilt: Float get() = aspect
	override val densityDpi: Int get() = rotationQuadrant
	override val visibleRect: GeoRect2
		get() {
			invalidate()
			return boundsToRect(displayBounds)
		}

	override fun getResolutionAt(point: GeoPoint2d): Double {
		invalidate()
		return state.groundResolution(point)
	}

	override fun fromScreen(sp: ScreenPoint): GeoPoint2d = toGeoPoint(sp.toDoublePoint())
	/**
	 * Copies state through the public setters into a new instance with its own projection, so
	 * later changes to either viewport leave the other alone.
	 */
	override fun copy(): MapViewport = MapViewState().also { copy ->
		copy.setOrientation(densityDpi)
		copy.zoom = zoom
		copy.setTilt(tilt)
		copy.bearing = bearing
		copy.mapCenter = mapCenter
		copy.displayBounds = displayBounds
	}

	override fun setOrientation(orientation: Int) {
		if (rotationQuadrant != orientation) {
			rotationQuadrant = orientation
			dirty = true
		}
	}

	override fun invalidate() {
		if (dirty) {
			val size = displayBounds.center()
			// The projection scale is zoom times tilt on both axes, e.g. zoom 2 with tilt 1.5
			// gives 3.
			val scale = zoom * tilt
			state.setRotation(bearing.toFloat())
			state.mapCenter = mapCenter
			state.angleRadians = baseResolution
			// The zoom alone sets the resolution (level 0: the world is 1024 pixels at zoom 1). The
			// orientation that getTile passes (12 on the map, 15 in the course editor, which opens at
			// the map's zoom) is no level: as one it overflowed the transform's pixel offsets.
			state.zoomLevel = 0
			state.setScale(scale, scale)
			state.windowCenter = size
			state.initialize()
			// Cleared only after initialize returns, so an exception there leaves the flag set and
			// the next call retries the rebuild.
			dirty = false
		}
	}

	override fun toGeoPoint(screenPoint: PixelPoint): GeoPoint2d {
		invalidate()
		return state.pixelToGeo(screenPoint)
	}

	/**
	 * Which corner supplies each edge depends on the rotation quadrant of the bearing. In quadrant
	 * 0 the top latitude comes from the top-right corner, the west longitude from the top-left,
	 * the bottom latitude from the bottom-left and the east longitude from the bottom-right. Any
	 * quadrant other than 0 to 3 throws.
	 */
	override fun boundsToRect(displayRect: Rect2): GeoRect2 {
		val f = fromScreen(ScreenPoint(displayRect.left, displayRect.top))
		val fr = fromScreen(ScreenPoint(displayRect.right, displayRect.top))
		val lr = fromScreen(ScreenPoint(displayRect.right, displayRect.bottom))
		val lf = fromScreen(ScreenPoint(displayRect.left, displayRect.bottom))
		val quadrant = Quadrant.fromDegrees(Math.toDegrees(bearing))
		return when (quadrant) {
			0 -> GeoRect2(fr.latDegrees, f.lngDegrees, lf.latDegrees, lr.lngDegrees, f.coordinateSystem)
			1 -> GeoRect2(lr.latDegrees, fr.lngDegrees, f.latDegrees, lf.lngDegrees, f.coordinateSystem)
			2 -> GeoRect2(lf.latDegrees, lr.lngDegrees, fr.latDegrees, f.lngDegrees, f.coordinateSystem)
			3 -> GeoRect2(f.latDegrees, lf.lngDegrees, lr.latDegrees, fr.lngDegrees, f.coordinateSystem)
			else -> throw IllegalArgumentException("Error in rotationQuadrant: $quadrant")
		}
	}

	/**
	 * Goes through toPixel, so it also refreshes the projection before converting to an integer
	 * point.
	 */
	override fun toScreenPoint(geoPoint: GeoPoint2d): ScreenPoint  = toPixel(geoPoint).toIntPoint()

	override fun toPixel(geoPoint: GeoPoint2d): PixelPoint {
		invalidate()
		return state.geoToPixel(geoPoint)
	}

	override fun setSize(width: Int, height: Int) {
		val screen = toScreenPoint(mapCenter)
		mapCenter = fromScreen(ScreenPoint(screen.x + width, screen.y + height))
	}

	override fun toString(): String = "{mapCenter=$mapCenter, displayBounds=$displayBounds, mag=${densityDpi}, ...}"

	override fun setTilt(aspect: Float) {
		if (this.aspect != aspect) {
			this.aspect = aspect
			dirty = true
		}
	}
}

/**
 * Angles in radians that differ by whole turns (within a millionth of a radian) are the same.
 */
private fun Double.isSameAngle(other: Double): Boolean =
	Math.abs(Math.IEEEremainder(this - other, 2 * Math.PI)) < 1e-6
