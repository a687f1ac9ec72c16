/*
 * Checks the viewType each FieldId maps to: the separator uses 14, the three icon fields give
 * iconFieldIds, signal strength and battery share one value, and all ids together cover 0 to 15
 * except 5.
 */
package ui.details

import org.junit.Assert.assertEquals
import org.junit.Test
import ui.details.DataFieldAdapterModel.FieldId

class DataFieldDefaultsTest {
    @Test
    fun viewTypesGroupFieldsByTheHolderThatShowsThem() {
        assertEquals(14, separatorField.id.viewType)
        assertEquals(
            iconFieldIds,
            setOf(FieldId.IconNameDistance, FieldId.DeviceNameWithIcon, FieldId.EndCap).map { it.viewType }.toSet()
        )
        assertEquals(FieldId.SignalStrength.viewType, FieldId.Battery.viewType)
        assertEquals(
            setOf(0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15),
            FieldId.values().map { it.viewType }.toSet()
        )
    }
}
