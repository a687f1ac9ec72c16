/*
 * Maps a transfer item to a transfer type by calling resolvePostTransferType on the helper's
 * transfer helper. The call passes the item, the helper's device and the custom type fixed at
 * construction. A null result is passed back unchanged.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.util.resolvePostTransferType

internal class ResolveTransferTypeAction(
    private val helper: AgentQueueHelper,
    private val customTransferType: TransferType
) {
    /**
     * The item's type after its transfer, raised towards [customTransferType] (resolvePostTransferType).
     */
    operator fun invoke(it: TransferItem): TransferType? {
        return helper.transferHelper.resolvePostTransferType(it, helper.device, customTransferType)
    }
}
