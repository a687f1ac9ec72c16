package com.garmin.device.filetransfer.core.agent

import com.garmin.android.lib.networking.exceptions.NoNetworkException
import com.garmin.device.filetransfer.FileInfo
import com.garmin.device.filetransfer.FilterOptions
import com.garmin.device.filetransfer.ItemListingException
import com.garmin.device.filetransfer.ListFilesResult
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.CoreTransferHost
import com.garmin.device.filetransfer.core.SyncOptions
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.queue.TransferQueue
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.CoreTransferUtil
import com.garmin.device.filetransfer.core.util.applyUserVisibleType
import com.garmin.device.filetransfer.core.util.resolveAgentTransferType
import com.garmin.device.filetransfer.core.util.toMetadata
import com.garmin.device.filetransfer.core.util.isReportableFailure
import com.garmin.gfdi.DeviceInfo
import com.garmin.proto.generated.GDIFileAccess
import com.garmin.util.coroutines.SingleRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeout
import org.slf4j.LoggerFactory
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Helper for [TransferAgent]s that populates the [pending] queue from the device file listings of the upload agents
 * and from the sources of the download agents of [CoreTransferHost.configuration].
 *
 * All population work is run in the background one request after the other (see [runInBackground]).
 */
internal class AgentQueueHelper(
    val pending: TransferQueue,
    internal val device: DeviceInfo,
    private val helper: CoreTransferHost,
    private val coroutineScope: CoroutineScope
) {
    /** The host, as the queue helper's step classes read it. */
    internal val transferHelper: CoreTransferHost get() = helper

    companion object {
        /**
         * Thirty seconds (30000 ms) bound for loading cached metadata.
         */
        private const val POPULATE_CACHE_TIMEOUT = 30 * 1000L
    }

    private val logger = LoggerFactory.getLogger("CFT#AgentQueueHelper@${device.connectionId}")

    /**
     * Last transaction id tokens for the transfer manager of each upload agent.
     * A missing entry forces a full item listing.
     */
    val transactionIds = ConcurrentHashMap<FilterOptions, Int>()

    private val activeJob = AtomicReference<Job?>(null)
    private val uploadCheckInterval: Long = helper.configuration.getTransferPolicy().pollIntervalMillis
    private val downloadCheckInterval: Long = helper.configuration.getTransferPolicy().pollIntervalMillis

    /**
     * Record of last time of the source checks.
     * Initialized to null to force a check on the first populate
     * and reset to null in [resetQueue] for same behavior
     */
    private var lastUploadCheck: Long? = null
    var lastDownloadCheck: Long? = null
        private set

    /**
     * Runs every block passed to [runInBackground] after the previous one completed
     */
    private val queueRunner = AtomicReference(SingleRunner())

    /**
     * Request a new full item listing of all agent filters to reset transaction state
     * and force full item list to be retrieved for upcoming include list listing calls
     */
    fun resetQueue() {
        logger.debug("reset to get full file listings")
        lastUploadCheck = null
        lastDownloadCheck = null
        transactionIds.clear()
        // Blocks already queued on the previous runner keep running on it.
        queueRunner.set(SingleRunner())
    }

    /**
     * Runs the specified [block] in the background using [coroutineScope].
     * The [queueRunner] ensures that two population actions are not run in tandem.
     *
     * @param block the coroutine code to run when it's this code's turn
     *
     * @return the [Job] that will run the [block]
     */
    @Synchronized
    fun runInBackground(block: suspend () -> Unit) = coroutineScope.launch {
        // activeJob holds only the most recently launched job. @Synchronized keeps the launch and
        // the store paired, so an older job cannot overwrite a newer one.
        queueRunner.get().afterPrevious(block)
    }.also {
        activeJob.set(it)
    }

    /**
     * Schedule a check to be run after a delay to see if we should populate the download queue.
     * The check is skipped if a download check occurred in the meantime.
     *
     * @param delaySeconds delay before we consider triggering a check
     */
    fun scheduleDownloadQueueCheck(delaySeconds: Long = 10L, onQueueUpdate: () -> Unit = {}) {
        coroutineScope.launch {
            // Taken before the delay, so any download check that finishes during the wait is newer
            // than this time and makes this one redundant.
            val queueUpdateTime = helper.dispatcher.now()
            delay(delaySeconds * 1000)
            // Waits for the latest background job so a check it performs is reflected in
            // lastDownloadCheck before the comparison below.
            activePopulateQueue()

            val lastCheck = lastDownloadCheck
            if (lastCheck != null && lastCheck > queueUpdateTime) {
                logger.debug("Skipping scheduled download queue check since one occurred within last ${delaySeconds}s")
                return@launch
            }

            // Only the download sources are listed, and the interval is ignored.
            val options = SyncOptions.create(
                checkDeviceFileList = SyncOptions.SourceCheck.BLOCKED,
                checkDownloadSources = SyncOptions.SourceCheck.FORCED
            )
            // Joined so onQueueUpdate runs after the population has finished.
            populateQueue(options).join()
            onQueueUpdate()
        }
    }

    /**
     * Resolves the [TransferType] to use for an item.
     * If the [options] have no transfer type, or no data types for the item's direction are requested, [type] is kept.
     * Otherwise the options' transfer type is applied when the item matches the requested data types.
     *
     * @param type the current type of the item
     * @param metadata the metadata of the item
     * @param options the options of the current request
     *
     * @return the appropriate [TransferType] to process the item for
     */
    internal fun resolveTransferType(type: TransferType, metadata: FileMetadata, options: SyncOptions?): TransferType {
        val dataTypes = options?.getDataTypesFor(metadata.direction)
        val templateType = options?.customTransferType
        // An empty data type list for the item's direction keeps the current type.
        if (templateType == null || (dataTypes != null && dataTypes.isEmpty())) return type

        val overrideType = if (pending.matchesTypes(metadata, dataTypes)) templateType else null
        return type.applyUserVisibleType(overrideType)
    }

    /**
     * Waits for the most recently launched background job to complete, cancelling it if it times out
     */
    suspend fun activePopulateQueue() {
        val job = activeJob.get() ?: return
        try {
            // Allows twice the single-request timeout. For example, a 10000 ms timeout waits up to
            // 20000 ms before cancelling.
            withTimeout(helper.timeoutMillis * 2) {
                job.join()
            }
        } catch (err: TimeoutCancellationException) {
            val error = CancellationException("activePopulateQueue timed out after ${helper.timeoutMillis * 2}ms")
            logger.warn(error.message)
            // The slot is cleared only if it still holds the awaited job. If a newer job was
            // stored meanwhile, that newer job is taken out and cancelled as well.
            if (!activeJob.compareAndSet(job, null)) {
                // Maybe new job started while we waited, still clean up
                logger.warn("activePopulateQueue job doesn't match, clearing anyway")
                activeJob.getAndSet(null)?.cancel(error)
            }
            // Don't let old running one possibly clobber new one
            job.cancel(error)
        }
    }

    /**
     * Singular place to report [failure] to the [pending] queue while also logging with [logger].
     */
    private fun reportFailure(failure: CoreTransferFailure, message: String) {
        logger.error("$failure - $message")
        pending.addFailure(failure, message)
    }

    /**
     * Lists the device files for the [agents] and queues the relevant upload items, used by [queueAllUploadItems]
     *
     * @param [agents] the [TransferAgent]s to request the listing for
     * @param [options] optional specialized options for handling repopulate
     *
     * @return the time of the check, or null if it failed
     */
    private suspend fun queueUploadItems(agents: List<TransferAgent>, options: SyncOptions?): Long? {
        if (agents.isEmpty()) {
            return helper.dispatcher.now()
        }

        // Handle list error reporting
        suspend fun doRequestAndEnqueue(useDataTypes: Boolean): ListFilesResult? {
            return try {
                requestDeviceFileList(agents, useDataTypes)
            } catch (e: Exception) {
                // Only these two statuses are retried, once, without data types. Any other
                // failure, or a failed retry, is reported and nothing is enqueued.
                val retryWithoutDataTypes = e is ItemListingException && listOf(
                        GDIFileAccess.ItemListResponse.Status.FAIL_TOO_MANY_INCLUDE_TYPES,
                        GDIFileAccess.ItemListResponse.Status.FAIL_INVALID_DATA_TYPE
                ).any { it == e.status }

                if (!retryWithoutDataTypes) {
                    reportListFailure(e)
                    return null // Don't enqueue any items
                }

                try {
                    // Can safely retry excluding data types request
                    requestDeviceFileList(agents, false)
                } catch (e: Exception) {
                    reportListFailure(e)
                    return null // Don't enqueue any items
                }
            }
        }

        // Null covers both a reported listing failure and a missing transfer service; the check
        // time is not updated in either case.
        val result = doRequestAndEnqueue(true) ?: return null
        return try {
            filterAndQueueUploadItems(agents, options, result)
            // This time becomes lastUploadCheck, taken after the items were queued.
            helper.dispatcher.now()
        } catch (e: CoreTransferException) {
            val message = e.details ?: e.cause?.message ?: e.failure.toString()
            reportFailure(e.failure, message)
            null // Don't update last file check
        } catch (e: CancellationException) {
            reportFailure(CoreTransferFailure.DEVICE_LIST_FILES_FAILED, e.message ?: "doPopulateQueue cancelled")
            null // Don't update last file check
        }
    }

    private fun reportListFailure(e: Exception) = reportFailure(
            CoreTransferFailure.DEVICE_LIST_FILES_FAILED,
            e.message ?: "listFiles failed"
    )

    /**
     * Core device item listing for the [agents].
     *
     * @param agents the agents to request the listing for
     * @param useAgentDataTypes whether to restrict the listing to the agents' data types
     * @param forceTransactionId transaction id to list from instead of the stored [transactionIds]
     *
     * @return the listing result, or null if no transfer service is available
     */
    suspend fun requestDeviceFileList(
        agents: List<TransferAgent>,
        useAgentDataTypes: Boolean = true,
        forceTransactionId: Int? = null
    ): ListFilesResult? {
        // Safely get common status types
        val includeStatuses = agents.flatMap { ag ->
            ag.transferManager.requestedFlags
        }

        // Data types are sent only if every agent has a non-null list. One null agent removes the
        // restriction for the whole request. The lists are concatenated without removing
        // duplicates.
        val dataTypes = if (useAgentDataTypes && agents.all { ag -> ag.transferManager.dataTypes != null }) {
            agents.flatMap { ag -> ag.transferManager.dataTypes.orEmpty() }
        } else {
            null
        }

        // A forced transaction id skips the lookup of the stored transaction ids
        val listingInfo = if (forceTransactionId != null) {
            FilterOptions(listOf(), includeStatuses, dataTypes, forceTransactionId)
        } else {
            val ids = agents.map { ag -> transactionIds[ag.transferManager] }
            // A single agent without a stored id forces a full listing for the whole group.
            // Otherwise the smallest id is used so the listing covers every agent; for ids 12 and
            // 7 the request starts from 7.
            val transactionId = if (ids.any { id -> id == null }) {
                // Trigger full listing
                null
            } else {
                ids.minByOrNull { id -> id!! }
            }

            val excludeStatuses = helper.configuration.uploadAgents.flatMap { ag ->
                ag.transferManager.requestedFlags
            }
            FilterOptions(includeStatuses, excludeStatuses, dataTypes, transactionId)
        }

        // The timeout covers the whole service call. A TimeoutCancellationException reaches the
        // caller's catch. Null is returned when the connection has no transfer service.
        return withTimeout(helper.timeoutMillis) {
            logger.info("listFiles($listingInfo) for ${getUploadLogTag(agents)}")
            helper.getTransferService(device.connectionId)?.handleMessage(listingInfo)
        }
    }

    /**
     * Lets each of the [agents] pick its items from the [listing] and queues the processed items.
     *
     * @param agents the [TransferAgent]s the listing was requested for
     * @param options any user requested or system forced options, null for a refresh of the full device listing
     * @param listing the device file listing
     */
    private suspend fun filterAndQueueUploadItems(agents: List<TransferAgent>, options: SyncOptions?, listing: ListFilesResult) {
        val list = listing.files
        // Record which items we processed for population check
        val processed = ArrayList<TransferItem>()
        logger.info("queueUploadItems for ${getUploadLogTag(agents)} - ${list.size} files, transactionId=${listing.token}")
        try {
            // Items already queued for upload
            val relevantUnitIds = pending.getIdsByDirection(TransferDirection.DEVICE_TO_PHONE)
            val ignored = LinkedHashSet<FileInfo>()

            val errors = ArrayList<Exception>()
            agents.forEach { agent ->
                try {
                    // Each agent has its own timeout and its own catch, so one slow or failing
                    // agent does not stop the others from filtering the same listing.
                    withTimeout(helper.timeoutMillis) {
                        list.forEach { info ->
                            val item = agent.createTransferItem(info, options) ?: return@forEach
                            if (relevantUnitIds.contains(item.id) || isDeviceToPhoneRelevant(item, options?.uploadDataTypes)) {
                                processed.add(item)
                            } else {
                                ignored.add(info)
                            }
                        }
                    }
                } catch (e: Exception) {
                    errors.add(e)
                }
            }

            // Removal and skip logging run only when every agent succeeded. A failed agent leaves
            // `processed` incomplete, and its files would otherwise be reported as removed.
            if (errors.isEmpty()) {
                ignored.forEach { logger.warn("Skip $it, Not relevant to current upload agents") }
                // Report file info not part of the processed list on full device listing
                if (options == null) {
                    val removed = list.filter { info ->
                        processed.none { it.id == info.id }
                    }
                    removed.forEach { info ->
                        pending.remove(info.id)
                    }
                    // Reported in a separate coroutine so queueing does not wait for the report.
                    coroutineScope.launch {
                        queueUploadItemsCleanup(this@AgentQueueHelper, removed)
                    }
                }
            } else if (errors.size > 1) {
                // Log other agent errors that won't be handled
                logger.warn("Multiple agent failures: ${errors.joinToString("\n")}")
            }

            val transferType = options?.customTransferType ?: TransferType.UTILITY_SILENT
            // Only transfer types with priority 30 or more rewrite the type of pending uploads
            // that match the requested upload data types. The default UTILITY_SILENT is checked
            // against the same threshold.
            if (transferType.priority >= 30) {
                pending.updateTypes(
                        IsDeviceToPhoneRelevant(this, options),
                        { transferType }
                )
            }

            // Items from agents that succeeded are enqueued even when another agent failed. The
            // first failure is then rethrown so the caller leaves lastUploadCheck untouched.
            pending.enqueueAll(processed)
            // Rethrow the first agent failure
            errors.firstOrNull()?.let {
                throw it
            }
        } catch (e: Exception) {
            when {
                // Reportable CoreTransferExceptions pass through unchanged. Everything else,
                // including non-reportable CoreTransferExceptions and timeouts, becomes
                // AGENT_INTERNAL_ERROR.
                e is CoreTransferException && e.isReportableFailure() -> throw e
                else -> throw CoreTransferException(
                    CoreTransferFailure.AGENT_INTERNAL_ERROR,
                    "UploadAgent item filtering failed: ${e.message}",
                    e
                )
            }
        }
    }

    /**
     * Queues the upload items of all upload agents in two listings:
     *  1. Agents using the default data types
     *  2. Agents with their own data types
     */
    internal suspend fun queueAllUploadItems(options: SyncOptions) {
        val isFirstPopulate = transactionIds.isEmpty()

        val defaultCheck = queueUploadItems(helper.configuration.uploadAgents.filter {
            it.transferManager.dataTypes.isNullOrEmpty()
        }, options)

        val dataTypeCheck = queueUploadItems(helper.configuration.uploadAgents.filter {
            !(it.transferManager.dataTypes.isNullOrEmpty())
        }, options)

        // Proceed if all upload types succeeded
        val lastCheck = defaultCheck.takeIf {
            dataTypeCheck != null
        }

        if (lastCheck != null) {
            lastUploadCheck = lastCheck

            // Only clean up unexpected files if this isn't our first get
            if (!isFirstPopulate) {
                cleanupUnexpectedFiles(TransferDirection.DEVICE_TO_PHONE)
            }
        }
    }

    /**
     * Queues the items of all download agents.
     *
     * @param [options] optional specialized options for handling repopulate
     */
    internal suspend fun queueAllDownloadItems(options: SyncOptions) {
        val downloadItems = hashSetOf<UUID>()
        var lastCheck: Long? = null
        var success = true

        // A supervisor scope: a source whose listing fails is reported below without cancelling the others.
        supervisorScope {
            // Collect async tasks for each agent
            val tasks = helper.configuration.downloadSources.map { agent ->
                async {
                    QueueAllDownloadItemsAction(this@AgentQueueHelper, agent, options)()
                }
            }

            // Wait for task completion, populating queue and tracking success
            tasks.forEach { task ->
                try {
                    val newItems = task.await()
                    pending.enqueueAll(newItems)
                    // The id set defines which downloads stay pending; removeUnknownDownloads
                    // drops the rest.
                    downloadItems.addAll(newItems.map { it.id }) // HashSet add avoid duplicates
                    // Ends up as the time of the last agent whose items were enqueued.
                    lastCheck = helper.dispatcher.now()
                } catch (e: CoreTransferException) {
                    val message = e.details ?: e.cause?.message ?: e.failure.toString()
                    reportFailure(e.failure, message)
                    success = false
                } catch (e: CancellationException) {
                    reportFailure(
                        CoreTransferFailure.SOURCE_LIST_FILES_FAILED,
                        e.message ?: "queueAllDownloadItems cancelled"
                    )
                    success = false
                }
            }
        }

        // Pending removal, the check time and cleanup are applied only if at least one agent
        // returned and none failed. With no download agents, lastCheck stays null and nothing is
        // changed.
        lastCheck?.let { newLastCheck ->
            if (success) {
                // Remove any items from pending that we didn't get from our listing
                pending.removeUnknownDownloads(downloadItems)

                // Only set last check if this was checked to avoid never being able to fully check later
                if (options.preferCachedSources != SyncOptions.CacheBehavior.DOWNLOAD_CACHE_PREFERRED) {
                    lastDownloadCheck = newLastCheck
                }

                // Finally remove any files that are no longer expected
                cleanupUnexpectedFiles(TransferDirection.PHONE_TO_DEVICE)
            }
        }
    }

    internal suspend fun createDownloadItems(agent: Agent, options: SyncOptions) = mutableListOf<TransferItem>()
        .also { items ->
            var skipped = 0
            logger.info("createDownloadItems() for ${agent.name}")
            try {
                withTimeout(helper.timeoutMillis) {
                    val preferCache = options.preferCachedSources == SyncOptions.CacheBehavior.DOWNLOAD_CACHE_PREFERRED
                    agent.listFiles(device, preferCache).sortedWith(DownloadPriorityComparator(agent, this@AgentQueueHelper))
                        .forEach { (metadata, source) ->
                            if (!pending.matchesTypes(metadata, options.downloadDataTypes)) {
                                skipped++
                                return@forEach
                            }
                            val ceiling = agent.resolveAgentTransferType(metadata, device)
                            items.add(TransferItem.createFromSource(metadata, source,
                                resolveTransferType(ceiling, metadata, options), agentRequestedPriority = ceiling))
                        }
                    if (skipped > 0) {
                        logger.debug("createDownloadItems() skipped $skipped items for ${agent.name}")
                    }
                }
            } catch (e: Exception) {
                // NoNetworkException maps to NETWORK_UNAVAILABLE. Other non-reportable errors,
                // including the timeout, map to SOURCE_LIST_FILES_FAILED.
                if (e is CoreTransferException && e.isReportableFailure()) {
                    throw e
                } else if (e is NoNetworkException) {
                    throw CoreTransferException(
                        CoreTransferFailure.NETWORK_UNAVAILABLE,
                        "DownloadAgent listFiles failed: ${e.message}",
                        e
                    )
                } else {
                    throw CoreTransferException(
                        CoreTransferFailure.SOURCE_LIST_FILES_FAILED,
                        "DownloadAgent listFiles failed: ${e.message}",
                        e
                    )
                }
            }
        }

    /**
     * Removes the files for [direction] that are no longer expected by the queue.
     *
     * @param direction direction of the file
     */
    private fun cleanupUnexpectedFiles(direction: TransferDirection) {
        // Discard unexpected files after update
        val items = pending.getItemsByDirection(direction)
                .map { it.metadata }

        coroutineScope.launch {
            CoreTransferUtil.deleteUnexpectedFiles(device.unitId, items, direction)
        }
    }

    internal suspend fun doPopulateQueue(options: SyncOptions) {
        val resolvedOptions = options.resolveDataTypes(config = helper.configuration, device = device)

        logger.info("populateQueue(${resolvedOptions.customTransferType ?: ""}): $resolvedOptions")

        // Early clean-up if we won't be using any cache
        if (resolvedOptions.preferCachedSources == SyncOptions.CacheBehavior.NO_CACHE_ALLOWED) {
            resetQueue()
        }

        val fileListJob = resolvedOptions.takeIf {
            it.checkDeviceFileList != SyncOptions.SourceCheck.BLOCKED
        }?.run {
            // Each agent is asked to start a transfer before listing. A failure is only logged and
            // does not stop the listing.
            if (flushDeviceFiles) {
                helper.configuration.uploadAgents.forEach { agent ->
                    try {
                        agent.requestSync(device)
                    } catch (e: Exception) {
                        logger.error("Failed to request new items from device ${device.connectionId}: ${e.message}")
                    }
                }
            }

            resolvedOptions.customTransferType?.let { transferType ->
                if (transferType.priority >= 30) {
                    // Retries of pending uploads matching the requested data types are delayed
                    // only for transfer types with priority 30 or more.
                    pending.delayRetries(TransferDirection.DEVICE_TO_PHONE, uploadDataTypes)
                }
            }

            // A non-DEFAULT check bypasses the interval. With DEFAULT, for example, a last check
            // at 1000 and an interval of 600000 make the next check due at 601000.
            val uploadGetJob = if (
                checkDeviceFileList != SyncOptions.SourceCheck.DEFAULT
                || isCheckDue(lastUploadCheck, uploadCheckInterval)
            ) {
                // Launched on coroutineScope rather than through queueRunner, but joined below, so
                // the calling runner block still covers it.
                coroutineScope.launch {
                    PopulateQueueUploadAction(this@AgentQueueHelper, resolvedOptions)()
                }
            } else {
                logger.debug("populateQueue skip upload check since one occurred recently")
                null
            }

            uploadGetJob
        }

        val downloadJob = resolvedOptions.takeIf {
            it.checkDownloadSources != SyncOptions.SourceCheck.BLOCKED
        }?.run {
            resolvedOptions.customTransferType?.let { transferType ->
                if (transferType.priority >= 30) {
                    pending.delayRetries(TransferDirection.PHONE_TO_DEVICE, downloadDataTypes)
                }
            }

            if (checkDownloadSources != SyncOptions.SourceCheck.DEFAULT || isCheckDue(lastDownloadCheck, downloadCheckInterval)) {
                coroutineScope.launch {
                    PopulateQueueDownloadAction(this@AgentQueueHelper, resolvedOptions)()
                }
            } else {
                logger.debug("populateQueue skip download check since one occurred recently")
                null
            }
        }

        // Wait for underlying list requests to finish before updating queue entries
        listOfNotNull(fileListJob, downloadJob).forEach { it.join() }

        val transferType = resolvedOptions.customTransferType ?: TransferType.UTILITY_SILENT
        if (transferType.priority >= 30) {
            pending.updateTypes(
                    { item ->
                        val dataTypes = resolvedOptions.getDataTypesFor(item.metadata.direction)
                        dataTypes.isNullOrEmpty() || pending.matchesTypes(item.metadata, dataTypes)
                    },
                    { transferType }
            )
        }
    }

    private fun getUploadLogTag(agents: List<TransferAgent>) = when {
        // Compares only the counts, so any list as long as uploadAgents is logged as ALL.
        helper.configuration.uploadAgents.size == agents.size -> "ALL"
        else -> agents.joinToString(transform = { agent -> UploadLogTagDescriber(agent) })
    }

    internal fun isDeviceToPhoneRelevant(item: TransferItem, dataTypes: Collection<String>?) =
            item.direction == TransferDirection.DEVICE_TO_PHONE && pending.matchesTypes(item.metadata, dataTypes)

    /** The item that this agent takes from the device's listed [info], or null when it doesn't transfer it. */
    private fun TransferAgent.createTransferItem(info: FileInfo, options: SyncOptions?): TransferItem? {
        val metadata = info.toMetadata()
        if (!shouldTransfer(device, metadata)) return null
        val agentType = resolveAgentTransferType(metadata, device)
        return TransferItem.createFromSink(metadata, createData(device, metadata),
            resolveTransferType(agentType, metadata, options), agentRequestedPriority = agentType)
    }

    private fun isCheckDue(lastCheck: Long?, interval: Long) =
            lastCheck?.let { it + interval <= helper.dispatcher.now() }
                    ?: true // No previous check

    /**
     * Populates the queue in the background with the given [options].
     *
     * @param [options] options for modifying the behavior of the query
     */
    fun populateQueue(options: SyncOptions) = runInBackground { doPopulateQueue(options) }

    /**
     * Called on connection: does a full population if no transaction id is known yet,
     * otherwise refreshes the device file list from the known transaction ids.
     */
    fun refreshQueueOnConnection() = runInBackground {
        // ConcurrentHashMap holds no null values, so this is true only when no transaction id is
        // stored yet.
        val initialJob = transactionIds.values.firstOrNull() == null

        if (initialJob) {
            doPopulateQueue(SyncOptions())
        } else {
            refreshDeviceFileList()
        }
    }

    /**
     * Lists the device files of all upload agents from the lowest known transaction id and queues the results
     */
    private suspend fun refreshDeviceFileList() {
        val requestedId = transactionIds.values.minByOrNull { it } ?: run {
            // Early quit to avoid redundant request with initial population
            logger.info("Skip refreshDeviceFileList, queue not yet populated")
            return
        }

        try {
            val agents = helper.configuration.uploadAgents
            // A missing transfer service ends the refresh silently.
            val result = requestDeviceFileList(agents, forceTransactionId = requestedId) ?: return
            filterAndQueueUploadItems(helper.configuration.uploadAgents, null, result)
        } catch (e: Exception) {
            logger.warn("Failed refreshDeviceFileList: ${e.message}")
        }
    }

    /**
     * Populates the queue from cached items in the background.
     */
    fun populateQueueFromCache() {
        runInBackground {
            try {
                withTimeout(POPULATE_CACHE_TIMEOUT) {
                    // A null result enqueues nothing.
                    PopulateQueueFromCacheAction(this@AgentQueueHelper)()
                }
            } catch (e: Exception) {
                logger.warn("Failed populateQueueFromCache: ${e.message}")
            }
        }
    }
}
