/*
 * Filled by TagEntity.create from the reference type, the part history and the removed flag. The
 * tag extension helpers read only objectType.
 */
package com.garmin.explore.library.datastore

import app.library.entity.PartHistory

/**
 * Tag information of a tagged item.
 */
data class TagInfo(
    val part: PartHistory,
    val isRemovedFromCollection: Boolean,
    val objectType: CollectionObjectReference.Type
) {
    override fun toString(): String {
        return "TagInfo(part=$part, isRemovedFromCollection=$isRemovedFromCollection, objectType=$objectType)"
    }
}
