package com.garmin.device.filetransfer;

import com.garmin.gfdi.protobuf.ProtobufConnection;
import com.garmin.proto.generated.GDICore;
import com.garmin.util.io.DataSink;
import com.garmin.util.io.DataSource2;

import java.util.Collection;
import java.util.UUID;

import kotlin.coroutines.Continuation;

/**
 * File transfer operations on a connected device.
 **/
public interface FileTransferService extends ProtobufConnection {
    /**
     * Start downloading a file from the watch into the given sink
     */
    TransferTask requestFile(UUID transferId,
            int fileIndex,
            long offset,
            long length,
            DataSink sink,
            boolean isUncompressed);

    /**
     * The result of the request arrives through the continuation.
     */
    Object sendRequest(TransferRequest request, Continuation continuation);

    /**
     * Start sending a file to the watch from the given source
     */
    TransferTask sendFile(UUID transferId,
            String remoteFilePath,
            int dataType,
            DataSource2 source,
            boolean isUncompressed);

    /**
     * Lists the device directory. Failures can surface as FileTransferException.
     */
    Object requestDirectory(UUID transferId, Continuation continuation) throws FileTransferException;

    /**
     * Takes the same arguments as sendFile: remote path, data type, source and compression flag.
     */
    TransferTask uploadFile(UUID transferId,
            String remoteFilePath,
            int dataType,
            DataSource2 source,
            boolean isUncompressed);

    /**
     * Synchronous, unlike the continuation-based calls in this interface.
     */
    GDICore.FeatureCapabilitiesResponse getFeatureCapabilities();

    /**
     * Delete one or more files
     */
    Object deleteFiles(UUID transferId, Collection files, Continuation continuation) throws FileTransferException;

    /**
     * typeFilter is a boxed Integer, so callers may pass null.
     */
    Object requestFileList(UUID transferId, Integer typeFilter, Continuation continuation);

    /**
     * Cancels transfers for the given ID; completion arrives through the continuation.
     */
    Object cancelTransfers(UUID transferId, Continuation continuation);
}
