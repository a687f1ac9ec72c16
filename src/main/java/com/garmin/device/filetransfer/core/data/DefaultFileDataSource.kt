package com.garmin.device.filetransfer.core.data

import com.garmin.util.io.DataSource
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking

/**
 * This is the default implementation of file that can implement read operation from a data source.
 */
abstract class DefaultFileDataSource(
    /**
     * A provider function for the data source initializer.
     * Only the initialization logic is kept here.
     */
    val initDataSource: () -> DataSource
) : FileDataSource {

    /**
     * The backend data source which provides all the IO related operations.
     */
    private val dataSourceDelegate = lazy {
        // Created lazily, so initDataSource is not run until the source is first used.
        AtomicReference(initDataSource())
    }

    /**
     * The backend data source which provides all the IO related operations.
     */
    val dataSource: AtomicReference<DataSource> by dataSourceDelegate

    /**
     * This is called before any read operation. It is used to prepare the data source for access.
     */
    abstract override suspend fun load()

    @Throws(IOException::class)
    override fun read(): Byte? {
        // Blocks the calling thread until load finishes. Load runs before every read, so
        // implementations must tolerate repeated calls.
        runBlocking {
            load()
        }
        return dataSource.get().read()
    }

    @Throws(IOException::class)
    override fun read(length: Int): ByteArray {
        runBlocking {
            load()
        }
        return dataSource.get().read(length)
    }

    override fun readInto(destination: ByteArray, position: Int, length: Int): Int {
        runBlocking {
            load()
        }
        return dataSource.get().readInto(destination, position, length)
    }

    /**
     * Does not call load, so the position applies to whatever source is current.
     */
    @Throws(IOException::class)
    override fun setPosition(position: Long) =
        dataSource.get().setPosition(position)

    /**
     * Touching dataSource here creates the source if it was never used.
     */
    @Synchronized
    @Throws(IOException::class)
    override fun close() {
        dataSource.get().close()
    }

    @Synchronized
    @Throws(IOException::class)
    override fun closeStream() {
        // An untouched source has nothing open, so it is not created just to be closed and
        // replaced.
        if (dataSourceDelegate.isInitialized()) {
            dataSource.getAndSet(initDataSource()).apply { close() }
        }
    }

    override val hasDataAvailable: Boolean
        get() = dataSource.get().hasDataAvailable
}
