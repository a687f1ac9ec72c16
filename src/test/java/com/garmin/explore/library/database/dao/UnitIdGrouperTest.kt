package com.garmin.explore.library.database.dao

import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test

/** Items are grouped under their unit, units in the order they first appear, repeats kept. */
class UnitIdGrouperTest {

    @Test
    fun groupsItemIdsByUnitInFirstSeenOrder() {
        val (u1, u2, a, b, c) = List(5) { UUID.randomUUID() }
        val units = listOf(u1 to a, u2 to b, u1 to c, u1 to a)
            .map { (unit, item) -> CollectionDaoImpl.CollectionUnit(unit, item) }

        val grouped = UnitIdGrouper(units)

        assertEquals(listOf(u1, u2), grouped.keys.toList())
        assertEquals(listOf(a, c, a), grouped[u1])
        assertEquals(listOf(b), grouped[u2])
    }
}
