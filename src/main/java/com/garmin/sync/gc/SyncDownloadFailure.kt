/*
 * Lists the reasons a sync download can fail, grouped by device messages, FIT content, software
 * update files and general network or server problems. ServerException carries one of these
 * values.
 */
package com.garmin.sync.gc

enum class SyncDownloadFailure {
    // device message failures
    DEVICE_MESSAGE_DOWNLOAD_FAILED,
    INVALID_MESSAGE_DOWNLOAD_RESPONSE,

    // fit content failures
    FIT_FILE_CONTENT_NOT_FOUND,

    // SoftwareUpdate failures
    INVALID_SOFTWARE_UPDATE_FILE_URL,
    SOFTWARE_UPDATE_FILE_DOWNLOAD_FAILED,

    CONTENT_DOES_NOT_EXIST,

    TEMP_FILE_WRITE_FAILED,

    NO_NETWORK_CONNECTIVITY,
    UNEXPECTED_SERVER_RESPONSE,
    EMPTY_SERVER_RESPONSE
}
