/*
 * Predicate that accepts an item only when its metadata's hasAdHocLatency() returns true.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.data.TransferItem

internal object EligibilityFilter {
    operator fun invoke(it: TransferItem) = it.metadata.hasAdHocLatency()
}
