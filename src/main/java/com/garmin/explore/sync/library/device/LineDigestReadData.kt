/*
 * Groups a transaction range, maximum ref, line caps and ref list as one immutable value.
 */
package com.garmin.explore.sync.library.device

import app.library.entity.TransactionRange

data class LineDigestReadData(val range: TransactionRange,
                              val maxRef: Int,
                              val lineCaps: Set<Any>,
                              val refList: List<Any>)
