package com.garmin.explore.sync.library.device

import app.library.entity.AbstractLibraryItem
import app.library.entity.CollectionEntity
import app.library.entity.TransactionRange

/**
 * Data class, so equality and copy() compare every field, and the cost of comparing grows with the
 * size of objList.
 */
data class CollectionReadData(val coll: CollectionEntity,
                              val range: TransactionRange,
                              val parts: Set<LibraryObjectKind>,
                              val maxRef: Int,
                              val objList: List<AbstractLibraryItem>) {

}
