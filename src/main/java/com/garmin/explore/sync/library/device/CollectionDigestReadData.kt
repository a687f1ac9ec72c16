package com.garmin.explore.sync.library.device

import app.library.entity.TransactionRange

/**
 * Data class, so equality and copy() cover range, maxRef and reflist together.
 */
data class CollectionDigestReadData(val range: TransactionRange,
                                    val maxRef: Int,
                                    val reflist: List<CollectionRef>)
