package com.garmin.explore.sync.library.device

import app.library.entity.AbstractLibraryItem
import logging.Logger2
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.TagEntity
import java.util.UUID

/**
 * Helper class for [TagEntity] entries.
 *
 * It stores the [TagEntity] entries until collections referenced by the tag will be added to database.
 * Only then the tag collection reference is valid (tag cannot exist without collection link existing)
 *
 * This is done during reading lines from device:
 * - As the lines are read from device, the tags for existing collections are written directly to the database ([writeTags]).
 * - The tags with collections that did not exist at the time are stored using [add], until the collection is added to database ([remove])
 * - Then after all collections have been read from device, the remaining collections need to be removed from the [TagEntity] entries ([reconcile])
 */
class PendingTagEntities {

    // map from tagged item to its pending tags
    val tagsByCollection = HashMap<UUID, MutableList<TagEntity>>()

    /**
     * At most one pending tag is kept per item and collection. A repeat replaces the earlier one
     * and moves to the end of that item's list.
     */
    fun add(tag: TagEntity) {
        val taglist = tagsByCollection[tag.taggedItem]
        if (taglist != null) {
            taglist.find { it.collection == tag.collection }?.also {
                // Entry already exists, remove it first to ensure the latest is added
                taglist.remove(it)
            }
            taglist.add(tag)
        } else {
            tagsByCollection[tag.taggedItem] = MutableList(1) { tag }
        }
    }

    /**
     * Does nothing when the tag is not pending. Matching uses item and collection only, so the
     * pending tag for that pair is dropped whatever its other fields.
     */
    fun remove(entity: TagEntity) {
        val taglist = tagsByCollection[entity.taggedItem] ?: return
        val existingTag = taglist.find { it.collection == entity.collection } ?: return
        taglist.remove(existingTag)
        // Empty lists are dropped so that isEmpty() and logPending() only see items that still
        // have tags waiting.
        if (taglist.isEmpty()) {
            tagsByCollection.remove(entity.taggedItem)
        }
    }

    /**
     * Writes the given tags to the database
     */
    fun writeTags(collectionDao: CollectionLineStore, tags: List<TagEntity>) {
        if (tags.isEmpty()) return
        val pendingTags = tags.toMutableList()
        // Each given tag is taken out of the pending map first, so a later reconcile will not
        // handle it again.
        tags.forEach {
            remove(it)
        }
        write(collectionDao, pendingTags)
    }

    /**
     * Writes the given tags to the database
     */
    fun write(collectionDao: CollectionLineStore, pendingTags: MutableList<TagEntity>) {
        if (pendingTags.isEmpty()) return
        collectionDao.insertTags(pendingTags)
    }

    /**
     * Removes all [TagEntity] items from the [PendingTagEntities] that do not have existing collection.
     */
    fun reconcile(collectionDao: CollectionLineStore, collectionUuids: Set<UUID>, dataList: List<AbstractLibraryItem>) {
        val pendingTagsToSave = mutableListOf<TagEntity>()

        // For the given items, find which collections they refer to, write the tags to database only if the collection exists
        dataList.forEach { item ->
            val taglist = tagsByCollection[item.uuid] ?: return@forEach
            // Only tags whose collection is in collectionUuids are kept. The rest are logged below
            // and then discarded with the item's entry.
            val validTags = taglist.filter { collectionUuids.contains(it.collection) }
            // Write the valid tags to DB.
            pendingTagsToSave.addAll(validTags)
            // Remove written tags from the pending tag list
            taglist.removeAll(validTags)
            taglist.forEach {
                Logger2.log("TagEntity (item: %s, name: \"%s\") references collection %s which does not exist", it.taggedItem, item.name, it.collection)
            }
            // The item's entry is removed either way, so each item in dataList is settled once and
            // none of its tags stay pending.
            tagsByCollection.remove(item.uuid)
        }

        // Valid tags from all items go in one call, and nothing is called when none were found.
        write(collectionDao, pendingTagsToSave)
    }

    fun isEmpty() = tagsByCollection.isEmpty()

    fun logPending() {
        // Log TagEntity objects that are still pending
        tagsByCollection.values.forEach { map ->
            map.forEach {
                Logger2.log("Pending TagEntity not written: collection: %s, item: %s", it.collection, it.taggedItem)
            }
        }
    }
}
