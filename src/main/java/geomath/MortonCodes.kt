/*
 * Interleaves two integer tile coordinates into one 64-bit Z-order key. mortonCode puts the value
 * from toPixel(lngDegrees) in the even bits and the value from toPixelReversed(latDegrees) in the
 * odd bits.
 */
package geomath

/**
 * Moves bit k of the low 32 input bits to bit 2k, so 3 (binary 11) becomes 5 (binary 101).
 */
fun spreadBits(i: Int): Long {
    var spread = i.toLong() and 0xFFFFFFFF
    // Spread bits by inserting zeros
    spread = spread or (spread shl 32) and 0x00000000FFFFFFFF
    spread = spread or (spread shl 16) and 0x0000FFFF0000FFFF
    spread = spread or (spread shl 8) and 0x00FF00FF00FF00FF
    spread = spread or (spread shl 4) and 0x0F0F0F0F0F0F0F0F
    spread = spread or (spread shl 2) and 0x3333333333333333
    spread = spread or (spread shl 1) and 0x5555555555555555
    return spread
}

/**
 * Returns Z-order curve point (used for representing location).
 */
fun GeoPoint2d.mortonCode(): Long {
    val latInt = TileMath.INSTANCE.toPixel(lngDegrees)
    val lngInt = TileMath.INSTANCE.toPixelReversed(latDegrees)
    return spreadBits(latInt) or (spreadBits(lngInt) shl 1)
}
