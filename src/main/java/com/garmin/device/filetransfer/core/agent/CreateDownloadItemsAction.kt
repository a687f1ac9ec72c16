/*
 * Turns the files an agent offers into transfer items, in priority order, and appends them to a
 * list the caller owns. It also starts a few URL downloads right away. The caller owns the
 * startedDownloads counter, so the limit of three holds across every call that passes the same
 * IntRef.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.data.TransferSource
import com.garmin.device.filetransfer.core.data.UrlDataSource
import com.garmin.device.filetransfer.core.util.resolveAgentTransferType
import kotlin.jvm.internal.Ref

internal class CreateDownloadItemsAction(
    private val options: SyncOptions,
    private val agent: Agent,
    private val helper: AgentQueueHelper,
    private val items: ArrayList<TransferItem>,
    private val startedDownloads: Ref.IntRef
) {
    suspend operator fun invoke() {
        // Queue up eligible downloads
        val dateRange = options.preferCachedSources == SyncOptions.CacheBehavior.DOWNLOAD_CACHE_PREFERRED
        val eligibleFilesFromAgent = agent.listFiles(helper.device, dateRange)
        val sortedDownloads = eligibleFilesFromAgent.sortedWith(DownloadPriorityComparator(agent, helper))
        for ((metadata, source) in sortedDownloads) {
            // The agent's own resolved type acts as a ceiling. helper.resolveTransferType combines
            // it with the metadata and options to get the final type, and the ceiling is also kept
            // as agentRequestedPriority.
            val ceiling = agent.resolveAgentTransferType(metadata, helper.device)
            val transferType = helper.resolveTransferType(ceiling, metadata, options)
            items += TransferItem.createFromSource(
                metadata,
                source,
                transferType,
                TransferSource.DOWNLOAD_AGENT,
                helper.transferHelper.dispatcher,
                agentRequestedPriority = ceiling
            )
            // At most three URL downloads are started up front
            if (source is UrlDataSource && startedDownloads.element < 3) {
                // The counter rises only when startDownload reports success, so a failed start
                // leaves room for a later URL source. For example, with the counter at 2 and a
                // failed start, it stays 2 and the next URL source is still tried.
                if (source.startDownload()) {
                    startedDownloads.element += 1
                }
            }
        }
    }
}
