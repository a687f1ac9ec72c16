/*
 * Function object that maps a transfer item to its post-transfer type. It fixes the helper and a
 * custom type when built and passes both, with the helper's device, to resolvePostTransferType.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.util.resolvePostTransferType

internal class QueueUploadItemsStep3(
    private val helper: AgentQueueHelper,
    private val customTransferType: TransferType
) : (TransferItem) -> TransferType {
    override fun invoke(
        it: TransferItem
    ): TransferType = helper.transferHelper.resolvePostTransferType(it, helper.device, customTransferType)
}
