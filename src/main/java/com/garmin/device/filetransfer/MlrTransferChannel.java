package com.garmin.device.filetransfer;

import com.garmin.device.filetransfer.mlr.MLRTransportException;
import com.garmin.util.io.DataSink;
import com.garmin.util.io.DataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

/**
 * Carries the bytes of a file transfer.
 */
public interface MlrTransferChannel {
    /**
     * @return the largest chunk which can be sent over this channel
     */
    int getMaxChunkSize();

    /**
     * Transfers a single chunk of data over this channel
     */
    Object sendChunk(int chunkSize, DataSource loadSource, Function2<? super Long, ? super Long, Unit> progressCallback, Continuation continuation) throws MLRTransportException;

    /**
     * Receiving counterpart of sendChunk. Bytes go into chunkSink instead of coming from a source,
     * and remaining is a long byte count.
     */
    Object sendData(int maxChunkSize, long remaining, DataSink chunkSink, Function2<? super Long, ? super Long, Unit> progressCallback, Continuation continuation);
}
