package com.garmin.device.multilink

import com.garmin.util.io.ByteArrayDataSource
import com.garmin.util.io.DataSource

interface MultiLinkServiceAgent {
    val info: ContactSyncBundle

    /**
     * Wraps the bytes in a data source and sends them as a stream.
     */
    suspend fun sendBytes(payload: ByteArray) = sendStream(ByteArrayDataSource(payload))

    /**
     * Sends the stream with no progress callback.
     */
    suspend fun sendStream(data: DataSource) = sendStreamWithProgress(data, null)

    // The progress callback may be null
    suspend fun sendStreamWithProgress(data: DataSource, progress: ((Long, Long) -> Unit)?)

    fun setListener(callback: MultiLinkListener)

    suspend fun closeSession()
}
