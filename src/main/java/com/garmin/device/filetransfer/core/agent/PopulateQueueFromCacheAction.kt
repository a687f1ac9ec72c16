/*
 * Fills the helper's pending queue with items built from the source files listed for the device's
 * unit ID. Each item is tagged as a CACHE source. Its transfer type is chosen from the configured
 * phone-to-device agents by selectTransferType, using the file's metadata and the device.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.data.TransferSource
import com.garmin.device.filetransfer.core.util.CoreTransferUtil
import com.garmin.device.filetransfer.core.util.selectTransferType

internal class PopulateQueueFromCacheAction(private val helper: AgentQueueHelper) {
    operator fun invoke() {
        // This agent configuration is read once and reused for every listed file.
        val customTransferType = helper.transferHelper.configuration.getAgents(TransferDirection.PHONE_TO_DEVICE)
        val pendingQueue = helper.pending
        // The whole list of items is built first, then handed to the pending queue in one
        // enqueueAll call.
        CoreTransferUtil.listSourceFiles(helper.device.unitId)
            .map { (metadata, source) ->
                TransferItem.createFromSource(
                    metadata,
                    source,
                    customTransferType.selectTransferType(metadata, helper.device),
                    TransferSource.CACHE,
                    helper.transferHelper.dispatcher
                )
            }
            .let(pendingQueue::enqueueAll)
    }
}
