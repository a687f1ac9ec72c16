/*
 * Checks three parts of map settings. First, the rows that MapTypeListItemsBuilder adds through
 * MapSettingsListBuilder. Second, DIFF_CALLBACK's answers for row identity, contents and payload.
 * Third, MapSettingsEventMapper turning adapter events into Optional ManageMapsEvents.
 */
package ui.map.mapsettings

import java.util.Optional
import map.MapType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.map.mapsettings.MapSettingsAdapterItemModel.Toggle
import ui.map.mapsettings.MapSettingsAdapterItemModel.Toggle.ToggleType
import ui.map.mapsettings.maps.ManageMapsEvent
import ui.map.mapsettings.maps.MapSettingsEventMapper
import ui.map.mapsettings.maps.MapTypeListItemsBuilder

/** The map types list, the row diff that drives partial rebinds, and the adapter-event mapping. */
class MapSettingsListTest {

    /**
     * With null, the normal list is built; with true, the list gets a China row in place of the
     * more-types button. The 3 is the count that the MapUpdates row must carry.
     */
    private fun mapTypeRows(chinaMapsModeEnabled: Boolean?): List<MapSettingsAdapterItemModel> {
        val layer = MapSettingsAdapterItemModel.MapLayer(MapType.NAV, "Nav", true, true)
        return MapSettingsListBuilder.build {
            MapTypeListItemsBuilder(chinaMapsModeEnabled, 3, listOf(layer)).buildItems(this)
        }
    }

    @Test
    fun mapTypesListShowsChinaRowOrMoreTypesButton() {
        val normal = mapTypeRows(null)
        assertFalse(normal.any { it is MapSettingsAdapterItemModel.ChinaMapsMode })
        assertTrue(normal.contains(MapSettingsAdapterItemModel.ShowMoreMapTypesButton))
        assertTrue(normal.contains(MapSettingsAdapterItemModel.MapUpdates(3)))
        // Every spacer keeps its own index, so the diff sees them as different rows.
        val spacers = normal.filterIsInstance<MapSettingsAdapterItemModel.Separator>()
        // The set's size equals the list's size only if no two separators are equal.
        assertEquals(spacers.size, spacers.toSet().size)

        val china = mapTypeRows(true)
        assertTrue(china.contains(MapSettingsAdapterItemModel.ChinaMapsMode(true)))
        assertFalse(china.contains(MapSettingsAdapterItemModel.ShowMoreMapTypesButton))
    }

    @Test
    fun diffKeepsRowIdentityAndPaysOnlyTheChangedBits() {
        val diff = MapSettingsAdapterItemModel.DIFF_CALLBACK
        val off = Toggle(ToggleType.ScaleBar, false)
        val on = Toggle(ToggleType.ScaleBar, true)
        // Identity follows the toggle's type, so a change in the checked value still counts as the
        // same row.
        assertTrue(diff.areItemsTheSame(off, on))
        assertFalse(diff.areContentsTheSame(off, on))
        // Payloads are compared as plain Ints: changing only the checked value gives 2, and on a
        // layer, changing both checked and enabled gives 6.
        assertEquals(2, diff.getChangePayload(off, on))
        assertFalse(diff.areItemsTheSame(off, Toggle(ToggleType.DataFields, false)))

        val layer = MapSettingsAdapterItemModel.MapLayer(MapType.NAV, "Nav", false, true)
        assertEquals(6, diff.getChangePayload(layer, layer.copy(checked = true, enabled = false)))
        // A maps row that changes between icon and text form needs another holder: a new row.
        assertFalse(diff.areItemsTheSame(
            MapSettingsAdapterItemModel.Maps("A", true), MapSettingsAdapterItemModel.Maps("A", false)))
        // A null payload makes RecyclerView rebind the header in full rather than partially.
        assertNull(diff.getChangePayload(MapSettingsAdapterItemModel.Header("a"), MapSettingsAdapterItemModel.Header("b")))
    }

    @Test
    fun layerClickBecomesVisibilityToggleEvent() {
        assertEquals(
            Optional.of(ManageMapsEvent.ToggleMapLayerVisibilityEvent(MapType.NAV, true)),
            MapSettingsEventMapper(MapSettingsEvent.MapLayerClicked(MapType.NAV, true))
        )
        // Events the mapper does not translate yield Optional.empty.
        assertEquals(Optional.empty<ManageMapsEvent>(), MapSettingsEventMapper(MapSettingsEvent.HelpClicked))
    }
}
