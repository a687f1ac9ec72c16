/*
 * Covers two mappings of device control lists. ControlsMenuMapper converts between lists of maps
 * and a DTO. ControlsMenuDataLoader parses a reset response into controls with resolved display
 * strings and maps them back. Both drop entries whose id names no known control and keep the order
 * of the rest.
 */
package controlsmenu

import com.garmin.android.apps.explore.R
import controlsmenu2.ControlsMenuDataLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ControlsMenuMapperTest {

    @Test
    fun deviceListMapsToControlsAndBackDroppingUnknownIds() {
        // The index arrives as a Double here; fromMapList turns 2.0 into 2 and a missing index
        // into 0xFF.
        val dto = ControlsMenuMapper.fromMapList(
            listOf(
                mapOf("id" to "ALARMS", "index" to 2.0, "required" to true),
                mapOf("id" to "NO_SUCH_CONTROL", "index" to 3.0),
                mapOf("id" to "COMPASS"),
            )
        )
        assertEquals(listOf("ALARMS", "COMPASS"), dto.controlsMenuList.map { it.id })
        assertEquals(listOf(2, 0xFF), dto.controlsMenuList.map { it.index })
        // Each kept control carries a string resource, R.string.alarms for ALARMS.
        assertEquals(R.string.alarms, dto.controlsMenuList[0].controlText)

        // Watch face controls first, then the carousel; "no index" goes back out as null.
        assertEquals(
            listOf(
                mapOf("id" to "ALARMS", "index" to 2, "required" to true),
                mapOf("id" to "COMPASS", "index" to null, "required" to false),
            ),
            ControlsMenuMapper.toMapList(dto)
        )
        // A null list in gives a DTO that maps back out to null, not to an empty list.
        assertNull(ControlsMenuMapper.toMapList(ControlsMenuMapper.fromMapList(null)))
    }

    @Test
    fun resetResponseResolvesNamesAndAMissingIndexStaysMissing() {
        val context = RuntimeEnvironment.getApplication()
        val loader = ControlsMenuDataLoader(context)
        // Here the index arrives as the string "4" and is read back as the integer 4.
        val controls = loader.parseResetResponse(
            listOf(
                mapOf("id" to "ALARMS", "index" to "4", "required" to false),
                mapOf("id" to "NO_SUCH_CONTROL"),
                mapOf("id" to "COMPASS"),
            )
        )
        assertEquals(listOf("ALARMS", "COMPASS"), controls.map { it.id })
        assertEquals(
            context.getString(R.string.alarms),
            controls[0].displayString
        )
        // Unlike toMapList, a missing required flag stays null instead of becoming false; the
        // differing key order does not matter to map equality.
        assertEquals(
            listOf(
                mapOf("id" to "ALARMS", "required" to false, "index" to 4),
                mapOf("id" to "COMPASS", "required" to null, "index" to null),
            ),
            loader.toMaps(controls)
        )
    }
}
