/*
 * Starts the next item; the reason names the first file id, null when empty.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.FileInfo

internal fun logNoDelayItems(
    scheduler: CoreTransferManager,
    info: List<FileInfo>,
) = scheduler.startNextItem("onNewItemsAvailable(NO_DELAY, ${info.firstOrNull()?.id})")
