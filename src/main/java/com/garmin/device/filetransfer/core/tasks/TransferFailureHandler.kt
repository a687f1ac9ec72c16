/*
 * Turns a failed transfer attempt into an AgentResult: a status that controls retrying and
 * blocking, plus a CoreTransferException that carries the user-facing CoreTransferFailure.
 * handleException logs the exception and takes a default failure from classifyFailure. It then
 * narrows that failure by exception type, sometimes building a replacement exception, and finally
 * lets checkFileTypeBlock turn a retryable status into a file-type block. getRestartOptions is
 * separate: it picks out device errors that mean restarting from offset zero or without
 * compression. The object holds no state, so calls need no order.
 */
package com.garmin.device.filetransfer.core.tasks

import com.garmin.android.framework.util.NetworkUtil
import com.garmin.android.lib.networking.exceptions.httpCode
import com.garmin.android.lib.networking.exceptions.httpUrl
import com.garmin.device.filetransfer.DataSourceModifiedException
import com.garmin.device.filetransfer.DataTypeSpecificException
import com.garmin.device.filetransfer.FileTransferException
import com.garmin.device.filetransfer.ItemAccessException
import com.garmin.device.filetransfer.TransferStatusException
import com.garmin.device.filetransfer.core.CoreTransferFailure
import com.garmin.device.filetransfer.core.CoreTransferHost
import com.garmin.device.filetransfer.core.agent.AgentResult
import com.garmin.device.filetransfer.core.agent.AgentResultStatus
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.device.filetransfer.core.util.CiqNoSlotsException
import com.garmin.device.filetransfer.core.util.CoreTransferException
import com.garmin.device.filetransfer.core.util.DeviceDataTypeException
import com.garmin.gfdi.DeviceInfo
import com.garmin.proto.generated.GDIFileAccess
import org.slf4j.Logger
import java.util.concurrent.CancellationException

/** Logic for parsing failure status and converting to user-facing [CoreTransferFailure] */
internal object TransferFailureHandler {
    /**
     * A retryable failure that is not file specific blocks the file type when the device reports
     * unavailable file types for the item.
     *
     * @return a blocking status (if necessary), or null if the default status should be used
     */
    fun checkFileTypeBlock(
        helper: CoreTransferHost,
        device: DeviceInfo,
        item: TransferItem,
        status: AgentResultStatus,
        failure: CoreTransferFailure?,
    ): AgentResultStatus? {
        // Blocking needs all four conditions: the status still retries, a failure is given, that
        // failure is not file-specific, and the configuration finds at least one agent for the
        // item's metadata on this device.
        if (
            status.willRetry &&
                failure != null &&
                !failure.fileSpecific &&
                !helper.configuration.findAgents(item.metadata, device).isEmpty()
        ) {
            return AgentResultStatus.FILE_TYPE_BLOCKING_FAILURE
        } else {
            // Null tells the caller to keep the status it already has.
            return null
        }
    }

    /** Map a thrown exception to per-file status */
    fun classifyFailure(item: TransferItem, e: Exception): CoreTransferFailure {
        // Only the exception and its direct cause are checked, so a FileTransferException wrapped
        // two levels deep is not counted as a device error.
        val isDeviceError = (e is FileTransferException || e.cause is FileTransferException)
        return if (isDeviceError) {
            CoreTransferFailure.DEVICE_FAILED_TRANSFER
        } else {
            // For a non-device error, the side that failed is inferred from direction:
            // phone-to-device blames the phone's source, and any other direction blames the
            // destination.
            if (item.direction == TransferDirection.PHONE_TO_DEVICE) {
                CoreTransferFailure.SOURCE_FAILED
            } else {
                CoreTransferFailure.DESTINATION_FAILED
            }
        }
    }

