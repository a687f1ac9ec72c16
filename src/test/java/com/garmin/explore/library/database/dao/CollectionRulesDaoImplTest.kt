/*
 * Observes a collection's rules through CollectionRulesDaoImpl over a Proxy DAO in which only
 * observeItemTypes has rows and every other method yields an empty flow. It then takes the first
 * combined emission.
 */
package com.garmin.explore.library.database.dao

import app.library.entity.PartHistory
import com.garmin.explore.library.datastore.CollectionItemTypeRule
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.CollectionRule
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules of a collection, as observed: only the types that have rule rows, item types as a set. */
class CollectionRulesDaoImplTest {

    @Test
    fun observedRulesLeaveOutTypesWithoutRows() {
        val collection = UUID.randomUUID()
        val rule = UUID.randomUUID()
        val point = CollectionObjectReference.Type.POINT
        val roomDao = Proxy.newProxyInstance(
            CollectionRulesDaoImpl.CollectionRulesRoomDao::class.java.classLoader,
            arrayOf(CollectionRulesDaoImpl.CollectionRulesRoomDao::class.java)
        ) { _, method, _ ->
            when (method.name) {
                "observeItemTypes" -> flowOf(List(2) { CollectionItemTypeRule(UUID.randomUUID(), rule, PartHistory(), point) })
                else -> flowOf(emptyList<Any>())
            }
        } as CollectionRulesDaoImpl.CollectionRulesRoomDao

        val rules = runBlocking { CollectionRulesDaoImpl(roomDao).observeCollection(collection).first() }

        // Both item-type rows hold POINT and collapse into one set. Their first uuids are random,
        // so the collection in the expected rule can only come from the argument to
        // observeCollection.
        assertEquals(listOf<CollectionRule>(CollectionRule.ItemTypes(collection, setOf(point))), rules)
    }
}
