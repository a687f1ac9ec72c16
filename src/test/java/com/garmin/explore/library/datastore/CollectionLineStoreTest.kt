package com.garmin.explore.library.datastore

import java.lang.reflect.Proxy
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionLineStoreTest {
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val store = Proxy.newProxyInstance(
        CollectionLineStore::class.java.classLoader, arrayOf(CollectionLineStore::class.java)
    ) { _, method, args -> calls += method.name to (args?.toList() ?: emptyList()); null } as CollectionLineStore

    @Test
    fun omittedArgumentsDefaultToEveryTypeAndGivenOnesPassThrough() {
        CollectionLineStore.DefaultImpls.`getUnremovedLinesByCollectionUuids$default`(store, listOf<UUID>(), null, 2, null)
        assertEquals(LineType.values().toList(), calls.last().second[1])
        CollectionLineStore.DefaultImpls.`getTagsByCollectionUuid$default`(store, UUID.randomUUID(), null, 2, null)
        val saved = CollectionObjectReference.Type.values().toSet() -
            setOf(CollectionObjectReference.Type.CURRENT_RECORDING, CollectionObjectReference.Type.NAVIGATION)
        assertEquals(saved, (calls.last().second[1] as Array<*>).toSet())
        // Bit 8 clear: the types array is handed on as given, null included.
        CollectionLineStore.DefaultImpls.`getTagsByCollectionUuidAndTransactionRange$default`(store, UUID.randomUUID(), 1L, 2L, null, 1, null)
        assertNull(calls.last().second[3])
    }

    @Test
    fun superCallWithDefaultsIsRefused() {
        val error = runCatching {
            CollectionLineStore.DefaultImpls.`getAllTags$default`(store, null, 1, Any())
        }.exceptionOrNull()
        assertTrue(error is UnsupportedOperationException)
        assertTrue(calls.isEmpty())
    }
}