    /** Map a thrown exception to per-file failure status */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    fun handleException(
        helper: CoreTransferHost,
        device: DeviceInfo,
        item: TransferItem,
        e: Exception,
        logger: Logger,
    ): AgentResult {
        // The log line holds the item id, exception class and message, and the cause's message if
        // there is one. For a CoreTransferException with an HTTP URL, it also holds the HTTP code
        // and that URL.
        val parsed = StringBuilder("parseException(${item.id}): ${e::class.java.name}: ${e.message}")
        e.cause?.let { parsed.append(": ${it.message}") }
        (e as? CoreTransferException)?.httpUrl()?.let { parsed.append("\n(${e.httpCode()}) from $it") }

        logger.error(parsed.toString())

        // Figure our interal status code and user-facing status
        // from the exception that ocurred
        var failure: CoreTransferFailure = classifyFailure(item, e)
        // Branches below may change this to NO_RETRY_FAILURE or FILE_TYPE_BLOCKING_FAILURE, and
        // checkFileTypeBlock may change it again afterwards.
        var status = AgentResultStatus.NON_BLOCKING_FAILURE
        // A non-null value replaces both the reported failure and the exception attached to the
        // result. Branches that yield null only adjust the failure and status variables.
        var exceptionOverride: CoreTransferException? =
            when (e) {
                is DataTypeSpecificException -> {
                    when (e.source) {
                        // CIQ updates
                        1 -> {
                            // Only codes 1 and 2 get a dedicated exception; every other code falls
                            // through to the generic DeviceDataTypeException.
                            when (e.code) {
                                1 ->
                                    CoreTransferException(
                                        CoreTransferFailure.NO_SPACE,
                                        "CIQ No Space failure: ${e.message}",
                                        e,
                                    )
                                2 ->
                                    CiqNoSlotsException()
                                else -> DeviceDataTypeException(e.source, e.code)
                            }
                        }
                        // Software update
                        2 -> {
                            if (e.code == 1) {
                                // This is the only branch that sets a file-type block directly. It
                                // does so without checking agents, unlike checkFileTypeBlock.
                                status = AgentResultStatus.FILE_TYPE_BLOCKING_FAILURE
                                CoreTransferException(
                                    CoreTransferFailure.DEVICE_DISABLED_ITEM,
                                    "SW Update disabled: ${e.message}",
                                    e,
                                )
                            } else {
                                DeviceDataTypeException(e.source, e.code)
                            }
                        }
                        else -> {
                            // Unknown data type specific error code, fall back to the generic
                            // data type error
                            DeviceDataTypeException(e.source, e.code)
                        }
                    }
                }
                is ItemAccessException -> {
                    // Results not listed here, such as INVALID_OFFSET, keep the failure from
                    // classifyFailure. Only unsupported, unknown or ambiguous items stop retries.
                    when (e.itemAccessResult) {
                        GDIFileAccess.ItemAccessResult.NO_AVAILABLE_RESOURCES,
                        GDIFileAccess.ItemAccessResult.CONFLICTING_PUSH_REQUEST ->
                            failure = CoreTransferFailure.DEVICE_IS_BUSY
                        GDIFileAccess.ItemAccessResult.NO_SPACE ->
                            failure = CoreTransferFailure.NO_SPACE
                        GDIFileAccess.ItemAccessResult.ITEM_TYPE_NOT_SUPPORTED -> {
                            failure = CoreTransferFailure.FILE_NOT_SUPPORTED
                            status = AgentResultStatus.NO_RETRY_FAILURE
                        }
                        GDIFileAccess.ItemAccessResult.UNKNOWN_ITEM -> {
                            failure = CoreTransferFailure.DEVICE_UNKNOWN_ITEM
                            status = AgentResultStatus.NO_RETRY_FAILURE
                        }
                        GDIFileAccess.ItemAccessResult.AMBIGUOUS_DATA_TYPE -> {
                            failure = CoreTransferFailure.FILE_NOT_SUPPORTED
                            status = AgentResultStatus.NO_RETRY_FAILURE
                        }
                        else -> {}
                    }
                    null
                }
                is TransferStatusException -> {
                    // ITEM_DELETED is reported like a device cancel but is never retried. Any
                    // unlisted reason, including COMPRESSION_FAILED, is reported as
                    // DEVICE_NOT_CONNECTED.
                    when (e.status) {
                        GDIFileAccess.TransferStatusRequest.FailureReason.CANCELLED_BY_DEVICE ->
                            failure = CoreTransferFailure.CANCELLED_BY_DEVICE
                        GDIFileAccess.TransferStatusRequest.FailureReason.CANCELLED_BY_CLIENT ->
                            failure = CoreTransferFailure.CANCELLED_BY_APP
                        GDIFileAccess.TransferStatusRequest.FailureReason.HIGHER_PRIORITY_REQUEST_RECEIVED ->
                            failure = CoreTransferFailure.DEVICE_INTERRUPTED
                        GDIFileAccess.TransferStatusRequest.FailureReason.ITEM_DELETED -> {
                            failure = CoreTransferFailure.CANCELLED_BY_DEVICE
                            status = AgentResultStatus.NO_RETRY_FAILURE
                        }
                        else -> failure = CoreTransferFailure.DEVICE_NOT_CONNECTED
                    }
                    null
                }
                is CancellationException -> {
                    // An item that already has a final result returns it unchanged. This skips the
                    // file-type check and any new exception.
                    if (item.result != null) {
                        // Return the final result of the item.
                        return item.result!!
                    }
                    // A missing transfer service for the device's connection id means the
                    // connection is gone. If a service still exists, the default classification
                    // stands.
                    if (helper.getTransferService(device.connectionId) == null) {
                        failure = CoreTransferFailure.DEVICE_CONNECTION_LOST
                    }
                    null
                }
                else -> {
                    // Any exception that is neither a FileTransferException nor a
                    // CoreTransferException counts as an internal error and is logged with its
                    // stack trace. CancellationException never reaches this point because its
                    // branch comes first.
                    if (e !is FileTransferException && e !is CoreTransferException) {
                        failure = CoreTransferFailure.INTERNAL_ERROR
                        logger.error("Task failure $failure for ${item.id}", e)
                        null
                    } else if (
                        e is FileTransferException &&
                            helper.getTransferService(device.connectionId) == null
                    ) {
                        // A device-side error while no transfer service exists for the connection
                        // is reported as a lost connection rather than a device failure.
                        failure = CoreTransferFailure.DEVICE_CONNECTION_LOST
                        null
                    } else if (
                        e is CoreTransferException &&
                            e.failure == CoreTransferFailure.RESOURCE_UNAVAILABLE &&
                            !NetworkUtil.isNetworkAvailable(
                                helper.configuration.context
                            )
                    ) {
                        // RESOURCE_UNAVAILABLE while the phone has no network is rewrapped as
                        // NETWORK_UNAVAILABLE, with the original exception kept as the cause.
                        CoreTransferException(
                            CoreTransferFailure.NETWORK_UNAVAILABLE,
                            e,
                        )
                    } else {
                        null
                    }
                }
            }

        // A replacement exception's failure wins over any failure assigned in the branches above.
        exceptionOverride?.let { failure = it.failure }
        // This runs after the status is settled, so it can upgrade only statuses whose willRetry
        // is true.
        checkFileTypeBlock(helper, device, item, status, failure)?.let { status = it }
        val exceptionForItem =
            exceptionOverride ?: (e as? CoreTransferException) ?: CoreTransferException(failure, e)
        // The attached exception is chosen in order: the replacement, then the original if it is
        // already a CoreTransferException, then a new wrapper. In the middle case the original's
        // own failure is reported, so the failure computed above only feeds the file-type check.
        return AgentResult(status, exceptionForItem)
    }

