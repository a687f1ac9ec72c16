/*
 * Parses search responses with the Moshi instance that ErrorParser builds around the registrar,
 * checking which fields may be absent and which make the parse fail.
 */
package search.api

import com.garmin.explore.here.SearchResponse
import com.garmin.network.ErrorParser
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class HereMoshiAdapterRegistrarTest {
    private val adapter = ErrorParser.build(listOf(HereMoshiAdapterRegistrar())).moshi.adapter(SearchResponse::class.java)

    @Test
    fun searchResultsParseWithOptionalFieldsLeftOut() {
        // The first item has an unknown "extra" key that is ignored, and the second has no
        // position, which then parses as null.
        val response = adapter.fromJson(
            """{"items":[{"id":"here:1","title":"Summit","position":{"lat":46.5,"lng":7.9},"extra":1},
               {"id":"here:2","title":"Hut"}]}"""
        )!!
        assertEquals(listOf("Summit", "Hut"), response.items.map { it.title })
        assertEquals(7.9, response.items[0].position!!.lng, 0.0)
        assertNull(response.items[1].position)
    }

    @Test
    fun missingRequiredFieldsFailTheParse() {
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"items":[{"id":"here:1"}]}""") }
        // An item without title, or a position without lng, throws JsonDataException instead of
        // getting a default.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"items":[{"id":"here:1","title":"x","position":{"lat":1.0}}]}""") }
    }
}
