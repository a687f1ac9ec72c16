/*
 * Checks that each rule type makes a rule of its own kind, and that filterNonEmpty keeps only
 * rules that select something.
 */
package ui.compose.saved.collections.rules

import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.CollectionRule
import com.garmin.explore.library.datastore.DbCoordinateSystem
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

class CollectionRuleUtilsTest {

    @Test
    fun eachNewRuleIsOfTheChosenKind() {
        // Creating a rule and reading back its type must round-trip for every value.
        CollectionRuleType.values().forEach { type -> assertEquals(type, type.createRule().toRuleType()) }
    }

    @Test
    fun onlyRulesThatSelectSomethingAreSaved() {
        val id = UUID.randomUUID()
        val location = CollectionRule.Location(id, 1.0, 2.0, 0.0, 3.0, DbCoordinateSystem.WGS84)
        val devices = CollectionRule.DeviceRule(id, setOf(7L))
        val types = CollectionRule.ItemTypes(id, setOf(CollectionObjectReference.Type.POINT))
        val dates = CollectionRule.DateRange(id, Date(0), Date(86_400_000))
        // Empty device and type sets and a zero-length date range are dropped; the repeated
        // location is kept once.
        val kept = listOf(
            CollectionRule.DeviceRule(id, emptySet()), devices,
            CollectionRule.ItemTypes(id, emptySet()), types,
            CollectionRule.DateRange(id, Date(0), Date(0)), dates,
            location, location
        ).filterNonEmpty()

        // The result is compared with a set, so it must itself be a set of these four.
        assertEquals(setOf(devices, types, dates, location), kept)
    }
}
