package geomath

import kotlin.ranges.IntRange

/**
 * A map specification.
 *
 * @property range the range to display
 * @property scale the scale
 * @property rotation the rotation
 * @property width the pixel width
 * @property height the pixel height
 */
class MapViewSpec(
        val range: IntRange,
        val scale : Float,
        val rotation : Float,
        val width: Int,
        val height : Int
)