    // Some file transfer errors have custom verbs to retry the item from some point.
    // For example, if compression fails this tells us that we should retry the transfer
    // without compression.
    data class RestartOptions(
        val resetOffset: Boolean = false,
        val disableCompression: Boolean = false,
    )

    /**
     * Returns null for errors that carry no restart hint; the caller then handles the error as an
     * ordinary failure.
     */
    fun getRestartOptions(
        item: TransferItem,
        e: FileTransferException,
        logger: Logger,
    ): RestartOptions? {
        return if (
            e is ItemAccessException &&
                e.itemAccessResult == GDIFileAccess.ItemAccessResult.INVALID_OFFSET
        ) {
            logger.warn("Invalid offset for ${item.id}, retry from beginning")
            // The device rejected the resume offset, so the transfer restarts from zero.
            return RestartOptions(resetOffset = true)
        } else if (e is DataSourceModifiedException) {
            logger.warn("Data source modified while in progress for ${item.id}, retry from beginning")
            // Bytes already sent may no longer match the source, so the transfer starts over from
            // offset zero.
            return RestartOptions(resetOffset = true)
        } else if (
            e is TransferStatusException &&
                e.status == GDIFileAccess.TransferStatusRequest.FailureReason.COMPRESSION_FAILED
        ) {
            logger.warn("Compression failed for ${item.id}, retry without compression")
            // Only a device-to-phone transfer restarts from zero when compression is dropped. For
            // example, a phone-to-device upload gets resetOffset false and disableCompression
            // true, while a download gets both true.
            return RestartOptions(
                resetOffset = item.direction == TransferDirection.DEVICE_TO_PHONE,
                disableCompression = true,
            )
        } else {
            null
        }
    }
}
