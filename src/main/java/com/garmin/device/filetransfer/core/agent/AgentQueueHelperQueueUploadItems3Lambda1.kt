/*
 * For one upload agent and one device listing, turns each listed file either into a queued
 * transfer item or into a skipped entry, then records the listing's token. It returns nothing: it
 * fills the caller's items and skippedItems collections, which the caller owns and reads
 * afterwards.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.FileInfo
import com.garmin.device.filetransfer.ListFilesResult
import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.data.TransferSource
import com.garmin.device.filetransfer.core.util.resolveAgentTransferType
import com.garmin.device.filetransfer.core.util.toMetadata
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

internal suspend fun CoroutineScope.queueUploadItemsStep(
    agent: TransferAgent,
    helper: AgentQueueHelper,
    listFiles: ListFilesResult,
    options: SyncOptions?,
    exceptions: ArrayList<Exception>,
    items: ArrayList<TransferItem>,
    skippedItems: LinkedHashSet<FileInfo>,
    queuedIds: Collection<UUID>
) {
    // Called once before any file is inspected, even when the listing is empty.
    agent.requestSync(helper.device)
    for (file in listFiles.files) {
        val metadata = file.toMetadata()
        if (agent.shouldTransfer(helper.device, metadata)) {
            val transferType = agent.resolveAgentTransferType(metadata, helper.device)
            TransferItem.createFromSink(
                metadata = metadata,
                data = agent.createData(helper.device, metadata),
                transferType = helper.resolveTransferType(transferType, metadata, options),
                source = TransferSource.UPLOAD_AGENT,
                clock = helper.transferHelper.dispatcher,
                agentRequestedPriority = transferType
            ).also {
                items += it
                // Removing the file keeps a file that was marked skipped earlier in the same
                // collection from staying marked as skipped once it is queued.
                skippedItems.remove(file)
            }
        } else if (metadata.dataType != "GDXml" && metadata.id !in queuedIds) {
            skippedItems.add(file)
        }
    }
    // The token is stored only when options were given and the exceptions collection is still
    // empty; this function never adds to exceptions itself.
    if (options != null && exceptions.isEmpty()) {
        helper.transactionIds[agent.transferManager] = listFiles.token
    }
}
