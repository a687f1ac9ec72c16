package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.device.filetransfer.core.data.TransferItem

/**
 * Predicate object over transfer items that delegates to the helper's isDeviceToPhoneRelevant. It
 * passes the options' upload data types, or null when no options were given.
 */
internal class IsDeviceToPhoneRelevant(
    private val helper: AgentQueueHelper,
    private val options: SyncOptions?
) : (TransferItem) -> Boolean {
    override fun invoke(it: TransferItem): Boolean {
        return helper.isDeviceToPhoneRelevant(it, options?.uploadDataTypes)
    }
}
