package com.garmin.device.filetransfer.core.data

import com.garmin.gfdi.DeviceInfo
import com.garmin.util.io.DataSink
import com.garmin.util.io.DataSource

/**
 * A sink for received data that can also be read back as a DataSource.
 */
interface FileDataSink : DataSink {
    fun asDataSource(): DataSource
    fun closeStream()
    fun reset(): Boolean

    companion object {

        fun createInMemory(): FileDataSink {
            return InMemoryFileDataSink()
        }

        /**
         * The cached sink depends on both the device and the file metadata.
         */
        fun createCached(device: DeviceInfo, metadata: FileMetadata): FileDataSink {
            return CachedFileDataSink(device, metadata)
        }
    }
}
