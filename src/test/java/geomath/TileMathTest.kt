package geomath

import org.junit.Assert.assertEquals
import org.junit.Test

class TileMathTest {
    @Test
    fun pixelsRoundTripAcrossTheSignedBoundary() {
        // 0.0 maps to 2^31, which an int holds only as Integer.MIN_VALUE; reading it back unsigned gives 0.0 again.
        assertEquals(Int.MIN_VALUE, TileMath.INSTANCE.toPixel(0.0))
        assertEquals(0.0, TileMath.INSTANCE.fromPixel(TileMath.INSTANCE.toPixel(0.0)), 0.0)
        assertEquals(-123.25, TileMath.INSTANCE.fromPixel(TileMath.INSTANCE.toPixel(-123.25)), 1e-6)
        assertEquals(100.5, TileMath.INSTANCE.fromPixelReversed(TileMath.INSTANCE.toPixelReversed(100.5)), 1e-6)
    }
}
