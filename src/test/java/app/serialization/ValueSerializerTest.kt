/*
 * Round-trips values through ValueSerializer.serialize and deserialize. One top-level value comes
 * back as one entry, with nested items wrapped in Value types.
 */
package app.serialization

import org.junit.Assert.assertEquals
import org.junit.Test

class ValueSerializerTest {

    @Test
    fun nestedValuesAndStringsSurviveARoundTrip() {
        val value = listOf("ab", mapOf("key" to 7L, "big" to 5_000_000_000L), 2.5f, true, null, "ab")

        val entries = ValueSerializer.deserialize(ValueSerializer.serialize(value))

        assertEquals(1, entries.size)
        val list = (entries[0] as ListValue).items.map { (it as Value).value }
        assertEquals("ab", list[0])
        // Map keys and values come back wrapped: 7L as IntValue, and 5_000_000_000L, which is
        // above Int.MAX_VALUE, as LongValue.
        assertEquals(mapOf(StringValue("key") to IntValue(7), StringValue("big") to LongValue(5_000_000_000L)), list[1])
        assertEquals(listOf(2.5f, true, null, "ab"), list.drop(2))
    }

    @Test
    fun withoutStringsTheFileHasOnlyItsDataSection() {
        val bytes = ValueSerializer.serialize(42)

        // Thirteen bytes in all for a single Int when there are no strings to store.
        assertEquals(8 + 5, bytes.size)
        assertEquals(42, (ValueSerializer.deserialize(bytes)[0] as Value).value)
    }
}
