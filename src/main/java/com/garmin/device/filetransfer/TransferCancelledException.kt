package com.garmin.device.filetransfer

/**
 * Raised when a transfer is cancelled by the app.
 */
class TransferCancelledException : FileTransferException("Transfer cancelled")
