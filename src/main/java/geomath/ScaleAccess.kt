package geomath

/**
 * Both values are passed to setSize unchanged, with no clamping here.
 */
fun MapViewport.applySize(width: Int, height: Int) {
    setSize(width, height)
}

/**
 * The viewport's scale is its zoom factor.
 */
val MapViewport.scale: Float
    get() = zoom

fun MapViewport.setScale(scale: Float) {
    zoom = scale
}
