/*
 * Tells whether a transfer item's priority is among the types CoreTransferManager lists as
 * user-visible.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.core.data.TransferItem

internal object VisiblePriorityMatcher {

    fun matchesVisiblePriority(item: TransferItem):Boolean{
        return item.priority in CoreTransferManager.userVisibleTypes()
    }
}
