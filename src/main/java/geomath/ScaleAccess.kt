package geomath

/**
 * Moves the map center by dx and dy screen pixels (setSize), with no clamping here.
 */
fun MapViewport.panBy(dx: Int, dy: Int) {
    setSize(dx, dy)
}

/**
 * The viewport's scale is its zoom factor.
 */
val MapViewport.scale: Float
    get() = zoom

fun MapViewport.setScale(scale: Float) {
    zoom = scale
}
