/*
 * Holds file transfer items keyed by UUID behind a single lock, the monitor of the synchronized
 * map, which also guards the side list of finished failures. Producers enqueue items, and a worker
 * calls takeNext to pick the best runnable one, which stays queued until removed. Agents report
 * outcomes through applyResult, and finishPendingItems later sweeps those results to remove, retry
 * or back off each item. A blocking failure marks pending items of related types in the same
 * direction as skipped. QueueConfig supplies the clock, backoff period, retry limit and
 * related-type sets that drive all of this.
 */
package com.garmin.device.filetransfer.core.queue

import com.garmin.device.filetransfer.FlagsUpdateEvent
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.agent.AgentResultStatus
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.data.TransferSource
import com.garmin.device.filetransfer.core.result.FailedFile
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.util.coroutines.MonotonicClock
import java.util.Collections
import java.util.UUID
import kotlin.math.min
import org.slf4j.LoggerFactory

/**
 * A generic implementation of a transfer queue.
 *
 * This is implemented as a thread-safe, synchronized wrapper around a map so that multiple
 * threads can put items on a queue while others pull items off and update their status.
 */
internal class TransferQueue(private val config: QueueConfig, private val debugLogging: Boolean = false) {

    /**
     * Insertion-ordered map whose monitor is the lock for every method here, including access to
     * finishedResults; nested calls such as applyResult or remove from inside a locked block work
     * because the monitor is reentrant.
     */
    private val pending = Collections.synchronizedMap(linkedMapOf<UUID, TransferItem>())
    /**
     * Failures not carried by a queued item (from addFailure, and app-cancelled items dropped by
     * remove); drained by the next finishPendingItems.
     */
    private val finishedResults = mutableListOf<FailedFile>()

    /**
     * Updates the result for an item in a thread-safe manner.
     */
    fun applyResult(uuid: UUID?, status: AgentResult) {
        if (uuid == null) return
        synchronized(pending) {
            // Results for ids no longer queued are silently dropped.
            val item = pending[uuid] ?: return
            item.applyResult(status)
            when (status.status) {
                // Called without a time, so items skipped here keep a null failureTime and are
                // counted by the next finishPendingItems sweep.
                AgentResultStatus.FILE_TYPE_BLOCKING_FAILURE -> blockDependentItems(item)
                else -> {}
            }
        }
    }

    /**
     * Applies a flags update event to the metadata of the matching item. If the updated item
     * shouldn't be processed any more (e.g. it's been archived by device) then it is also dropped
     * from the queue.
     */
    fun applyArchiveEvent(
        event: FlagsUpdateEvent,
        shouldRemove: (FileMetadata) -> Boolean
    ): com.garmin.device.filetransfer.core.data.TransferItem? {
        val uuid = event.fileId
        synchronized(pending) {
            val item = pending[uuid] ?: return null
            // Removed flags are applied before updated ones, so a flag present in both lists ends
            // up set.
            val flags = (item.metadata.flags?.toMutableSet() ?: mutableSetOf())
                .also { set ->
                    event.removedFlags.forEach { set.remove(it) }
                    set.addAll(event.updatedFlags)
                }
            item.metadata = FileMetadata.copyWith(item.metadata, flags)
            // The item is given a TREAT_AS_SUCCESS result before removal; remove only keeps
            // CANCELLED_BY_APP results, so nothing is added to finishedResults. The item is
            // returned even when it was dropped.
            if (shouldRemove(item.metadata)) {
                logger.warn("Remove ${item.metadata} that was archived on device by another app")
                applyResult(
                    uuid,
                    AgentResult.create(
                        CoreTransferFailure.ARCHIVED_BY_DEVICE,
                        status = AgentResultStatus.TREAT_AS_SUCCESS
                    )
                )
                remove(uuid)
            }
            return item
        }
    }

    /**
     * Only items that are ready (runnable or past backoff) and match the predicate get a new
     * priority; the returned list holds exactly those items.
     */
    fun updateTypes(predicate: (TransferItem) -> Boolean, updateTypeFunc: (TransferItem) -> TransferType): Collection<TransferItem> {
        synchronized(pending) {
            val now = config.getTimeSource().now()
            val updateList = pending.values.filter {
                isReady(it, now) && predicate(it)
            }.onEach {
                it.priority = updateTypeFunc(it)
            }
            return updateList
        }
    }

