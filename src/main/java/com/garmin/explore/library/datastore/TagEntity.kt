/*
 * Links a tagged item to a collection together with its tag details, built through the companion's
 * create. POINT and the track-like types produce identical entities, while CURRENT_RECORDING and
 * NAVIGATION yield null, so those two types never become tags.
 */
package com.garmin.explore.library.datastore

import app.library.entity.PartHistory
import java.util.UUID

data class TagEntity(val collection: UUID, val taggedItem: UUID, val info: TagInfo) {

    companion object TagEntityFactory {
        fun create(
            collection: UUID,
            objectReference: CollectionObjectReference,
            part: PartHistory,
            removedFromCollection: Boolean
        ): TagEntity? =
            when (objectReference.type) {
                CollectionObjectReference.Type.POINT -> {
                    TagEntity(
                        collection,
                        objectReference.uuid,
                        TagInfo(part, removedFromCollection, objectReference.type)
                    )
                }
                // Covers the same four types that isTrackLike reports as track-like.
                CollectionObjectReference.Type.ROUTE,
                CollectionObjectReference.Type.TRACK,
                CollectionObjectReference.Type.COURSE,
                CollectionObjectReference.Type.ACTIVITY -> {
                    TagEntity(
                        collection,
                        objectReference.uuid,
                        TagInfo(part, removedFromCollection, objectReference.type)
                    )
                }
                // Callers must handle the null result. Because this when is an expression over the
                // enum, a new type fails to compile until it is given a branch.
                CollectionObjectReference.Type.CURRENT_RECORDING,
                CollectionObjectReference.Type.NAVIGATION -> null
            }
    }
}
