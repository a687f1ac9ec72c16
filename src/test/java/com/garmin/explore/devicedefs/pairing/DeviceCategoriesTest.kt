/*
 * Checks parsing of comma-separated category strings into DeviceCategories and back, and parsing
 * of connection-type strings.
 */
package com.garmin.explore.devicedefs.pairing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DeviceCategoriesTest {

    @Test
    fun categoryStringsParseToASetAndBack() {
        // Empty entries are dropped and the duplicate "a" collapses, leaving a set of a and b.
        val categories = DeviceCategories.parseCategorySet("a,,b,a")
        assertEquals(DeviceCategories(setOf("a", "b")), categories)
        assertEquals("a,b", categories!!.mobileCoreString())
        assertNull(DeviceCategories.parseCategorySet(""))
        // Entries are trimmed, so a string with only blanks yields null, not an empty set.
        assertNull(DeviceCategories.parseCategorySet(" , "))
    }

    @Test
    fun connectionTypesParseOnlyTheirOwnStrings() {
        assertEquals(DeviceConnectionType.BTC, DeviceConnectionType.parseConnectionType("btc"))
        // Case matters: lowercase "btc" parses but "BLE" gives null.
        assertNull(DeviceConnectionType.parseConnectionType("BLE"))
    }
}
