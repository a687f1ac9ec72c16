/*
 * Holds one queued file transfer between phone and device and checks at construction that its
 * source direction matches the metadata and that it has the data endpoint its direction needs.
 * When two items describe the same file, reconcile merges the other item into this one. It keeps
 * the stronger priority and source, merges metadata, results, failure times and retry counts, and
 * combines progress listeners. applyResult decides whether an incoming agent result replaces the
 * current one. queuedDuration reports how long an item with a result waited since createTime on a
 * monotonic clock.
 */
package com.garmin.device.filetransfer.core.queue

import callback.TransferCallback
import com.garmin.device.filetransfer.core.TransferHelper
import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.data.FileDataSink
import com.garmin.device.filetransfer.core.data.FileDataSource
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.data.TransferSource
import com.garmin.device.filetransfer.core.result.CompositeTransferListener
import com.garmin.device.filetransfer.core.result.TransferResultListener
import com.garmin.util.coroutines.MonotonicClock
import java.util.UUID

/**
 * Represents a File Transfer request (upload or download)
 */
internal data class TransferItem(
    @get:JvmName("currentMetadata") var metadata: FileMetadata,
    override val dataSource: FileDataSource?,
    override var dataSink: FileDataSink?,
    override var priority: TransferType,
    var source: TransferSource,
    val createTime: Long,
    override var result: AgentResult? = null,
    var progress: TransferResultListener? = null,
    var failureTime: Long? = null,
    // Failed queue passes; the higher count of two reconciled items is kept
    var retryCount: Int = 0,
    val agentRequestedPriority: TransferType = priority,
    private val transferCallback: TransferCallback? = null
) : com.garmin.device.filetransfer.core.data.TransferItem {

    init {
        if (source.direction != metadata.direction) {
            throw IllegalArgumentException("TransferSource does not match metadata TransferDirection")
        }
        // Because && binds tighter than ||, each direction is checked on its own: DEVICE_TO_PHONE
        // needs a dataSink and PHONE_TO_DEVICE needs a dataSource.
        if (dataSink == null && direction == TransferDirection.DEVICE_TO_PHONE ||
            dataSource == null && direction == TransferDirection.PHONE_TO_DEVICE
        ) {
            throw IllegalArgumentException("TransferItem must have dataSink or dataSource")
        }
    }

    private var revision: Int = 0
    /**
     * attempts has no storage of its own, so reading or writing it reads or writes revision.
     */
    override var attempts: Int
        get() = revision
        set(value) {
            revision = value
        }

    var updated = false
    /**
     * Computed once from the constructor source, so a later change of source in reconcile does not
     * change it.
     */
    val fromCache: Boolean = (source == TransferSource.CACHE)
    override var elapsedTime: Long = 0
        get() = dataSink?.size ?: field

    override fun getMetadata(): FileMetadata = metadata
    override val dataType: String get() = metadata.dataType
    override val id: UUID get() = metadata.id
    override val direction: TransferDirection get() = metadata.direction
    /**
     * The data source's size takes precedence over the size in the metadata.
     */
    override val totalSize get() = dataSource?.size ?: metadata.totalSize
    override val listener: TransferCallback? get() = null
    override val resultCallback: TransferResultListener? get() = progress

    fun setTransferCallback(callback: TransferCallback?) {
        // no-op for logic in TransferItem
    }

    /**
     * Clears both the failure time and the stored result, so the item looks as if it never failed.
     */
    fun resetFailure() {
        failureTime = null
        result = null
    }

    fun closeResources() {

        // Each close has its own try block, so an exception from closing the source does not stop
        // the sink from being closed; both exceptions are dropped.
        try {
            dataSource?.close()
        } catch (ignore: Exception) {
        }

        try {
            dataSink?.close()
        } catch (ignore: Exception) {
        }
    }

    // An existing result is replaced only by a retryable failure or by a status that will not retry
    fun applyResult(newResult: AgentResult?) {
        if (newResult?.failure?.isRetryable != true &&
            newResult?.status?.willRetry != false
        ) {
            // With an existing result, a null newResult or one whose status will retry leaves it
            // unchanged; with no existing result, newResult is stored as given.
            result = result ?: newResult
        } else {
            result = newResult
        }
    }


    /**
     * Both items must share id, direction and data type, or an IllegalArgumentException is thrown
     * before anything is changed.
     */
    fun reconcile(otherItem: TransferItem) {
        if (otherItem.metadata.id != metadata.id) {
            throw IllegalArgumentException("Attempted to reconcile transfer items for 2 different files")
        }
        if (otherItem.metadata.direction != source.direction || otherItem.metadata.direction != metadata.direction) {
            throw IllegalArgumentException("Attempted to reconcile transfer items for 2 different directions")
        }
        if (otherItem.dataType != dataType) {
            throw IllegalArgumentException("Attempted to reconcile transfer items for 2 different data types")
        }
        // Sizes only conflict when both are positive: 100 against 0 passes, 100 against 200
        // throws.
        if (totalSize != otherItem.totalSize && totalSize > 0L && otherItem.totalSize > 0L) {
            throw IllegalArgumentException("Attempted to reconcile transfer items with different FileData")
        }

        if (otherItem.metadata != metadata) {
            // Flags and properties come from the other item, and totalSize is raised to the larger
            // value. For example, sizes 0 and 500 give 500.
            metadata = FileMetadata.copyWith(metadata, otherItem.metadata.flags, otherItem.metadata.properties)
            if (totalSize != otherItem.totalSize) {
                metadata.totalSize = maxOf(totalSize, otherItem.totalSize)
            }
        }


        // The priority with the larger negatedOrdinal wins, and on a tie the current one is kept.
        if (otherItem.priority.negatedOrdinal > priority.negatedOrdinal) {
            priority = otherItem.priority
        }

        if (source != otherItem.source) {
            // Of the two sources, the enum constant with the higher ordinal is kept.
            source = listOf(source, otherItem.source).maxByOrNull { it.ordinal } ?: source
        }

        applyResult(otherItem.result)
        // Two distinct listeners are wrapped in a CompositeTransferListener, so repeated
        // reconciles can nest composites.
        if (progress == null) {
            progress = otherItem.progress
        } else if (progress != null && otherItem.progress != null && progress != otherItem.progress) {
            progress = CompositeTransferListener(listOf(progress!!, otherItem.progress!!))
        }

        if (listener != null && otherItem.listener != null && listener != otherItem.listener) {
        }

        setTransferCallback(null)

        // A failure time only moves earlier. For example, 300 against 200 gives 200, and null
        // against 200 gives 200.
        val otherFailureTime = otherItem.failureTime
        if (otherFailureTime == null) {
            // An app-initiated item without a failure clears this item's failure
            if (otherItem.source == TransferSource.APP_DOWNLOAD || otherItem.source == TransferSource.APP_UPLOAD) {
                resetFailure()
            }
        } else {
            // The earlier failure time is kept; if this item has none, the other item's is taken.
            failureTime = failureTime?.let { myFailureTime ->
                minOf(myFailureTime, otherFailureTime)
            } ?: otherFailureTime
        }

        retryCount = maxOf(retryCount, otherItem.retryCount)
    }

    /**
     * Returns null for cached items, for items without a result, or when the wait is not strictly
     * between 0 and Int.MAX_VALUE. When no clock is passed, the dispatcher's clock is used, and
     * any exception turns the wait into 0, which then returns null.
     */
    override fun queuedDuration(clock: MonotonicClock?): Int? {
        if (!fromCache && result != null) {
            val waitTime = try {
                (clock ?: TransferHelper.getInstance().getInternalHelper().getDispatcher()).now() - createTime
            } catch (ignore: Throwable) {
                0L
            }
            if (waitTime > 0 && waitTime < Int.MAX_VALUE) {
                return waitTime.toInt()
            }
        }
        return null
    }

    override fun toString(): String {
        val string = StringBuilder("TransferItem(")

        string.append("metadata=${metadata.describe()}, ")
        string.append("type=$priority, ")
        string.append("source=$source, ")
        // Shows elapsedTime followed by the hex hash code of the data source, or of the sink when
        // there is no source.
        string.append("data=${elapsedTime}@${(dataSource ?: dataSink)?.hashCode()?.toString(16)}")

        if (result != null) {
            string.append(", result=$result")
        }
        string.append(", createTime=$createTime")

        // Failure time and progress are appended only when they are set.
        failureTime?.let {
            string.append(", failureTime=$failureTime")
        }

        if (progress != null) {
            string.append(", hasProgress=${progress != null}")
        }
        string.append(")")

        return string.toString()
    }

}
