/*
 * Splits the collection references of every tag stored for one unit into two lists, by whether the
 * given range contains each tag's part; the split happens once, at construction.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.library.datastore.CollectionLineStore
import app.device.UnitId
import app.library.entity.TransactionRange
import java.util.UUID

class RangeFilteredRefs(
    collectionDao: CollectionLineStore,
    unitId: UnitId,
    val range: TransactionRange
) {
    /**
     * Each tag adds one entry, so a collection referenced by several tags can appear more than
     * once, and in both lists.
     */
    val inRangeRefs = ArrayList<UUID>()
    val outOfRangeRefs = ArrayList<UUID>()

    init {
        val tagEntities = collectionDao.getTagsForUnit(unitId)
        tagEntities.forEach {
            if (range.containsHistory(it.info.part)) {
                inRangeRefs.add(it.collection)
            } else {
                //item is not in range
                outOfRangeRefs.add(it.collection)
            }
        }
    }
}
