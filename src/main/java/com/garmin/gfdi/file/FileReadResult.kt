package com.garmin.gfdi.file

/**
 * Outcome of a file transfer: a value the task reports (bytes read, or the checksum of a written
 * file) and how long the transfer took in milliseconds.
 */
data class FileReadResult(val value: Int, val durationMs: Long)
