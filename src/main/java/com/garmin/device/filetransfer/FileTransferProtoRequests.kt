/*
 * Builds file-access protobuf requests (pull, push, item listing, delete, cancel, priority update
 * and flag changes), sends them over a ProtobufChannel and turns the device's replies into result
 * objects or exceptions. Each request method wraps its message in a Service builder and hands it
 * to sendRequest, which packs, sends and unpacks the reply. The caller then checks that the
 * expected response field and its result or status are present before it reads anything else. Read
 * and write share the same error-detail logging, the data-type-specific error check and
 * checkItemAccessResult, and both accept a device compression window only when compression was
 * requested and the window passes isValidCompressionWindow. No state is kept between calls beyond
 * the injected channel and logger.
 */
package com.garmin.device.filetransfer

import com.garmin.gfdi.protobuf.ProtobufChannel
import com.garmin.proto.generated.GDIFileAccess
import fileaccess.proto.FileAccessSmartCodec
import java.util.UUID
import org.slf4j.Logger

/**
 * Stateless wrapper around one channel and one logger; every method builds a fresh request, so
 * calls don't depend on each other's order.
 */
internal class FileTransferProtoRequests(
    private val messenger: ProtobufChannel,
    private val logger: Logger,
) {

    /**
     * Shared send path for every method here except sendListFiles. Any exception from the channel
     * is rethrown as FileTransferException, with requestName as a prefix and the original as its
     * cause. A reply that unpacks to null also throws, so callers always get a non-null Service.
     */
    @Throws(FileTransferException::class)
    internal suspend fun sendRequest(
        serviceBuilder: GDIFileAccess.Service.Builder,
        requestName: String
    ): GDIFileAccess.Service {
        val smart = try {
            messenger.sendRequest(FileAccessSmartCodec.buildSmart(serviceBuilder))
        } catch (e: Exception) {
            throw FileTransferException("$requestName failed: Failed to send proto request: ${e.message}", e)
        }
        // The Elvis operator turns a null from unpackService into an exception, so the return
        // value is never null.
        return FileAccessSmartCodec.unpackService(smart)
            ?: throw FileTransferException("$requestName failed: Response is missing file access service")
    }

    /**
     * @throws FileTransferException An unknown error occurred while sending the message
     */
    internal suspend fun sendReadRequest(
        uuid: UUID,
        priority: Int,
        dataSize: Long?,
        offset: Long,
        transports: Collection<Int>,
        requestCompression: Boolean
    ): TransferItemResponse {
        // Pulls an item from the device: builds a PullItemDataRequest, sends it, validates the
        // reply in a fixed order (response present, result present, error details logged,
        // data-type error, access result, transport and handle, compression window) and returns
        // the handle, transport and window. For most UUIDs the item reference carries only the
        // UID; dataSize is consulted only in the counter-byte-test branch below.
        val itemBuilder = GDIFileAccess.ItemReference.newBuilder().setUid(uuid.toUuidBuilder())

        // Special handling for COUNTER_BYTE_TEST
        if (uuid == FileTransferManager.counterByteTestUuid()) {
            // For the counter-byte-test UUID only, the item is marked with the SPECIAL_CASE format
            // and a size is attached when one is available.
            itemBuilder.dataType = GDIFileAccess.DataType.newBuilder()
                .setFormat(GDIFileAccess.DataType.Format.SPECIAL_CASE)
                .setSpecialCase(GDIFileAccess.DataType.SpecialCase.COUNTER_BYTE_TEST)
                .build()

            // A null size does not stop the request: it is logged as an error and the pull is
            // still sent with no size.
            if (dataSize != null) {
                // -123 means the data size is left unset
                if (dataSize != -123L) {
                    itemBuilder.setDataSize(dataSize)
                } else {
                    logger.warn("Skipped setting the dataSize for COUNTER_BYTE_TEST special case.")
                }
            } else {
                logger.error("File size for read request not set.")
            }
        }

        // The offset is passed through unchanged, so a caller can ask the device to start the pull
        // partway into the item.
        val requestBuilder = GDIFileAccess.PullItemDataRequest.newBuilder()
            .setPriority(priority)
            .setItem(itemBuilder)
            .addAllSupportedTransports(transports.toTransportProtocols())
            .setOffset(offset)

        if (requestCompression) {
            // 15 is the largest value isValidCompressionWindow accepts. Without this field the
            // device is expected not to send a window, and a window it sends anyway is rejected
            // further down.
            requestBuilder.requestedCompressionWindow = 15
        }
        val serviceBuilder = GDIFileAccess.Service.newBuilder().setPullItemRequest(requestBuilder)
        val service = sendRequest(serviceBuilder, requestName = "Read")

        // Both presence checks must come before the fields are read; protobuf getters return
        // defaults for unset fields, which would otherwise look like a real result.
        if (!service.hasPullItemResponse()) {
            throw FileTransferException("Read failed: Response is missing pull item response")
        }
        val pullItemResponse = service.pullItemResponse
        if (!pullItemResponse.hasResult()) {
            throw FileTransferException("Read failed: Pull item response is missing result")
        }
        // Collects the same fragments as the log line so they can be appended to an
        // ItemAccessException message. For example, a filePath of "a.fit" and an errorCode of 3
        // give "path a.fit, code 3, ".
        val code = StringBuilder()
        if (pullItemResponse.hasFilePath() || pullItemResponse.hasErrorCode() || pullItemResponse.hasErrorSource()) {
            val errorArgLogs = StringBuilder("Device read error details: ")
            if (pullItemResponse.hasFilePath()) {
                "path ${pullItemResponse.filePath}, ".let {
                    errorArgLogs.append(it)
                    code.append(it)
                }
            }
            if (pullItemResponse.hasErrorCode()) {
                "code ${pullItemResponse.errorCode}, ".let {
                    errorArgLogs.append(it)
                    code.append(it)
                }
            }
            if (pullItemResponse.hasErrorSource()) {
                "source ${pullItemResponse.errorSource}, ".let {
                    errorArgLogs.append(it)
                    code.append(it)
                }
            }
            logger.error("$errorArgLogs")
        }
        // A data-type error with both detail fields present is reported as
        // DataTypeSpecificException before checkItemAccessResult runs. If either detail is
        // missing, DATA_TYPE_ERROR falls through to the generic message there.
        if (pullItemResponse.result == GDIFileAccess.ItemAccessResult.DATA_TYPE_ERROR &&
            pullItemResponse.hasDataSpecificErrorSource() && pullItemResponse.hasDataSpecificErrorCode()
        ) {
            throw DataTypeSpecificException(
                pullItemResponse.dataSpecificErrorSource,
                pullItemResponse.dataSpecificErrorCode,
                "Read failed: "
            )
        }
        // Throws for every result except SUCCESS, so the code below runs only for a successful
        // pull.
        checkItemAccessResult(pullItemResponse.result, "Read", code.toString())
        if (!pullItemResponse.hasTransport() || !pullItemResponse.hasTransferHandle()) {
            // When both fields are missing, only "transport" is named in the message.
            val missingField = if (!pullItemResponse.hasTransport()) "transport" else "handle"
            throw FileTransferException("Read failed: Pull item response missing $missingField")
        }

        val compressionWindow = if (pullItemResponse.hasCompressionWindow()) {
            // A window is rejected if it falls outside 9..15, or if the device sends one after
            // compression was not requested, even when the value itself is valid. For example, 8
            // or 16 always fail, and 12 fails when requestCompression is false.
            if (!isValidCompressionWindow(pullItemResponse.compressionWindow) || !requestCompression) {
                throw TransferStatusException.create("Device has invalid pull compression window ${pullItemResponse.compressionWindow}")
            }
            logger.info("Device pull compression window: ${pullItemResponse.compressionWindow}")
            pullItemResponse.compressionWindow
        } else {
            null
        }

        // The offset slot is null for reads because the read starts at the offset the caller
        // supplied. The transport is returned as its protobuf enum number.
        return TransferItemResponse(pullItemResponse.transferHandle, pullItemResponse.transport.number, null, compressionWindow)
    }


    /**
     * @throws FileTransferException An unknown error occurred while sending the message
     */
    @Throws(FileTransferException::class)
    internal suspend fun sendWriteRequest(
        uuid: UUID,
        dataType: GDIFileAccess.DataType.Builder,
        priority: Int,
        dataSize: Long,
        transports: Collection<Int>,
        requestCompression: Boolean,
    ): TransferItemResponse {
        // Pushes an item to the device. Unlike a read, the item reference always carries a data
        // type and a size. The reply is validated in the same order as sendReadRequest, with the
        // device's offset added as a required field.
        val itemBuilder = GDIFileAccess.ItemReference.newBuilder()
            .setDataType(dataType)
            .setDataSize(dataSize)
            .setUid(uuid.toUuidBuilder())

        // No offset is sent; the offset the device returns in the reply is required and handed
        // back to the caller.
        val requestBuilder = GDIFileAccess.PushItemDataRequest.newBuilder()
            .setItem(itemBuilder)
            .setPriority(priority)
            .addAllSupportedTransports(transports.toTransportProtocols())

        if (requestCompression) {
            // Same requested window as the pull path, with the same rule that a reply window is
            // accepted only when this was set.
            requestBuilder.requestedCompressionWindow = 15
        }
        val serviceBuilder = GDIFileAccess.Service.newBuilder().setPushItemRequest(requestBuilder)
        val service = sendRequest(serviceBuilder, requestName = "Write")

        if (!service.hasPushItemResponse()) {
            throw FileTransferException("Write failed: Response is missing push item response")
        }
        val pushItemResponse = service.pushItemResponse
        if (!pushItemResponse.hasResult()) {
            throw FileTransferException("Write failed: Push item response is missing result")
        }
        // Builds the same "path …, code …, source …, " fragments used for the log line and the
        // ItemAccessException message.
        val code = StringBuilder()
        if (pushItemResponse.hasFilePath() || pushItemResponse.hasErrorCode() || pushItemResponse.hasErrorSource()) {
            val errorArgLogs = StringBuilder("Device write error details: ")
            if (pushItemResponse.hasFilePath()) {
                "path ${pushItemResponse.filePath}, ".let {
                    errorArgLogs.append(it)
                    code.append(it)
                }
            }
            if (pushItemResponse.hasErrorCode()) {
                "code ${pushItemResponse.errorCode}, ".let {
                    errorArgLogs.append(it)
                    code.append(it)
                }
            }
            if (pushItemResponse.hasErrorSource()) {
                "source ${pushItemResponse.errorSource}, ".let {
                    errorArgLogs.append(it)
                    code.append(it)
                }
            }
            logger.error("$errorArgLogs")
        }
        // Same precedence as the read path: detailed data-type errors are thrown here, and
        // everything else goes to checkItemAccessResult.
        if (pushItemResponse.result == GDIFileAccess.ItemAccessResult.DATA_TYPE_ERROR &&
            pushItemResponse.hasDataSpecificErrorSource() && pushItemResponse.hasDataSpecificErrorCode()
        ) {
            throw DataTypeSpecificException(
                pushItemResponse.dataSpecificErrorSource,
                pushItemResponse.dataSpecificErrorCode,
                "Write failed: "
            )
        }
        checkItemAccessResult(pushItemResponse.result, "Write", code.toString())

        // Transport, handle and offset are all required; the message does not say which one is
        // missing.
        if (!pushItemResponse.hasTransport() || !pushItemResponse.hasTransferHandle() || !pushItemResponse.hasOffset()) {
            throw FileTransferException("Write failed: Push item response has missing fields")
        }
        val compressionWindow = if (pushItemResponse.hasCompressionWindow()) {
            if (!isValidCompressionWindow(pushItemResponse.compressionWindow) || !requestCompression) {
                throw TransferStatusException.create("Device has invalid push compression window ${pushItemResponse.compressionWindow}")
            }
            logger.info("Device push compression window: ${pushItemResponse.compressionWindow}")
            pushItemResponse.compressionWindow
        } else {
            null
        }
        // Unlike the read result, this one carries the device-supplied offset.
        return TransferItemResponse(
            transferHandle = pushItemResponse.transferHandle,
            transport = pushItemResponse.transport.number,
            offset = pushItemResponse.offset,
            windowBits = compressionWindow
        )
    }

    /**
     * Maps a data type name to a DataType and delegates to sendWriteRequest. The cases are checked
     * in order: the exact name "CounterByteTest", the exact name "GDXml" (rejected before anything
     * is sent), any name starting with "AD_HOC_" (DATA_XFER with no identifier), and otherwise the
     * name itself as the gdxml string. For example, "AD_HOC_LOG" becomes DATA_XFER, and "ACTIVITY"
     * becomes GDXML_DATA_TYPE with gdxml string "ACTIVITY".
     */
    @Throws(FileTransferException::class)
    suspend fun writeItem(
        uuid: UUID,
        dataTypeName: String,
        priority: Int,
        fileSize: Long,
        supportedTransportProtocols: Collection<Int>,
        requestCompression: Boolean,
    ): TransferItemResponse {
        val dataType = when {
            dataTypeName == "CounterByteTest" -> {
                GDIFileAccess.DataType.newBuilder()
                    .setFormat(GDIFileAccess.DataType.Format.SPECIAL_CASE)
                    .setSpecialCase(GDIFileAccess.DataType.SpecialCase.COUNTER_BYTE_TEST)
            }
            dataTypeName == "GDXml" -> {
                throw FileTransferException("Write Garmin Device XML not supported")
            }
            dataTypeName.startsWith("AD_HOC_") -> {
                GDIFileAccess.DataType.newBuilder()
                    .setFormat(GDIFileAccess.DataType.Format.DATA_XFER)
            }
            else -> {
                GDIFileAccess.DataType.newBuilder()
                    .setFormat(GDIFileAccess.DataType.Format.GDXML_DATA_TYPE)
                    .setGdxmlString(dataTypeName)
            }
        }
        return sendWriteRequest(uuid, dataType, priority, fileSize, supportedTransportProtocols, requestCompression)
    }

    /**
     * The versionUri is sent as the software update path of a SOFTWARE_UPDATE data type; all other
     * parameters pass straight to sendWriteRequest.
     */
    @Throws(FileTransferException::class)
    suspend fun writeSoftwareUpdate(
        uuid: UUID,
        versionUri: String,
        priority: Int,
        fileSize: Long,
        supportedTransportProtocols: Collection<Int>,
        requestCompression: Boolean,
    ): TransferItemResponse {
        val dataType = GDIFileAccess.DataType.newBuilder()
            .setSoftwareUpdatePath(versionUri)
            .setFormat(GDIFileAccess.DataType.Format.SOFTWARE_UPDATE)
        return sendWriteRequest(uuid, dataType, priority, fileSize, supportedTransportProtocols, requestCompression)
    }

    /**
     * @throws ItemListingException Error occurred while listing items
     */
    internal suspend fun sendListFiles(filterOptions: FilterOptions?): ListFilesResult {
        // Lists items across as many request/reply rounds as the device needs, accumulating
        // results here. Every ItemListingException thrown below carries this list, so callers
        // receive the items gathered before a failure.
        val itemList = ArrayList<FileInfo>()
        // One map is shared by every toFileInfo call across all pages, rather than being rebuilt
        // for each page.
        val flagsCache = LinkedHashMap<Int, String>()
        var sessionId: Int? = null
        var nextTransactionId: Int? = null
        // Loops while the device keeps returning a session ID. The first request carries the
        // filters, and each follow-up request carries only the session ID.
        do {
            val builder = GDIFileAccess.ItemListRequest.newBuilder()

            // Filters are applied only on the first request; once a session ID exists the filters
            // are not sent again.
            if (sessionId != null) {
                builder.sessionId = sessionId
            } else if (filterOptions != null) {
                filterOptions.transactionId?.let { builder.transactionId = it.toInt() }
                filterOptions.excludedFlags.forEach {
                    builder.addExcludeAllFlags(it.toUuidBuilder())
                }
                filterOptions.requestedFlags.forEach {
                    builder.addGetFlags(it.toUuidBuilder())
                }
                filterOptions.dataTypes?.forEach {
                    builder.addIncludedDataTypes(it.toDataTypeBuilder())
                }
            }

            // Builds and sends the request directly rather than through sendRequest, so that
            // failures surface as ItemListingException with partial results instead of
            // FileTransferException.
            val smart = FileAccessSmartCodec.buildSmart(
                GDIFileAccess.Service.newBuilder().setItemListRequest(builder)
            )
            val response = try {
                messenger.sendRequest(smart)
            } catch (e: Exception) {
                throw ItemListingException(
                    itemList,
                    "Failed to send item list request",
                    e,
                )
            }


            val fileAccessMessage = FileAccessSmartCodec.unpackService(response)
                ?: throw ItemListingException(
                    itemList,
                    "Item list response missing file access service",
                )

            if (!fileAccessMessage.hasItemListResponse()) {
                throw ItemListingException(
                    itemList,
                    "Missing item list response",
                )
            }
            val itemListResponse = (fileAccessMessage.itemListResponse)
            if (!itemListResponse.hasStatus()) {
                throw ItemListingException(
                    itemList,
                    "Missing item list status",
                )
            }
            val status = itemListResponse.status

            // Any status other than SUCCESS ends the listing. A malformed data type reported by
            // the device is logged, and the status is attached to the exception.
            if (status != GDIFileAccess.ItemListResponse.Status.SUCCESS) {
                val errorCode =
                    if (itemListResponse.hasErrorCode()) itemListResponse.errorCode else null
                if (itemListResponse.hasMalformedDataType()) {
                    logger.error("Invalid dataType in itemList filter: ${itemListResponse.malformedDataType}")
                }
                throw ItemListingException(
                    itemList,
                    "Item list request failed: status=$status, errorCode=$errorCode",
                    status = status
                )
            }
            // Items for which toFileInfo returns null are skipped instead of failing the listing.
            itemListResponse.itemsList.forEach {
                it.toFileInfo(flagsCache, filterOptions?.requestedFlags)?.let { fileInfo -> itemList.add(fileInfo) }
            }
            // If a session ID is returned, must make another request with the session ID to get the rest of the items
            // No session ID == all items have been listed, stop making requests
            sessionId =
                if (itemListResponse.hasSessionId()) itemListResponse.sessionId else null
            // Overwritten on every page, so only the value from the last page is used after the
            // loop.
            nextTransactionId =
                if (itemListResponse.hasNextTransactionId()) itemListResponse.nextTransactionId else null
        } while (sessionId != null)

        // A missing transaction ID on the final page fails the whole listing, even though all
        // items were received; the exception still carries them.
        val transactionId = nextTransactionId ?: throw ItemListingException(
            itemList,
            "Transaction ID missing from item list response"
        )

        // Sort items by creation id
        return ListFilesResult(itemList.sortedWith(ItemComparator()), transactionId)
    }


    /**
     * @throws FileTransferException Error occurred while deleting a file
     */
    @Throws(FileTransferException::class)
    internal suspend fun deleteItem(uuid: UUID) {
        // Deletion always uses the PUSH direction.
        sendDeleteRequest(uuid, GDIFileAccess.TransferDirection.PUSH)
    }

    /**
     * Sends a delete request and maps each result: SUCCESS and ITEM_DOES_NOT_EXIST return
     * normally, and every other listed result logs and throws FileTransferException.
     */
    @Throws(FileTransferException::class)
    private suspend fun sendDeleteRequest(uuid: UUID, direction: GDIFileAccess.TransferDirection) {
        logger.debug("Deleting item $uuid")
        val builder = GDIFileAccess.DeleteItemRequest.newBuilder()
            .setUid(uuid.toUuidBuilder())
            .setDirection(direction)
        val requestBuilder = GDIFileAccess.Service.newBuilder().setDeleteItemRequest(builder)
        val service = sendRequest(requestBuilder, requestName = "Delete item")
        if (!service.hasDeleteItemResponse()) {
            throw FileTransferException("Delete item failed: response is missing delete item response")
        }
        val deleteItemResponse = service.deleteItemResponse
        if (!deleteItemResponse.hasResult()) {
            throw FileTransferException("Delete item failed: Missing result")
        }
        when (deleteItemResponse.result) {
            null -> {
                logger.error("Delete failed: Null result")
                throw FileTransferException("Delete item failed: Null result")
            }
            GDIFileAccess.DeleteItemResponse.Result.SUCCESS -> {
                logger.debug("Delete succeeded for item $uuid")
            }
            GDIFileAccess.DeleteItemResponse.Result.ITEM_DOES_NOT_EXIST -> {
                // No operation - device on the state we want
                logger.info("Delete request did not complete: item $uuid does not exist")
            }
            // The device's error source and code go only to the log; the thrown exception carries
            // just "Delete failed".
            GDIFileAccess.DeleteItemResponse.Result.DELETE_FAILED -> {
                val errorCode =
                    if (deleteItemResponse.hasErrorCode()) deleteItemResponse.errorCode else null
                val errorSource =
                    if (deleteItemResponse.hasErrorSource()) deleteItemResponse.errorSource else null
                val errorMessage = "Delete failed for item at source=$errorSource, code=$errorCode"
                logger.error(errorMessage)
                throw FileTransferException("Delete failed")
            }
            GDIFileAccess.DeleteItemResponse.Result.ITEM_CANNOT_BE_DELETED -> {
                logger.error("Delete failed: Item $uuid cannot be deleted")
                throw FileTransferException("Delete failed: Item cannot be deleted")
            }
            GDIFileAccess.DeleteItemResponse.Result.TRANSFER_IN_PROGRESS -> {
                logger.error("Delete failed: Item $uuid is transferring in another app")
                throw FileTransferException("Delete failed: Item is transferring in another app")
            }
            // Both results share one branch, and the enum name is used in both the log and the
            // exception message.
            GDIFileAccess.DeleteItemResponse.Result.INVALID_PARAMS,
            GDIFileAccess.DeleteItemResponse.Result.OPERATION_NOT_SUPPORTED ->  {
                logger.error("Delete failed: ${deleteItemResponse.result.name}")
                throw FileTransferException("Delete failed: ${deleteItemResponse.result.name}")
            }
        }
    }

    /**
     * @throws FileTransferException Error occurred while sending a cancel transfer request
     */
    internal suspend fun sendCancelRequest(uuid: UUID, transferHandle: Int) {
        // The UUID is used only for logging; the request identifies the transfer by its handle
        // alone.
        logger.debug("Cancelling item $uuid - $transferHandle")
        val cancelTransferRequestBuilder = GDIFileAccess.CancelTransferRequest.newBuilder()
            .setTransferHandle(transferHandle)
        val requestBuilder = GDIFileAccess.Service.newBuilder()
            .setCancelTransferRequest(cancelTransferRequestBuilder)
        val service = sendRequest(requestBuilder, requestName = "Cancel item")

        if (!service.hasCancelTransferResponse()) {
            throw FileTransferException("Cancel item failed: response is missing cancel item response")
        }
        val cancelItemResponse = service.cancelTransferResponse
        if (!cancelItemResponse.hasStatus()) {
            throw FileTransferException("Cancel item failed: Missing result status")
        }
        // SUCCESS and UNKNOWN_TRANSFER both return normally, so cancelling a transfer the device
        // no longer knows about is not an error.
        when (cancelItemResponse.status) {
            GDIFileAccess.CancelTransferResponse.Status.SUCCESS -> {
                logger.debug("Cancel succeeded for item $uuid")
            }
            GDIFileAccess.CancelTransferResponse.Status.UNKNOWN_TRANSFER -> {
                // No operation - device in the state we want
                logger.info("Cancel request did not complete: item $uuid does not exist")
            }
            null -> {
                throw FileTransferException("Cancel item failed: Null result")
            }
        }
    }

    /**
     * Maps a pull or push access result to an outcome. SUCCESS returns normally; every other
     * value, including any not listed, throws ItemAccessException carrying the result, with action
     * as a prefix and errorCode appended. For example, NO_SPACE with action "Write" and errorCode
     * "code 7, " gives "Write failed: Not enough space on device code 7, ".
     */
    @Throws(ItemAccessException::class)
    internal fun checkItemAccessResult(
        result: GDIFileAccess.ItemAccessResult,
        action: String,
        errorCode: String
    ) {
        when (result) {
            GDIFileAccess.ItemAccessResult.SUCCESS -> return
            GDIFileAccess.ItemAccessResult.ITEM_TYPE_NOT_SUPPORTED -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Data type is not supported $errorCode",
                )
            }
            GDIFileAccess.ItemAccessResult.NO_SUPPORTED_TRANSPORT -> {
                throw ItemAccessException(
                    result,
                    "$action failed: No supported transports in common $errorCode",
                )
            }

            GDIFileAccess.ItemAccessResult.UNKNOWN_ITEM -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Provided id doesn't exist $errorCode",
                )
            }
            GDIFileAccess.ItemAccessResult.INVALID_OFFSET -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Provided offset is invalid $errorCode",
                )
            }
            GDIFileAccess.ItemAccessResult.NO_SPACE -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Not enough space on device $errorCode",
                )
            }
            GDIFileAccess.ItemAccessResult.NO_AVAILABLE_RESOURCES -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Insufficient resources on device $errorCode",
                )
            }
            GDIFileAccess.ItemAccessResult.INVALID_PARAMS -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Device failed to process params $errorCode",
                )
            }
            GDIFileAccess.ItemAccessResult.INTERNAL_ERROR -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Device internal error $errorCode",
                )
            }
            GDIFileAccess.ItemAccessResult.AMBIGUOUS_DATA_TYPE -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Ambiguous data type. Likely missing dataType gdxml_file_identifier $errorCode",
                )
            }
            // Reached only when the detail fields are missing, because both callers throw
            // DataTypeSpecificException first when the details are present.
            GDIFileAccess.ItemAccessResult.DATA_TYPE_ERROR -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Data type error without data type error details $errorCode",
                )
            }
            GDIFileAccess.ItemAccessResult.CONFLICTING_PUSH_REQUEST -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Another app running push with different priority $errorCode",
                )
            }
            else -> {
                throw ItemAccessException(
                    result,
                    "$action failed: Unknown device internal error $errorCode",
                )
            }
        }
    }

    /**
     * A missing response is a FileTransferException. A missing status is a PriorityUpdateException
     * with a message, and any non-SUCCESS status is a PriorityUpdateException built from that
     * status.
     */
    @Throws(FileTransferException::class)
    internal suspend fun sendPriorityUpdateRequest(transferHandle: Int, newPriority: Int) {
        val priorityUpdate = GDIFileAccess.PriorityUpdateRequest.newBuilder()
            .setTransferHandle(transferHandle)
            .setNewPriority(newPriority)
        val requestBuilder = GDIFileAccess.Service.newBuilder()
            .setPriorityUpdateRequest(priorityUpdate)
        val service = sendRequest(requestBuilder, requestName = "Priority update")
        if (!service.hasPriorityUpdateResponse()) {
            throw FileTransferException("Priority update failed: Response is missing priority update response")
        }
        val priorityUpdateResponse = service.priorityUpdateResponse
        if (!priorityUpdateResponse.hasStatus()) {
            throw PriorityUpdateException("Priority update failed: no status")
        }
        val status = priorityUpdateResponse.status
        if (status != GDIFileAccess.PriorityUpdateResponse.Status.SUCCESS) {
            throw PriorityUpdateException(status)
        }
    }

    /**
     * Sets and clears flags on one item in a single request. If both collections are empty, it
     * only logs a warning and sends nothing.
     */
    @Throws(FileTransferException::class)
    suspend fun modifyFlags(uuid: UUID, flagsToSet: Collection<UUID>, flagsToClear: Collection<UUID>) {
        if (flagsToSet.isEmpty() && flagsToClear.isEmpty()) {
            logger.warn("Skipping modify request. No flags were provided")
            return
        }

        val builder = GDIFileAccess.ModifyFlagsRequest.newBuilder()
        builder.setUid(uuid.toUuidBuilder())
        flagsToSet.forEach {
            builder.addSetFlags(it.toUuidBuilder())
        }
        flagsToClear.forEach {
            builder.addClearFlags(it.toUuidBuilder())
        }

        val requestBuilder = GDIFileAccess.Service.newBuilder().setModifyFlagsRequest(builder)
        val service = sendRequest(requestBuilder, requestName = "Modify files")

        if (!service.hasModifyFlagsResponse()) {
            throw FileTransferException("Modify flags failed: Response is missing modify flags response")
        }
        val modifyFlagsResponse = service.modifyFlagsResponse
        if (!modifyFlagsResponse.hasStatus()) {
            throw FileTransferException("Modify flags failed: Response is missing modify flags status")
        }
        // SUCCESS and any status not listed here reach the empty else branch and return normally.
        when (modifyFlagsResponse.status) {
            null -> {
                throw FileTransferException("Modify flags failed: Null status")
            }
            GDIFileAccess.ModifyFlagsResponse.Status.FAIL_ITEM_NOT_PROVIDED -> {
                throw FileTransferException("Modify flags failed: No uid was provided")
            }
            GDIFileAccess.ModifyFlagsResponse.Status.FAIL_ITEM_NOT_FOUND -> {
                throw FileTransferException("Modify flags failed: Item not found")
            }
            GDIFileAccess.ModifyFlagsResponse.Status.FAIL_FLAGS_NOT_PROVIDED -> {
                throw FileTransferException("Modify flags failed: no flags provided")
            }
            GDIFileAccess.ModifyFlagsResponse.Status.FAIL_MAX_FLAGS_REACHED -> {
                throw FileTransferException("Modify flags failed: Maximum flag count has been reached")
            }
            GDIFileAccess.ModifyFlagsResponse.Status.FAIL_OTHER -> {
                // Source and code are logged and put in the message only when both are present;
                // otherwise the message is generic.
                val errorMessage = if (modifyFlagsResponse.hasErrorCode() && modifyFlagsResponse.hasErrorSource()) {
                    val message = "Modify flags failed: source=${modifyFlagsResponse.errorSource}, code=${modifyFlagsResponse.errorCode}"
                    logger.error(message)
                    message
                } else {
                    "Modify flags failed"
                }
                throw FileTransferException(errorMessage)
            }
            else -> {}
        }
    }

    /**
     * Sends no flags to clear; an empty flagsToSet is skipped with a warning by modifyFlags.
     */
    @Throws(FileTransferException::class)
    suspend fun setFlags(uuid: UUID, flagsToSet: Collection<UUID>) {
        modifyFlags(uuid, flagsToSet, emptySet())
    }

    /**
     * Converts transport numbers to enum values. Numbers that forNumber does not recognise are
     * logged and dropped, so the result can be shorter than the input, or empty. As a member
     * extension it can be called only inside this class, because it uses the instance's logger.
     */
    fun Collection<Int>.toTransportProtocols(): Collection<GDIFileAccess.TransportProtocol> {
        return mapNotNull {
            val protocol = GDIFileAccess.TransportProtocol.forNumber(it)
            if (protocol == null) {
                logger.error("Invalid transport protocol: $it")
            }
            protocol
        }
    }


    /**
     * Orders items by creationId in ascending order. Used with sortedWith, which is stable, so
     * items with equal IDs keep the order the device returned them in.
     */
    internal class ItemComparator : Comparator<FileInfo> {
        override fun compare(o1: FileInfo, o2: FileInfo): Int {
            return compareValues(o1.creationId, o2.creationId)
        }
    }

    companion object {
        /**
         * Accepts 9 through 15 inclusive: 9 and 15 pass, while 8 and 16 fail.
         */
        fun isValidCompressionWindow(compressionWindow: Int) = 9 <= compressionWindow && compressionWindow < 16
    }
}
