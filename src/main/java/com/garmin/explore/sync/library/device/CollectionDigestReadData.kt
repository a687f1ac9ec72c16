package com.garmin.explore.sync.library.device

import app.library.entity.TransactionRange
import com.garmin.explore.devicedefs.smart.ExploreLibrarySyncService.CollectionDigest

/**
 * Data class, so equality and copy() cover range, maxRef and refList together.
 */
data class CollectionDigestReadData(val range: TransactionRange,
                                    val maxRef: Int,
                                    val refList: List<CollectionDigest.Item>)
