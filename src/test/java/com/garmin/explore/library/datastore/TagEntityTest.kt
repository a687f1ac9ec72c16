/*
 * Checks that TagEntity.create builds a tag for a point or track reference, and that the tag keeps
 * the given PartHistory. For CURRENT_RECORDING and NAVIGATION references it returns null. Every
 * tag is made under one shared collection id, each with a fresh random object UUID.
 */
package com.garmin.explore.library.datastore

import app.library.entity.PartHistory
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TagEntityTest {
    private val collection = UUID.randomUUID()
    private val part = PartHistory(transactionId = 7)

    private fun tag(type: CollectionObjectReference.Type) =
        TagEntity.create(collection, CollectionObjectReference(type, UUID.randomUUID()), part, false)

    @Test
    fun tagsPointsAndLinesButNotRecordingsOrNavigation() {
        val point = tag(CollectionObjectReference.Type.POINT)!!
        assertTrue(point.isPoint())
        assertEquals(CollectionObjectReference.Type.POINT, point.toObjectReference().type)
        val track = tag(CollectionObjectReference.Type.TRACK)!!
        assertTrue(track.isTrackLike())
        assertEquals(part, track.info.part)
        // create turns these two types away by returning null; it does not throw.
        assertNull(tag(CollectionObjectReference.Type.CURRENT_RECORDING))
        assertNull(tag(CollectionObjectReference.Type.NAVIGATION))
    }
}
