package geomath

/**
 * Map Viewport
 */
interface MapViewport {

    var mapCenter : GeoPoint2d
    var zoom : Float
    var bearing : Double
    val tilt : Float

    val coordinateSystem : GeoCoordinateSystem

    /**
     * Pixel density in DPI (dots per inch)
     */
    val densityDpi: Int

    /** Visible rect in lon/lat representation */
    val visibleRect : GeoRect2

    var displayBounds: Rect2

    fun setSize(width: Int, height: Int)

    /**
     * Converts a [geoPoint] to a [PixelPoint]
     */
    fun toPixel(geoPoint: GeoPoint2d): PixelPoint

    /**
     * Converts a [PixelPoint] to a [GeoPoint2d]
     */
    fun toGeoPoint(pixelPoint: PixelPoint): GeoPoint2d

    fun invalidate()

    /** Copy this instance */
    fun copy() : MapViewport

    fun getResolutionAt(geoPoint: GeoPoint2d): Double

    fun toScreenPoint(geoPoint: GeoPoint2d): ScreenPoint

    fun fromScreen(screenPoint: ScreenPoint): GeoPoint2d

    /**
     * Converts [bounds] to a [GeoRect2]
     */
    fun boundsToRect(bounds: Rect2): GeoRect2

    fun setOrientation(orientation: Int)

    fun setTilt(tilt: Float)

    /**
     * Naming the companion FACTORY lets Java callers reach it as MapViewport.FACTORY.create(...).
     */
    companion object FACTORY {

        /**
         * Create a viewport with the given aspect, display bounds and map center
         */
        fun create(
            aspect: Float,
            displayBounds: Rect2,
            mapCenter: GeoPoint2d
        ): MapViewport =
            MapViewState().apply {
                setTilt(aspect)
                this.displayBounds = displayBounds
                // The explicit this is needed because the parameter mapCenter shadows the property
                // inside apply; without it the line would not compile, since parameters cannot be
                // reassigned.
                this.mapCenter = mapCenter
            }
    }
}
