package com.garmin.device.filetransfer.core.tasks

import com.garmin.device.filetransfer.core.data.TransferItem
import com.garmin.util.coroutines.MonotonicClock

internal class TransferTiming(private val item: TransferItem, private val clock: MonotonicClock) {
    /** The item transferred successfully */
    private var endTime: Long? = null

    /** An attempt was made to actually transfer the file */
    private var startTime: Long? = null

    /** Where the transfer started */
    private var startOffset: Long? = null

    /**
     * All accessors synchronize on this, so the three timing fields are always read and written
     * together.
     */
    private val lock = Object()

    // Set the end time if it's not yet set or lies before the latest start time.
    fun markEnd() =
        synchronized(lock) {
            val end = endTime
            // The end time is only replaced when it predates the latest start. With no start, end
            // < end is false, so a recorded end is kept.
            if (end == null || end < (startTime ?: end)) {
                endTime = clock.now()
            }
        }

    fun markStart() =
        synchronized(lock) {
            startTime = clock.now()
            // When the item has no data sink, startOffset stays null so a later recordStartOffset
            // can supply it.
            startOffset = item.dataSink?.size
        }

    // record start offset if it's not yet been set.
    fun recordStartOffset(offset: Long) =
        synchronized(lock) {
            // The first recorded offset wins, including one taken from the data sink in markStart.
            if (startOffset == null) {
                startOffset = offset
            }
        }

    fun getTransferredBytes(): Long? =
        synchronized(lock) { item.elapsedTime - (startOffset ?: 0) }

    fun getDurationMillis(): Int? =
        synchronized(lock) {
            val start = startTime
            val end = endTime
            // The result is null until both marks exist. For example, a start of 1000 and an end
            // of 3500 give 2500.
            if (start != null && end != null) {
                return (end - start).toInt()
            } else {
                return null
            }
        }
}
