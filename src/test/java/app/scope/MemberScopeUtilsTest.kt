/*
 * Checks MemberScopeUtils.merge across three cases. A LinkedHashSet first argument is grown in
 * place and returned. A plain list yields a new collection in first-seen order without duplicates.
 * An empty second argument returns the first argument itself.
 */
package app.scope

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class MemberScopeUtilsTest {
    @Test
    fun mergingKeepsOrderDropsDuplicatesAndGrowsAnOrderedSetInPlace() {
        val ordered = linkedSetOf(1, 2)

        assertSame(ordered, MemberScopeUtils.merge(ordered, listOf(2, 3)))
        assertEquals(listOf(1, 2, 3), ordered.toList())
        // [3, 1, 3] merged with [1] gives [3, 1].
        assertEquals(listOf(3, 1), MemberScopeUtils.merge(listOf(3, 1, 3), listOf(1))!!.toList())
        assertSame(ordered, MemberScopeUtils.merge(ordered, emptyList()))
    }
}