    /**
     * Adds an item. If an item for the same file is already queued, the new item is reconciled
     * into it instead. A newly added item is blocked when a related item already failed with a
     * blocking failure.
     */
    fun enqueue(item: com.garmin.device.filetransfer.core.data.TransferItem) {
        // Any other implementation fails here with IllegalArgumentException before the lock is
        // taken.
        require(item is TransferItem) { "Only TransferItemImpl can be queued" }
        synchronized(pending) {
            val existing = pending[item.metadata.id]
            if (debugLogging) {
                logger.debug("add(${item.id}), hasExisting=${existing != null}")
            }

            if (existing == null) {
                pending[item.id] = item
                // The blocker search does not check direction; the direction filter is applied
                // inside blockDependentItems, which is run with the new item as reference and the
                // blocker's failure time, so the new item itself is also marked when it has no
                // result.
                val blocker = pending.values.firstOrNull { other ->
                    (other.result?.status == AgentResultStatus.FILE_TYPE_BLOCKING_FAILURE) && isBlockedBy(item, other)
                }
                if (blocker != null) {
                    blockDependentItems(item, blocker.failureTime)
                }
            } else {
                try {
                    // Reconcile errors are logged and swallowed so a bad item does not abort the
                    // caller, and enqueueAll goes on with the remaining items.
                    existing.reconcile(item)
                } catch (e: Exception) {
                    logger.warn("Failed to reconcile item ${e.message} $item")
                }
            }
        }
    }

    fun enqueueAll(items: Collection<com.garmin.device.filetransfer.core.data.TransferItem>) {
        // The lock is taken per item, so other threads can interleave between items.
        items.forEach {
            enqueue(it)
        }
    }

    fun addFailure(failure: CoreTransferFailure, details: String) {
        synchronized(pending) {
            // Reported once, by the next finishPendingItems call.
            finishedResults += FailedFile.fromFailure(failure, details)
        }
    }

    /**
     * When an item has failed with a blocking failure, this method marks the pending items of
     * associated types in the same direction as skipped.
     */
    fun blockDependentItems(item: com.garmin.device.filetransfer.core.data.TransferItem, time: Long? = null) {
        synchronized(pending) {
            if (debugLogging) {
                logger.debug("blockItems(${item.id}, ${item.dataType})")
            }
            // One exception instance is shared by every item skipped in this pass.
            val exception = CoreTransferException(CoreTransferFailure.SKIPPED, "Skipped with previous failed file")

            for (downItem in pending.values) {
                // Items that already have a result keep it; only unfinished items in the failed
                // item's direction can be skipped.
                if (downItem.result == null && downItem.direction == item.metadata.direction) {
                    if (isBlockedBy(downItem, item)) {
                        logger.info("Skip ${downItem.metadata} because failed associated ${item.metadata}")
                        downItem.result = AgentResult(
                            AgentResultStatus.FILE_TYPE_BLOCKING_FAILURE, exception
                        )
                        // A non-null time means finishPendingItems treats the item as already
                        // counted and only checks its backoff.
                        downItem.failureTime = time
                    }
                }
            }
        }
    }

    fun clearAll() {
        synchronized(pending) {
            // Unlike remove, this does not move app-cancelled results into finishedResults.
            pending.values.forEach { it.closeResources() }
            pending.clear()
        }
    }

