package com.garmin.device.filetransfer

/**
 * The data provided to the client was externally modified during the file transfer,
 * and may result in a corrupt payload.
 */
class DataSourceModifiedException(message: String, cause: Exception? = null) : FileTransferException(message, cause)
