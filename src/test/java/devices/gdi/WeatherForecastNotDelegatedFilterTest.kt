/*
 * Checks that WeatherForecastNotDelegatedFilter drops each location of a delegated unit and keeps
 * the rest: a and c belong to unit 1, so only b remains.
 */
package devices.gdi

import app.device.UnitId
import devices.weather.WeatherLocationModel
import org.junit.Assert.assertEquals
import org.junit.Test

class WeatherForecastNotDelegatedFilterTest {

    private fun location(unit: UInt, name: String) =
        WeatherLocationModel(UnitId(unit), null, null, name, null, null, null, null, null)

    @Test
    fun dropsLocationsOfDelegatedUnits() {
        val a = location(1u, "a")
        val b = location(2u, "b")
        val c = location(1u, "c")
        assertEquals(listOf(b), WeatherForecastNotDelegatedFilter(listOf(a, b, c), setOf(UnitId(1u))))
    }
}
