package geomath

/**
 * Both values are passed to setSize unchanged, with no clamping here.
 */
fun MapViewport.applySize(width: Int, height: Int) {
    setSize(width, height)
}
