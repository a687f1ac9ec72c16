package com.garmin.device.filetransfer

/**
 * Parent class for all File Transfer exceptions.
 */
open class FileTransferException(message: String, cause: Exception? = null) : Exception(message, cause)
