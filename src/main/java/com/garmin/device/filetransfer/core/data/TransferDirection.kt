package com.garmin.device.filetransfer.core.data

/**
 * DEVICE_TO_PHONE is short-named UPLOAD and PHONE_TO_DEVICE DOWNLOAD.
 */
enum class TransferDirection(val shortName: String) {

    /**
     * A data transfer from the device to the phone.
     */
    DEVICE_TO_PHONE("UPLOAD"),

    /**
     * A data transfer from the phone to the device.
     */
    PHONE_TO_DEVICE("DOWNLOAD")
}
