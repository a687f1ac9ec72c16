/*
 * Converts an MGRS coordinate with column letter H to UTM. The expected easting 812345 puts H at
 * 800 km, plus 12345 m.
 */
package geomath

import org.junit.Assert.assertEquals
import org.junit.Test

class UtmConverterTest {
    @Test
    fun theEighthColumnLetterOfASetGivesTheEighthHundredKilometres() {
        val utm = UtmConverter().mgrsToUtm(MgrsCoordinate(0, 12345, 31, 'N', 'H', 'A'))
        assertEquals(812345, utm.easting)
    }
}
