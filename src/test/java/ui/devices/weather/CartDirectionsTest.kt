/*
 * Checks that the navigation direction to the forecast error screen uses its action id. It also
 * checks that the unit id, response status and request time are placed in its arguments.
 */
package ui.devices.weather

import com.garmin.android.apps.explore.R
import devices.weather.ForecastRequestResponseStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartDirectionsTest {

    @Test
    fun errorDirectionCarriesTheResponseStatus() {
        // The third argument is null and isn't checked; the other three values are read back from
        // the bundle.
        val directions = CartDirections.toError(42L, ForecastRequestResponseStatus.LOCATION_LIMIT_REACHED, null, 1000L)
        val args = directions.arguments

        assertEquals(R.id.action_cart_to_error, directions.actionId)
        assertEquals(42L, args.getLong("unitIdLong"))
        // getSerializable without a class argument is deprecated, and the enum it reads back is
        // compared by equality.
        @Suppress("DEPRECATION")
        assertEquals(ForecastRequestResponseStatus.LOCATION_LIMIT_REACHED, args.getSerializable("responseStatus"))
        assertEquals(1000L, args.getLong("requestTime"))
    }
}
