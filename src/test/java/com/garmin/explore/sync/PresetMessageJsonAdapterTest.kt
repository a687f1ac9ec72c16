/*
 * Runs PresetMessageJsonAdapter on a plain Moshi instance. A full JSON object parses into a
 * PresetMessage and comes back unchanged after a toJson round trip. An object without the Message
 * key raises a JsonDataException whose text names that key.
 */
package com.garmin.explore.sync

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The inReach preset messages from the web sync: all six keys are required, unknown keys skipped. */
class PresetMessageJsonAdapterTest {

    private val adapter = PresetMessageJsonAdapter(Moshi.Builder().build())

    @Test
    fun readsPresetAndRejectsMissingKey() {
        val preset = adapter.fromJson(
            """{"ID":3,"Recipients":["a@b.c"],"Message":"OK","Extra":1,"Facebook":false,"Twitter":true,"MapShare":false}"""
        )
        // The Extra key in the input is skipped without error.
        assertEquals(PresetMessage(3, listOf("a@b.c"), "OK", false, true, false), preset)
        assertEquals(preset, adapter.fromJson(adapter.toJson(preset)))

        try {
            adapter.fromJson("""{"ID":3,"Recipients":[],"Facebook":false,"Twitter":true,"MapShare":false}""")
            fail("a preset without a message must not parse")
        } catch (e: JsonDataException) {
            // The exception text is passed as the assertion message, so a failure shows what the
            // adapter reported.
            assertTrue(e.message, e.message!!.contains("Message"))
        }
    }
}
