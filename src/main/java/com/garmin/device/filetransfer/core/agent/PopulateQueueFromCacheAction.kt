package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.data.TransferSource
import com.garmin.device.filetransfer.core.util.CoreTransferUtil
import com.garmin.device.filetransfer.core.util.selectTransferType

internal class PopulateQueueFromCacheAction(private val helper: AgentQueueHelper) {
    operator fun invoke() {
        val customTransferType = helper.transferHelper.configuration.customTransferTypes()
        val pendingQueue = helper.pendingQueue
        // Each cached file for this unit becomes a CACHE item typed by selectTransferType, with no
        // ceiling, and all are enqueued in one call.
        CoreTransferUtil.listSourceFiles(helper.device.unitId)
            .map { (metadata, source) ->
                TransferItem.createFromSource(
                    metadata,
                    source,
                    selectTransferType(customTransferType, metadata, helper.device),
                    TransferSource.CACHE,
                    helper.transferHelper.itemContext()
                )
            }
            .let(pendingQueue::enqueueAll)
    }
}