    /**
     * Returns the number of newly finished items and every non-success result among them plus the
     * queued extra failures.
     */
    fun finishPendingItems(): Pair<Int, List<FailedFile>> {
        synchronized(pending) {
            if (debugLogging) {
                logger.debug("finishPendingItems()")
            }
            val results = mutableListOf<FailedFile>()
            var count = 0
            val now = config.getTimeSource().now()
            val removals = HashSet<UUID>()
            for ((_, item) in pending) {
                // Items without a result are still in progress and untouched.
                val result = item.result ?: continue
                if (item.failureTime == null) { // items that already have a failure time are not counted again
                    count++
                    if (result.status != AgentResultStatus.SUCCESS) {
                        results += FailedFile.fromResult(item.metadata, result)
                    }
                }

                // Statuses that won't retry are final and the item is removed.
                if (!result.status.willRetry) {
                    removals += item.id
                } else if (item.retryCount >= config.getMaxRetries(item.metadata)) {
                    removals += item.id
                    config.recordFailure(item.metadata, result)
                } else if (result.failure?.isTerminal() == true) {
                    // Terminal failures with retries left are reset at once instead of waiting out
                    // a backoff.
                    item.resetFailure()
                } else {
                    if (item.failureTime == null && result.failure?.isTerminal() != true) {
                        // First sweep after a failure: stamping the time starts the backoff window
                        // used by isBackoffElapsed.
                        item.failureTime = now
                        when {
                            result.isRetryable -> {
                                item.retryCount = item.retryCount + 1
                            }
                            // Device-disabled failures reset the count, so they never exhaust the
                            // retry limit.
                            result.failure == CoreTransferFailure.DEVICE_DISABLED_ITEM -> {
                                item.retryCount = 0
                            }
                        }
                        if (result.needsFileReset) {
                            item.resetFailure()
                        }
                    } else if (isBackoffElapsed(item, now)) {
                        item.resetFailure()
                    }
                }
            }
            // Removal waits until after the loop because removing from the map while iterating it
            // would throw ConcurrentModificationException. remove may append app-cancelled results
            // to finishedResults, which are then included below.
            removals.forEach {
                remove(it)
            }
            results += finishedResults
            // Clearing under the lock means each extra failure is reported exactly once.
            finishedResults.clear()
            return count to results
        }
    }

    fun cancelMatching(minPriority: Int, types: Collection<String>?) =
            synchronized(pending) {
                val now = config.getTimeSource().now()
                // Returns true if any item matched; the matched items are reset.
                pending.filterValues {
                    it.priority.priority >= minPriority &&
                    isBackoffElapsed(it, now) &&
                    matchesTypes(it.metadata, types) &&
                    it.direction == TransferDirection.PHONE_TO_DEVICE
                }.onEach {
                    it.value.resetFailure()
                }.any()
            }

    fun hasOtherPending(minPriority: Int, excludeId: UUID?, runnableOnly: Boolean): Boolean =
            synchronized(pending) {
                val now = config.getTimeSource().now()
                // With runnableOnly the item must be runnable now; otherwise an elapsed backoff is
                // enough. A null excludeId excludes nothing.
                pending.any { (_, value) ->
                    value.id != excludeId &&
                            value.priority.priority >= minPriority &&
                            (if (runnableOnly) isRunnable(value) else isReady(value, now))
                }
            }

    fun getItem(id: UUID): com.garmin.device.filetransfer.core.data.TransferItem? = synchronized(pending) {
        pending[id]
    }

    fun getItemsByDirection(direction: TransferDirection): Collection<TransferItem> = synchronized(pending) {
        pending.values.filter { it.direction == direction }
    }

    fun getIdsByDirection(direction: TransferDirection): Collection<UUID> = synchronized(pending) {
        // filterValues builds a new map, so the returned key set is a snapshot, not a live view.
        pending.filterValues { it.direction == direction }.keys
    }

    fun getProgressInfo(
        types: Collection<TransferType>,
        excludeId: UUID?
    ): ProgressInfo = synchronized(pending) {
        var sentSize = 0L
        var totalSize = 0L
        var pendingUploads = 0
        // Only items whose transfer type is in types are summed.
        pending.filter {
            types.contains(it.value.priority)
        }.also { pendingItems ->
            pendingItems.values.forEach { item ->
                if (item.totalSize > 0L) {
                    // elapsedTime is capped by the size: with totalSize 500 and elapsedTime 800
                    // the item adds 500 of 500.
                    sentSize += min(item.elapsedTime, item.totalSize)
                    totalSize += item.totalSize
                } else {
                    // Use an arbitrary number for indeterminate items.
                    sentSize += item.elapsedTime
                    // Unknown-size items add 100000 to the total and their uncapped elapsedTime to
                    // the sent amount.
                    totalSize += Companion.FAKE_ESTIMATE_SIZE
                }
                // Counts device-to-phone items that have no result yet.
                if (item.result == null && item.direction == TransferDirection.DEVICE_TO_PHONE) {
                    pendingUploads += 1
                }
            }
        }
        ProgressInfo(sentSize, totalSize, pendingUploads)
    }

