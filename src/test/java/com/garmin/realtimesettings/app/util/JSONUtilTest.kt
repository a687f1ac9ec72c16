/*
 * Checks the JSON-to-Kotlin conversions of two helpers, JSONUtil and JsonUtil. The tests show
 * which number types come out, how a cleared nested setting shows in a diff, and what wrong-shaped
 * or malformed input gives.
 */
package com.garmin.realtimesettings.app.util

import app.dsl.helpers.JsonUtil
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JSONUtilTest {

    @Test
    fun compositionMapsKeepWholeNumbersAsLongAndDecimalsAsDouble() {
        // The whole number 12 must come back as 12L, not Int, and the decimal 1.5 as Double; a
        // JSON null is kept as a key with a null value instead of being dropped.
        val row = JSONUtil.getNullableValueDictionary("""{"rowId": 12, "settings": {"value": 1.5, "unit": null}}""")
        assertEquals(12L, row["rowId"])
        assertEquals(mapOf("value" to 1.5, "unit" to null), row["settings"])

        // Each object of the array becomes a map with the same number typing, so rowId 3 reads as
        // 3L.
        val rows = JSONUtil.getList(JSONArray("""[{"rowId": 3}]"""))
        assertEquals(3L, rows[0]["rowId"])

        val settings = JsonUtil.parseList("""[{"id": 7, "ratio": 0.25}]""")
        assertEquals(mapOf("id" to 7L, "ratio" to 0.25), settings[0])
    }

    @Test
    fun aNestedSettingThatIsClearedIsReportedAsChanged() {
        // The alarm value goes from an object to null; the diff holds the key with null instead of
        // leaving it out.
        val diff = JsonUtil.calculateSettingsDiff("""{"alarm": {"hour": 7}}""", """{"alarm": null}""")
        assertEquals(hashMapOf("alarm" to null), diff)
    }

    @Test
    fun jsonOfTheOtherShapeGivesAnEmptyResult() {
        // Each parser gets the other JSON shape (an object for the list, an array for the map) and
        // must return an empty result, not throw.
        assertEquals(emptyList<Any?>(), JsonUtil.parseList("""{"id": 7}"""))
        assertEquals(HashMap<String?, Any?>(), JsonUtil.parseMap("""[{"id": 7}]"""))
    }

    @Test
    fun numbersInExponentNotationBecomeDouble() {
        // 1e3 is integral but written in exponent form, and both helpers give Double 1000.0 rather
        // than Long.
        assertEquals(1000.0, JSONUtil.getNullableValueDictionary("""{"max": 1e3}""")["max"])
        assertEquals(mapOf("max" to 1000.0), JsonUtil.parseList("""[{"max": 1e3}]""")[0])
    }

    @Test
    fun malformedJsonGivesAnEmptyMap() {
        // The object is missing its closing brace; the result is an empty map instead of an
        // exception.
        assertEquals(HashMap<String, Any?>(), JSONUtil.getNullableValueDictionary("""{"rowId": 1"""))
    }
}
