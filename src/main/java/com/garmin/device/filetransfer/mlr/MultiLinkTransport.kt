/*
 * Bridges the MLR transfer channel onto a MultiLink communicator. Each send or receive wraps its
 * chunk count and byte size in TransportArgs and fetches the communicator. It then hands the
 * transfer to MLRTransportPipe's write, reading from a DataSource, or its read, filling a
 * DataSink, and passes the progress callback through unchanged.
 */
package com.garmin.device.filetransfer.mlr

import com.garmin.device.filetransfer.MlrTransferChannel
import com.garmin.device.multilink.MultiLinkCommunicator
import com.garmin.proto.generated.GDIFileAccess
import com.garmin.util.io.DataSink
import com.garmin.util.io.DataSource

/**
 * MultiLinkCommunicator-based implementation of the MLR file transfer layer that hands the
 * transfers to [MLRTransportPipe].
 */
class MultiLinkTransport(private val mlCommunicatorFunc: () -> MultiLinkCommunicator?) :
    MlrTransferChannel {

    private var pipes: MLRTransportPipe.Companion = MLRTransportPipe

    override suspend fun sendChunk(
        totalChunks: Int,
        source: DataSource,
        progress: ((Long, Long) -> Unit)?
    ) {
        // The size is read from the source itself, whereas sendData receives it as a parameter.
        val args = TransportArgs(totalChunks, source.size.toLong())
        // The communicator is fetched on every call rather than at construction. If none is
        // available, the call throws MLRTransportException before any data moves.
        val communicator = mlCommunicatorFunc()
            ?: throw MLRTransportException("MultiLinkCommunicator unavailable")
        pipes.write(communicator, args, source, progress)
    }

    override suspend fun sendData(
        totalChunks: Int,
        size: Long,
        sink: DataSink,
        progress: ((Long, Long) -> Unit)?
    ) {
        val args = TransportArgs(totalChunks, size)
        val communicator = mlCommunicatorFunc()
            ?: throw MLRTransportException("MultiLinkCommunicator unavailable")
        pipes.read(communicator, args, sink, progress)
    }

    // Ordinal of the MultiLink transport pipe protocol
    override fun getMaxChunkSize(): Int = GDIFileAccess.TransportProtocol.MULTILINK_TRANSPORT_PIPE.ordinal
}
