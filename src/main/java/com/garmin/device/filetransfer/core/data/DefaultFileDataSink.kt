package com.garmin.device.filetransfer.core.data

import com.garmin.util.io.DataSink
import java.util.concurrent.atomic.AtomicReference

/**
 * This is the default implementation of file that can implement write operations to a data sink.
 */
internal abstract class DefaultFileDataSink(
        /**
         * A provider function for the data sink initializer.
         * Only the initialization logic is kept here.
         */
        open val initDataSink: () -> DataSink
) : FileDataSink {

    /**
     * The backend data sink which provides all the IO related operations.
     */
    private val sinkDelegate = lazy {
        // Created on first access rather than at construction, so subclasses that override
        // initDataSink can use their own fields, which are not yet set while this constructor
        // runs.
        AtomicReference(initDataSink())
    }

    val sink: AtomicReference<DataSink> by sinkDelegate

    @Synchronized
    override fun close() {
        sink.get().close()
    }

    /**
     * Closes the current backend data sink and replaces it with a freshly initialized one,
     * so this data sink stays usable afterwards.
     */
    @Synchronized
    override fun closeStream() {
        // The replacement sink is created before the old one is closed, and the swap is atomic, so
        // the sink reference is never left empty.
        sink.getAndSet(initDataSink()).apply { close() }
    }

    override fun write(data: ByteArray) = sink.get().write(data)

    override val size: Long
        get() = sink.get().size
}
