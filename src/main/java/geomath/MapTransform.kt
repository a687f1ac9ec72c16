/*
 * Holds mutable map-view state (cached sine and cosine of the rotation, scale, zoom, map centre
 * and window centre) and rotates pixel points about the window centre. Rotation should change
 * through setRotation so the cached sine and cosine stay in step with it. Writing sinRotation or
 * cosRotation directly leaves rotation stale. rotateInverse applies the opposite angle from the
 * same cached values.
 */
package geomath

abstract class MapTransform(
    var sinRotation: Float = 0.0f,
    var cosRotation: Float = 1.0f,
    var scaleX: Float = 1.0f,
    var scaleY: Float = 1.0f,
    var zoomLevel: Int = -1,
    var mapCenter: GeoPoint2d = INVALID_POINT,
    var windowCenter: ScreenPoint = ScreenPoint(0, 0),
    var angleRadians: Double = Undefined.UNDEFINED
) {
    var rotation: Float = 0.0f
        private set

    val coordinateSystem: GeoCoordinateSystem get() { return mapCenter.coordinateSystem }

    fun setRotation(rotation: Float) {
        this.rotation = rotation
        sinRotation = Math.sin(rotation.toDouble()).toFloat()
        cosRotation = Math.cos(rotation.toDouble()).toFloat()
    }

    fun setScale(newScaleX: Float, newScaleY: Float) {
        scaleX = newScaleX
        scaleY = newScaleY
    }

    /**
     * With a quarter turn (sin 1, cos 0) and centre (0, 0), the point (1, 0) maps to (0, 1).
     */
    fun rotate(pt: PixelPoint): PixelPoint {
        val x = pt.x - windowCenter.x
        val y = pt.y - windowCenter.y
        return PixelPoint(
            cosRotation * x - sinRotation * y + windowCenter.x,
            sinRotation * x + cosRotation * y + windowCenter.y)
    }

    fun rotateInverse(pt: PixelPoint): PixelPoint {
        val x = pt.x - windowCenter.x
        val y = pt.y - windowCenter.y
        return PixelPoint(
            cosRotation * x - (-sinRotation) * y + windowCenter.x,
            -sinRotation * x + cosRotation * y + windowCenter.y)
    }
}
