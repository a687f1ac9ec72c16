package com.garmin.device.filetransfer.core.data

/**
 * Who put a transfer item in the queue; each source moves data one way only, and an item's
 * metadata must go the same way.
 */
enum class TransferSource(val direction: TransferDirection) {
    /** The app asked the device for a file. */
    APP_UPLOAD(TransferDirection.DEVICE_TO_PHONE),
    /** An upload agent asked for the files the device offers. */
    UPLOAD_AGENT(TransferDirection.DEVICE_TO_PHONE),
    /** The app sends a file to the device. */
    APP_DOWNLOAD(TransferDirection.PHONE_TO_DEVICE),
    /** A download agent sends the files it has for the device. */
    DOWNLOAD_AGENT(TransferDirection.PHONE_TO_DEVICE),
    /** A file kept on the phone from an earlier download, sent again. */
    CACHE(TransferDirection.PHONE_TO_DEVICE),
}