    /**
     * Find the next runnable file to process, ordered by transfer type, preferred id, ad-hoc
     * latency, requested priority and creation time.
     *
     * Transfer direction can optionally be specified, in which case the first file with matching
     * direction will be returned.
     */
    fun takeNext(
        direction: TransferDirection? = null,
        preferredId: UUID? = null
    ): com.garmin.device.filetransfer.core.data.TransferItem? = synchronized(pending) {
        // With a preferred id, the reset of items past their backoff is skipped.
        if (preferredId == null) {
            // For expired backoff items, or runnable items, reset their failure
            val now = config.getTimeSource().now()
            pending.values.filter {
                it.failureTime != null && isReady(it, now)
            }.forEach {
                it.resetFailure()
            }
        }
        // Compare calls reverse the operands for descending order: lower type ordinal first, then
        // the preferred id, then ad-hoc latency, then lower agent-requested ordinal, then oldest
        // createTime.
        val orderedItems = pending.values.filter {
            (direction == null || it.direction == direction) && isRunnable(it)
        }.sortedWith(Comparator<TransferItem> { o1, o2 ->
            (o2.priority.negatedOrdinal compareTo o1.priority.negatedOrdinal)
        }.thenComparing(Comparator<TransferItem> {
            o1, o2 -> (preferredId == o2.id) compareTo (preferredId == o1.id)
        }).thenComparing(Comparator<TransferItem> {
            o1, o2 -> o2.metadata.hasAdHocLatency() compareTo o1.metadata.hasAdHocLatency()
        }).thenComparing(Comparator<TransferItem> {
            o1, o2 -> (o2.agentRequestedPriority.negatedOrdinal compareTo o1.agentRequestedPriority.negatedOrdinal)
        }).thenComparing(Comparator<TransferItem> {
            o1, o2 -> o1.createTime compareTo o2.createTime
        }))
        orderedItems.firstOrNull()?.let {
            // The item is not removed; device-to-phone picks get their updated flag set from
            // isWaitingOnOthers.
            if (it.direction == TransferDirection.DEVICE_TO_PHONE) {
                it.updated = isWaitingOnOthers(it)
            }
            it
        }
    }

    /**
     * Removes an item and closes its resources. Items that were cancelled by the app are kept as
     * failed results.
     */
    fun remove(fileId: UUID): com.garmin.device.filetransfer.core.data.TransferItem? =
            synchronized(pending) {
                // Unknown ids return null and do nothing else.
                val oldItem = pending.remove(fileId)
                if (debugLogging) {
                    logger.debug("remove($fileId), didExist=${oldItem != null}")
                }
                oldItem?.closeResources()
                oldItem?.result?.let {
                    if (it.failure == CoreTransferFailure.CANCELLED_BY_APP) {
                        finishedResults += FailedFile.fromResult(oldItem.metadata, it)
                    }
                }
                oldItem
            }

    /**
     * Moves the failure time of failed items with the given direction and types back by one
     * backoff period.
     */
    fun delayRetries(direction: TransferDirection, types: Collection<String>?) =
            synchronized(pending) {
                pending.filterValues {
                    it.direction == direction
                            && matchesTypes(it.metadata, types)
                            && it.failureTime != null
                }.values.forEach {
                    // Shifting the time back makes the backoff elapse sooner: with a 60000 ms
                    // backoff, failureTime 1000 becomes -59000, so the item is ready at now 1000
                    // instead of 61000.
                    it.failureTime = (it.failureTime ?: 0L) - config.getBackoffMillis()
                }
            }

    fun removeUnknownDownloads(expected: Collection<UUID>) = synchronized(pending) {
        // The map is copied before the loop so remove does not touch what is being iterated. The
        // cancel result is applied after removal, so remove does not add it to finishedResults.
        pending.filterKeys { it !in expected }.filterValues { it.source == TransferSource.DOWNLOAD_AGENT }.toMap().forEach {
            remove(it.key)
            it.value.applyResult(AgentResult.create(CoreTransferFailure.CANCELLED_BY_APP, "removeUnknownDownloads"))
        }
    }

