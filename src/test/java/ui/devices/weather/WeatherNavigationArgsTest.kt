/*
 * Builds each navigation action's argument bundle and reads it back through the destination's args
 * class. It checks the converters for unit, location UUID, status and timestamp, and both tests
 * use a unit id above Int.MAX_VALUE.
 */
package ui.devices.weather

import app.device.UnitId
import devices.weather.ForecastRequestResponseStatus
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The weather screens read back the unit, location and request that the navigation actions carry. */
@RunWith(RobolectricTestRunner::class)
class WeatherNavigationArgsTest {
    /**
     * 4,000,000,000 exceeds Int.MAX_VALUE (2,147,483,647) but fits in UInt (maximum
     * 4,294,967,295), so the round trip shows whether the sign is kept.
     */
    private val unitLong = 4_000_000_000L

    @Test
    fun detailsReadTheUnitAndLocationTheLocationsListSends() {
        val uuid = UUID.randomUUID()
        val args = WeatherFragmentArgs.fromBundle(
            WeatherLocationsDirections.ActionWeatherLocationsToWeatherDetails(unitLong, uuid.toString()).arguments
        )
        assertEquals(UnitId(4_000_000_000u), args.toUnitId())
        assertEquals(uuid, args.toLocationUuid())
        val current = WeatherFragmentArgs.fromBundle(
            WeatherLocationsDirections.ActionWeatherLocationsToWeatherDetails(unitLong, null).arguments
        )
        // A null location string reads back as a null UUID.
        assertNull(current.toLocationUuid())
    }

    @Test
    fun errorScreenReadsTheCartsFailedRequest() {
        val uuid = UUID.randomUUID()
        val args = ForecastRequestErrorArgs.fromBundle(
            CartDirections.ActionCartToError(unitLong, ForecastRequestResponseStatus.LOCATION_LIMIT_REACHED, uuid.toString(), 1_234L).arguments
        )
        assertEquals(UnitId(4_000_000_000u), args.toUnitId())
        assertEquals(ForecastRequestResponseStatus.LOCATION_LIMIT_REACHED, args.status)
        assertEquals(uuid, args.toUuid())
        assertEquals(1_234L, args.timestamp)
    }
}
