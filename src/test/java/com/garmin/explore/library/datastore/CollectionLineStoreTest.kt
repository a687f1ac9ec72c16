/*
 * Checks the default arguments of CollectionLineStore's methods by calling them on a reflection
 * proxy that only records each call. The proxy runs no store code, so each recorded argument list
 * shows what a call site passes once Kotlin has filled in the omitted defaults.
 */
package com.garmin.explore.library.datastore

import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionLineStoreTest {
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    /**
     * Each call appends its method name and arguments to calls, with an empty list when there are
     * no arguments, and answers null.
     */
    private val store = Proxy.newProxyInstance(
        CollectionLineStore::class.java.classLoader, arrayOf(CollectionLineStore::class.java)
    ) { _, method, args -> calls += method.name to (args?.toList() ?: emptyList()); null } as CollectionLineStore

    @Test
    fun omittedTypesDefaultToTheStoredOnesAndGivenOnesPassThrough() {
        store.observeLines(listOf())
        assertEquals(LineType.values().toList(), calls.last().second[1])
        store.getObjectsInCollection(UUID.randomUUID())
        // The default for getObjectsInCollection is every reference type except CURRENT_RECORDING
        // and NAVIGATION, compared as sets so the order is not checked.
        val saved = CollectionObjectReference.Type.values().toSet() -
            setOf(CollectionObjectReference.Type.CURRENT_RECORDING, CollectionObjectReference.Type.NAVIGATION)
        assertEquals(saved, (calls.last().second[1] as Array<*>).toSet())
        val points = arrayOf(CollectionObjectReference.Type.POINT)
        store.getObjectReferences(UUID.randomUUID(), 1L, 2L, points)
        // assertSame shows that a given array reaches the store as the same instance.
        assertSame(points, calls.last().second[3])
    }
}
