package com.garmin.explore.sync.library.device

import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionData.CollectionObjects.CollectionObjectItem
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionPart
import app.library.entity.CollectionEntity
import app.library.entity.TransactionRange

/**
 * Data class, so equality and copy() compare every field, and the cost of comparing grows with the
 * size of objects.
 */
data class CollectionReadData(val collection: CollectionEntity,
                              val range: TransactionRange,
                              val parts: Set<CollectionPart>,
                              val maxRef: Int,
                              val objects: List<CollectionObjectItem>) {

}
