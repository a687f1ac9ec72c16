/*
 * Serves one byte array to a device that pulls it in chunks, answering each DataDownloadRequest by
 * its offset through the given notification handler. A shared Monitor links the methods: run
 * suspends on it, handle completes it once the last byte is sent or fails it, and cancel fails it.
 */
package com.garmin.device.datatransfer

import com.garmin.gfdi.protobuf.ProtobufException
import com.garmin.gfdi.protobuf.ProtobufNotificationHandler
import com.garmin.proto.generated.GDIDataTransferProto
import com.garmin.util.coroutines.Monitor
import com.garmin.util.coroutines.MonotonicClock
import com.google.protobuf.ByteString

import smartproto.SmartFactory

import java.util.concurrent.TimeoutException

import kotlin.math.min

import org.slf4j.LoggerFactory

/**
 * Receive data download requests sent to host device, and sending back the requested [data].
 */

internal class DataDownloadTask(
    taskId: Int,
    private val data: ByteArray,
    timeout: Long,
    private val clock: MonotonicClock,
    private val progressListener: ((Int, Int) -> Unit)?,
    private val name: String? = null
) {
    /**
     * With taskId 5 and name "fw" the logger is "DT#DataDownloadTask[5-fw]", and with no name it
     * is "DT#DataDownloadTask[5]".
     */
    private val log = LoggerFactory.getLogger("DT#DataDownloadTask[$taskId${name?.let { "-$it" } ?: ""}]")

    private var monitor = Monitor(timeout, clock)

    fun cancel() {
        log.debug("transfer cancelled")

        monitor.fail(DataTransferException("transfer cancelled"))
    }

    suspend fun handle(
        request: GDIDataTransferProto.DataDownloadRequest,
        notificationHandler: ProtobufNotificationHandler
    ) {
        monitor.reset()

        // Every response echoes the request's id and offset, whatever its status, so the device
        // can match it.
        val responseBuilder = GDIDataTransferProto.DataDownloadResponse.newBuilder()
            .setId(request.id)
            .setOffset(request.offset)

        // Make sure transfer hasn't ended already
        if (!monitor.isRunning) {
            log.debug("Transfer already ended. Aborting")
            responseBuilder.status = GDIDataTransferProto.DataDownloadResponse.Status.INVALID_ID
        } else if (request.offset == 0 && data.isEmpty()) {
            // Special case - no data to send
            log.debug("Data is empty")
            // Offset 0 on empty data succeeds with an empty payload; the end check below then sees
            // 0 + 0 == 0 and completes the task.
            responseBuilder.status = GDIDataTransferProto.DataDownloadResponse.Status.SUCCESS
            responseBuilder.payload = ByteString.EMPTY
        } else if (request.offset < 0 || request.offset >= data.size) {
            val error = "Received data download request with invalid offset: ${request.offset}"
            log.debug(error)
            // A bad offset fails the whole transfer through the monitor as well as answering
            // INVALID_OFFSET.
            monitor.fail(DataTransferException(error))
            responseBuilder.status = GDIDataTransferProto.DataDownloadResponse.Status.INVALID_OFFSET
        } else {
            log.debug("Received data download request: offset=${request.offset}")

            // The chunk is what remains after the offset, capped at maxChunkSize: with 1000 bytes,
            // offset 800 and a cap of 512 it is 200; a cap of 0 gives an empty payload.
            val length = min(data.size - request.offset, request.maxChunkSize)
            responseBuilder.status = GDIDataTransferProto.DataDownloadResponse.Status.SUCCESS
            if (length == 0) {
                responseBuilder.payload = ByteString.EMPTY
            } else {
                responseBuilder.payload =
                    ByteString.copyFrom(data, request.offset, length)
            }
        }

        val wrapper = SmartFactory.createSmart(
            GDIDataTransferProto.DataTransferService.newBuilder().setDataDownloadResponse(
                responseBuilder
            )
        )

        try {
            notificationHandler.handle(wrapper)

            // Progress is the end of the chunk just sent against the total; INVALID_ID and
            // INVALID_OFFSET answers carry no payload, so they report only their offset.
            progressListener?.invoke(responseBuilder.offset + responseBuilder.payload.size(), data.size)

            // If this is the end of transfer, mark task as complete
            if (responseBuilder.offset + responseBuilder.payload.size() == data.size) {
                log.debug("transfer complete")
                monitor.complete(Unit)
            }
        } catch (e: ProtobufException) {
            log.error("Failed to send data download response", e)
            // A send failure fails the monitor with a DataTransferException that wraps the cause.
            monitor.fail(DataTransferException("Failed to send data download response", e))
        }
    }

    suspend fun run() {
        log.debug("Start data transfer: data size = ${data.size}")

        try {
            monitor.run()
        } catch (e: TimeoutException) {
            log.debug("transfer timed out")
            throw DataTransferException("transfer timed out", e)
        }
    }
}
