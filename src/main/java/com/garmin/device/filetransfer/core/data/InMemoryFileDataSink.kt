package com.garmin.device.filetransfer.core.data

import com.garmin.util.io.ByteArrayDataSource
import com.garmin.util.io.DataSink
import com.garmin.util.io.DataSource
import com.garmin.util.io.ByteArrayDataSink

/**
 * This file data sink provide direct I/O operations
 * The operations are all in memory, it will introduce pressure on caller
 * for large data operation.
 */
internal class InMemoryFileDataSink : DefaultFileDataSink({ ByteArrayDataSink() }) {

    // Snapshot of the written bytes, copied into every new sink so content survives closeStream.
    private var data: ByteArray = ByteArray(0)

    override fun asDataSource(): DataSource {
        syncData()
        return ByteArrayDataSource(data)
    }

    // Each new sink starts with the snapshot, so later writes append after the existing content.
    override val initDataSink: () -> DataSink
        get() = {
            val initialized = super.initDataSink()
            // We have data snapshot in the object
            initialized.write(data)
            // Return the data sink
            initialized
        }

    override fun closeStream() {
        syncData()
        super.closeStream()
    }

    @Synchronized
    fun syncData() {
        // Re-copies only when the sink size differs from the snapshot length.
        if (data.size != sink.get().size.toInt()) {
            data = (sink.get() as ByteArrayDataSink).toByteArray()
        }
    }

    @Synchronized
    override fun reset(): Boolean {
        // The snapshot is cleared first, and super.closeStream skips syncData, so the new sink
        // starts empty.
        data = ByteArray(0)
        super.closeStream()
        return true
    }
}
