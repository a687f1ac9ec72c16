package com.garmin.device.filetransfer

import com.garmin.proto.generated.GDIFileAccess

/**
 * The device returned a non-successful result for the request.
 *
 * @property items the items associated with the failed listing
 * @property status the raw result status from the device
 */
@Suppress("MemberVisibilityCanBePrivate", "unused")
class ItemListingException(
    private val items: List<FileInfo>,
    message: String,
    cause: Exception? = null,
    val status: GDIFileAccess.ItemListResponse.Status? = null
) : FileTransferException(message, cause)
