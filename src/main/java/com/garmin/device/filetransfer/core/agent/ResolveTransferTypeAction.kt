package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.util.resolveFinalTransferType

internal class ResolveTransferTypeAction(
    private val helper: AgentQueueHelper,
    private val customTransferType: TransferType
) {
    /**
     * A null result comes straight from resolveFinalTransferType, so callers must handle it.
     */
    operator fun invoke(it: TransferItem): TransferType? {
        return resolveFinalTransferType(helper.transferHelper, it, helper.device, customTransferType)
    }
}
