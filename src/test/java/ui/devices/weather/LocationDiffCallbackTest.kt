/*
 * Checks that the location diff callback matches rows by UUID and reports the fields that changed
 * as a bitmask payload.
 */
package ui.devices.weather

import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.devices.weather.LocationListItem.Location

class LocationDiffCallbackTest {

    private val callback = LocationDiffCallback()

    /**
     * Only uuid and name vary here; every other field is fixed, so any difference comes from the
     * test's own changes.
     */
    private fun location(uuid: UUID?, name: String) =
        Location(uuid, false, name, "2 km", null, false, null, null, null, false)

    @Test
    fun sameUuidIsSameRowAndPayloadNamesChangedParts() {
        val uuid = UUID.randomUUID()
        val old = location(uuid, "Camp")
        val new = location(uuid, "Summit").copy(displayTime = Date(0), marineEnabled = true)

        assertTrue(callback.areItemsTheSame(old, new))
        assertFalse(callback.areContentsTheSame(old, new))
        assertFalse(callback.areItemsTheSame(old, location(UUID.randomUUID(), "Camp")))
        // Besides the name bit, the displayTime and marineEnabled changes yield exactly the
        // forecast-type and forecast-damage bits and no others.
        assertEquals(
            Location.DIFF_NAME_BIT or Location.DIFF_FCST_TYPE_BIT or Location.DIFF_FCST_DAMAGE_BIT,
            callback.getChangePayload(old, new)
        )
    }
}
