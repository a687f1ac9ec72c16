/*
 * Receives a binary payload that the peer pushes in offset-ordered chunks over a protobuf channel.
 * run sends an initiate request carrying the transfer id and requires an OK status. It then
 * suspends on a Monitor until the transfer completes, fails or times out. handle is called for
 * each incoming upload request: it appends the chunk to a shared buffer and replies with a status.
 * handle completes the monitor with the buffered bytes once expectedSize is reached, while cancel
 * or a rejected chunk fails it instead.
 */
package com.garmin.device.datatransfer

import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.gfdi.protobuf.ProtobufException
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.proto.generated.GDIDataTransferProto.DataTransferService
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadRequest
import com.garmin.proto.generated.GDIDataTransferProto.DataUploadResponse
import com.garmin.proto.generated.GDIDataTransferProto.InitiateDataUploadRequest
import com.garmin.proto.generated.GDIDataTransferProto.InitiateDataUploadResponse
import com.garmin.proto.generated.GDISmartProto.Smart
import com.garmin.util.coroutines.Monitor
import com.garmin.util.coroutines.MonotonicClock
import smartproto.SmartFactory
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeoutException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DataUploadTask(
    private val transferId: Int,
    private val messenger: ProtobufChannel,
    private val expectedSize: Int,
    timeout: Long,
    clock: MonotonicClock,
    private val progressListener: ((Int, Int) -> Unit)?,
    tag: String?,
) {
    /**
     * The logger name joins the transfer id with the optional tag: id 7 with tag "x" gives
     * "DT#DataUploadTask[7-x]", and a null tag gives "DT#DataUploadTask[7]".
     */
    private val logger: Logger = LoggerFactory.getLogger("DT#DataUploadTask[$transferId${tag?.let { "-$it" } ?: ""}]")
    /**
     * Shared by run, which waits on it, and by handle and cancel, which reset, complete or fail
     * it.
     */
    private val monitor: Monitor = Monitor(timeout, clock)
    /**
     * Holds every accepted byte in order, so its size is also the next offset that handle will
     * accept.
     */
    private val buffer = ByteArrayOutputStream()

    /**
     * Cancels the transfer
     */
    fun cancel() {
        logger.debug("transfer cancelled")
        monitor.fail(DataTransferException("Transfer cancelled"))
    }

    /**
     * Handles received data upload requests. Notifies the uploader of results and adds the received data
     * to the buffer.
     * @param handler Callback for sending protobuf response
     */
    suspend fun handle(request: DataUploadRequest, handler: ProtobufNotificationHandler) {
        // This runs on every request before any check, so late and rejected requests pass through
        // it as well.
        monitor.reset()

        // The order of checks matters: an ended transfer answers ABORT before offsets are
        // compared, so a late chunk does not call fail a second time.
        val status = when {
            !monitor.isRunning -> {
                logger.debug("Transfer already ended. Aborting")
                DataUploadResponse.Status.ABORT
            }
            // Chunks must be contiguous. With 100 bytes buffered, only offset 100 is accepted; a
            // resend at 0 or a jump to 200 fails the transfer.
            request.offset != buffer.size() -> {
                val reason = "Received data upload request with invalid offset: ${request.offset} != ${buffer.size()}"
                logger.debug(reason)
                monitor.fail(DataTransferException(reason))
                DataUploadResponse.Status.INVALID_OFFSET
            }
            // With expectedSize 250 and 200 bytes buffered, a 60-byte payload gives 260 and is
            // rejected. A 50-byte payload is accepted and completes the transfer.
            buffer.size() + request.payload.size() > expectedSize -> {
                val reason = "Received data upload request with invalid size"
                logger.debug(reason)
                monitor.fail(DataTransferException(reason))
                DataUploadResponse.Status.SIZE_MISMATCH
            }
            else -> {
                logger.debug("handle data request: offset=${request.offset}, size=${request.payload.size()}")

                // buffer the bytes
                buffer.write(request.payload.toByteArray())

                // send progress update if requested
                progressListener?.invoke(buffer.size(), expectedSize)

                // complete the transfer when all bytes have been received
                if (buffer.size() == expectedSize) {
                    logger.debug("transfer complete")
                    monitor.complete(buffer.toByteArray())
                }

                DataUploadResponse.Status.SUCCESS
            }
        }

        // A response echoing the request id is sent for every outcome, including ABORT and the
        // rejections.
        val responseBuilder = DataUploadResponse.newBuilder()
            .setId(request.id)
            .setStatus(status)
        val xferService = DataTransferService.newBuilder()
            .setDataUploadResponse(responseBuilder)
        val dataUploadResponse = SmartFactory.createSmart(xferService)

        // If sending fails, the transfer fails even when the chunk was accepted, and the exception
        // is not rethrown to the caller.
        try {
            handler.handle(dataUploadResponse)
        } catch (e: ProtobufException) {
            logger.error("Failed to send data upload response", e)
            monitor.fail(DataTransferException("Failed to send data upload response", e))
        }
    }

    /**
     * Initiates a data transfer and waits until the transfer has completed.
     * @return The transferred binaries
     */
    suspend fun run(): ByteArray {
        logger.debug("Start data transfer: expected size = $expectedSize")

        val requestBuilder = InitiateDataUploadRequest.newBuilder()
            .setId(transferId)
        val xferService = DataTransferService.newBuilder()
            .setInitiateDataUploadRequest(requestBuilder)
        val initiateDataUploadRequest = SmartFactory.createSmart(xferService)

        // Any exception from sending the initiate request is wrapped, so callers only see
        // DataTransferException here.
        val response: Smart = try {
            messenger.sendRequest(initiateDataUploadRequest)
        } catch (e: Exception) {
            throw DataTransferException("Failed to send protobuf request", e)
        }

        val dataTransferServiceResponse = SmartFactory.getDataTransferService(response)
        if (dataTransferServiceResponse == null || !dataTransferServiceResponse.hasInitiateDataUploadResponse()) {
            logger.debug("Invalid initiate upload response")
            throw DataTransferException("Invalid initiate upload response")
        }

        // A null status also counts as not OK and aborts before waiting.
        val responseStatus: InitiateDataUploadResponse.Status? = dataTransferServiceResponse.initiateDataUploadResponse?.status
        if (responseStatus != InitiateDataUploadResponse.Status.OK) {
            logger.debug("Invalid initiate upload response status: $responseStatus")
            throw DataTransferException("Invalid initiate upload response status: $responseStatus")
        }

        // The result is the byte array that handle passes to complete. A TimeoutException is
        // rewrapped, and any other exception leaves unchanged.
        try {
            return monitor.run() as ByteArray
        } catch (e: TimeoutException) {
            throw DataTransferException("transfer timed out", e)
        }
    }
}
