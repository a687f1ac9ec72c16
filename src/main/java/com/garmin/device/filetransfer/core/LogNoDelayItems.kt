package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.FileInfo

/**
 * An empty info list logs the id as null.
 */
private fun logNoDelayItems(
    scheduler: CoreTransferManager,
    info: List<FileInfo>,
) = scheduler.startNextItemDefault("onNewItemsAvailable(NO_DELAY, ${info.firstOrNull()?.id})")
