/*
 * Checks how a stored location model maps to a location option, and which key a model hashes by.
 */
package devices.weather

import app.device.UnitId
import geomath.GeoPoint2d
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WeatherLocationOptionKtTest {

    /**
     * Builds a model named Camp for the unit, with the given uuid and point and every other field
     * null.
     */
    private fun model(unit: UInt, uuid: UUID?, point: GeoPoint2d?) =
        WeatherLocationModel(UnitId(unit), uuid, point, "Camp", null, null, null, null, null)

    @Test
    fun storedLocationIsFixedOnlyWithPointAndUuid() {
        val uuid = UUID.randomUUID()
        val fixed = WeatherLocationOptionKt.fromSettings(model(7u, uuid, GeoPoint2d(45.0, 7.5)))
        assertTrue(fixed is WeatherLocationOption.Fixed)
        fixed as WeatherLocationOption.Fixed
        assertEquals(uuid, fixed.uuid)
        assertEquals("Camp", fixed.name)
        assertEquals(45.0, fixed.point.latitude, 1e-9)

        // Missing the uuid, the point or the whole model falls back to MyLocation.
        assertEquals(WeatherLocationOption.MyLocation(), WeatherLocationOptionKt.fromSettings(model(7u, null, GeoPoint2d(45.0, 7.5))))
        assertEquals(WeatherLocationOption.MyLocation(), WeatherLocationOptionKt.fromSettings(model(7u, uuid, null)))
        assertEquals(WeatherLocationOption.MyLocation(), WeatherLocationOptionKt.fromSettings(null))
    }

    @Test
    fun locationKeyIsUuidElseUnitId() {
        val uuid = UUID.randomUUID()
        assertEquals(uuid.hashCode(), model(7u, uuid, null).locationKeyHashCode())
        // With no uuid the key is the unit id. 4_000_000_000 is past the Int range, so its
        // expected hash is the truncated value, -294_967_296.
        assertEquals(4_000_000_000L.toInt(), model(4_000_000_000u, null, null).locationKeyHashCode())
    }
}
