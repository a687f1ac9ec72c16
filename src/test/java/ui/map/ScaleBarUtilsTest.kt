package ui.map

import org.junit.Assert.assertEquals
import org.junit.Test
import ui.settings.units.DistanceSystem
import ui.stringformat.DisplayLengthUnit

/** The scale bar shows a round length (1, 1.5, 2, ... times a power of ten) in the system's unit. */
class ScaleBarUtilsTest {
    private fun bar(meters: Double, system: DistanceSystem) =
        createScaleBarSpec(meters, system).let { it.displayLengthUnit to it.friendlyDistance.meters }

    @Test
    fun theBarIsRoundedDownInTheChosenUnit() {
        assertEquals(DisplayLengthUnit.METER to 150.0, bar(170.0, DistanceSystem.METRIC))
        assertEquals(DisplayLengthUnit.METER to 300.0, bar(370.0, DistanceSystem.METRIC))
        assertEquals(DisplayLengthUnit.KILOMETER to 1500.0, bar(1700.0, DistanceSystem.METRIC))
    }
}