    fun deferNoSpaceItems(types: Collection<String>? = null) = synchronized(pending) {
        // Unlike matchesTypes, only the item's own dataType is checked against types; related
        // types are ignored.
        pending.filterValues {
            it.direction == TransferDirection.PHONE_TO_DEVICE &&
            it.result?.failure == CoreTransferFailure.NO_SPACE &&
            (types == null || types.contains(it.dataType)) &&
                    it.failureTime != null
        }.values.onEach {
            it.failureTime = (it.failureTime ?: 0L) - config.getBackoffMillis()
            // The decrement undoes one retry, so this round does not count toward the retry limit;
            // the method returns whether any item matched.
            it.retryCount = it.retryCount - 1
        }.any()
    }

    fun isBackoffElapsed(item: TransferItem, now: Long): Boolean {
        val failureTime = item.failureTime
        // Null failureTime never counts as elapsed. With a backoff of 30000 and failureTime 10000,
        // this turns true at now 40000 inclusive.
        return failureTime != null && failureTime + config.getBackoffMillis() <= now
    }

    fun isRunnable(item: TransferItem) =
            item.result == null || (item.failureTime == null && item.result?.failure == CoreTransferFailure.APP_INTERRUPTED)

    /**
     * Used as the eligibility test by updateTypes, hasOtherPending and the reset pass in takeNext.
     */
    fun isReady(item: TransferItem, now: Long) = isBackoffElapsed(item, now) || isRunnable(item)

    /**
     * Returns true when the item has related types and no other runnable item of the same type
     * and direction with one of those related types is queued.
     */
    fun isWaitingOnOthers(
        item: com.garmin.device.filetransfer.core.data.TransferItem
    ): Boolean = synchronized(pending) {
        item.let { item ->
            val relatedTypes = config.getRelatedTypes(item.metadata)
            if (relatedTypes.isEmpty()) {
                false
            } else {
                // Transfer type must match exactly, so related items queued under another type do
                // not count.
                !pending.values.any { existing ->
                    existing.id != item.id &&
                    existing.priority == item.priority &&
                    existing.direction == item.direction &&
                            existing.metadata.dataType in relatedTypes &&
                            isRunnable(existing)
                }
            }
        }
    }

    /**
     * A null types list means no filter; an item also matches through any of its related types.
     */
    fun matchesTypes(metadata: FileMetadata, types: Collection<String>?) = when {
        types == null -> true
        metadata.dataType in types -> true
        config.getRelatedTypes(metadata).any { it in types } -> true
        else -> false
    }

    fun isBlockedBy(item: com.garmin.device.filetransfer.core.data.TransferItem, downItem: com.garmin.device.filetransfer.core.data.TransferItem): Boolean {
        // The related types of downItem, or its own dataType when it has none, are the blocked
        // set. Example: downItem of type A related to {B, C} blocks an item of type C; with no
        // related types only type A is blocked.
        val blockedTypes = config.getRelatedTypes(downItem.metadata).ifEmpty { setOf(downItem.dataType) }
        return matchesTypes(item.metadata, blockedTypes)
    }

    class ProgressInfo(val sentSize: Long, val totalSize: Long, val pendingUploads: Int) {
        /**
         * Value equality over all three fields, consistent with hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProgressInfo) return false

            if (sentSize != other.sentSize) return false
            if (totalSize != other.totalSize) return false
            if (pendingUploads != other.pendingUploads) return false

            return true
        }

        override fun hashCode(): Int {
            var result = sentSize.hashCode()
            result = 31 * result + totalSize.hashCode()
            result = 31 * result + pendingUploads.hashCode()
            return result
        }

        override fun toString(): String {
            return "ProgressInfo(sentSize=$sentSize, totalSize=$totalSize, pendingUploads=$pendingUploads)"
        }
    }

    /**
     * getBackoffMillis is both the wait before retrying and the amount that delayRetries and
     * deferNoSpaceItems shift failure times by; getRelatedTypes drives blocking, type filtering
     * and the waiting check.
     */
    interface QueueConfig {
        fun recordFailure(metadata: FileMetadata, result: AgentResult)
        fun getMaxRetries(metadata: FileMetadata): Int
        fun getBackoffMillis(): Long
        fun getTimeSource(): MonotonicClock
        fun getRelatedTypes(metadata: FileMetadata): Set<String>
    }

    companion object {
        private const val FAKE_ESTIMATE_SIZE: Long = 100000L
        private val logger = LoggerFactory.getLogger("CFT#CoreTransferQueue")
    }
}
