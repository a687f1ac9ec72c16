package com.garmin.device.filetransfer.core

import com.garmin.android.lib.garminmobileanalytics.ErrorPriorityType

/**
 * Why a file transfer failed, as the transfer core reports it to agents, listeners and analytics.
 *
 * @param cause where the failure came from; also its analytics error category
 * @param isRetryable whether the item is queued again after this failure
 * @param fileSpecific whether the failure concerns this file alone rather than the whole device or link
 */
enum class CoreTransferFailure(
    val cause: Cause,
    val isRetryable: Boolean,
    val fileSpecific: Boolean,
) {
    AGENT_INTERNAL_ERROR(Cause.INTERNAL, false, true),
    INTERNAL_ERROR(Cause.INTERNAL, false, false),
    SKIPPED(Cause.SKIP, false, true),
    SOURCE_FAILED(Cause.SOURCE, true, true),
    SOURCE_LIST_FILES_FAILED(Cause.SOURCE, true, false),
    RESOURCE_UNAVAILABLE(Cause.SOURCE, true, true),
    DESTINATION_FAILED(Cause.DESTINATION, true, true),
    DESTINATION_TIMEOUT(Cause.DESTINATION, true, false),
    NETWORK_UNAVAILABLE(Cause.NETWORK, true, false),
    DATA_SPECIFIC_ERROR(Cause.DEVICE, false, true),
    DEVICE_FAILED_TRANSFER(Cause.DEVICE, true, true),
    DEVICE_LIST_FILES_FAILED(Cause.DEVICE, true, false),
    DEVICE_DISABLED_ITEM(Cause.DEVICE, false, true),
    DEVICE_UNKNOWN_ITEM(Cause.DEVICE, false, true),
    FILE_NOT_SUPPORTED(Cause.DEVICE, false, true),
    ARCHIVED_BY_DEVICE(Cause.DEVICE, false, true),
    NO_SPACE(Cause.DEVICE, false, false),
    DEVICE_IS_BUSY(Cause.DEVICE_INTERRUPT, true, false),
    DEVICE_INTERRUPTED(Cause.DEVICE_INTERRUPT, true, false),
    CANCELLED_BY_DEVICE(Cause.DEVICE_INTERRUPT, true, false),
    DEVICE_CONNECTION_LOST(Cause.DEVICE_INTERRUPT, true, false),
    DEVICE_NOT_CONNECTED(Cause.DEVICE_INTERRUPT, true, false),
    DEVICE_REMOVED(Cause.DEVICE_INTERRUPT, false, false),
    INACTIVITY_TIMEOUT(Cause.DEVICE_INTERRUPT, true, false),
    CANCELLED_BY_APP(Cause.APP_INTERRUPT, true, false),
    APP_INTERRUPTED(Cause.APP_INTERRUPT, true, false);

    /** An interruption of the link or the app, not a fault of the file. */
    val isInterruption: Boolean
        get() = cause == Cause.DEVICE_INTERRUPT || cause == Cause.APP_INTERRUPT

    /** An interruption stops the batch (callers' name in batch results). */
    val isFatal: Boolean
        get() = isInterruption

    /** An interrupted item is cleared at once, with no backoff (callers' name in the queue). */
    fun isTerminal(): Boolean = isInterruption

    /** Interruptions stand as they are: agents don't rewrite their results. */
    val isUnmodifiable: Boolean
        get() = isInterruption

    /** A retryable failure of the link or the source as a whole: later transfers wait before they try. */
    fun shouldBackOff(): Boolean = isRetryable && !fileSpecific && !isInterruption

    /** Skipped items and the app's own cancellations aren't shown as failures. */
    val isVisible: Boolean
        get() = this != SKIPPED && this != CANCELLED_BY_APP

    enum class Cause(val code: String) {
        INTERNAL("internal"),
        SKIP("skip"),
        SOURCE("source"),
        DESTINATION("destination"),
        NETWORK("network"),
        DEVICE("device"),
        DEVICE_INTERRUPT("device_interrupt"),
        APP_INTERRUPT("app_interrupt");

        /** A failure that won't be retried is reported with high priority; null when unknown. */
        fun priority(willRetry: Boolean?): ErrorPriorityType? = when (willRetry) {
            null -> null
            true -> ErrorPriorityType.NORMAL
            false -> ErrorPriorityType.HIGH
        }
    }
}
