package com.garmin.explore.sync.library.device

import app.library.entity.TransactionRange

/**
 * refList is untyped, so the compiler checks none of its elements.
 */
data class WaypointDigestReadData(val range: TransactionRange, val maxRef: Int, val includeNote: Boolean, val refList: List<*>)
