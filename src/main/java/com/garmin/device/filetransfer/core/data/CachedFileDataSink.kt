package com.garmin.device.filetransfer.core.data

import android.os.Build
import com.garmin.device.filetransfer.core.util.CoreTransferUtil
import com.garmin.gfdi.DeviceInfo
import com.garmin.util.io.DataSource
import com.garmin.util.io.LocalFileDataSink
import com.garmin.util.io.LocalFileDataSource
import java.io.BufferedWriter
import java.io.File
import java.nio.file.Files

/**
 * This file data sink provide direct I/O operations to a temporal cache file.
 */
internal class CachedFileDataSink constructor(
        deviceInfo: DeviceInfo,
        metadata: FileMetadata,
        val dataFile: File = CoreTransferUtil.getSinkFileForDevice(metadata, deviceInfo)
) : DefaultFileDataSink({ LocalFileDataSink(dataFile) }) {
    // Size is the length of the cache file on disk, so it also counts bytes already flushed by
    // earlier sinks.
    override val size: Long
        get() = dataFile.length()

    override fun asDataSource(): DataSource = LocalFileDataSource(dataFile)

    @Synchronized
    override fun close() {
        // The sink is closed before the file is deleted.
        super.close()
        // Clean the file on close
        dataFile.delete()
    }

    // Read by reset to decide whether the truncation fallback can run; defaults to the running
    // platform level.
    var sdkVersion: Int = Build.VERSION.SDK_INT

    @Synchronized
    override fun reset(): Boolean {
        closeStream()

        // Note: this can fail if the file cannot be found
        if (dataFile.delete()) {
            return true
        }

        // Fall back to truncating the file when it cannot be deleted
        return try {
            // Files.newBufferedWriter needs API 26 and by default truncates an existing file, so
            // writing nothing empties it; below 26 reset just reports failure.
            if (sdkVersion >= 26) {
                val bw: BufferedWriter = Files.newBufferedWriter(dataFile.toPath())
                bw.write("")
                bw.flush()
                bw.close()
                true
            } else {
                false
            }
        } catch (th: Throwable) {
            false
        }
    }
}
