package com.garmin.device.filetransfer.mlr

/**
 * One transfer over the Multi-Link transport pipe: [transferSize] is the size the configure command
 * announces to the device (the chunk handed to the channel), [totalSize] the byte count that the
 * progress of the transfer is reported against.
 */
data class TransportArgs(val transferSize: Int, val totalSize: Long)
