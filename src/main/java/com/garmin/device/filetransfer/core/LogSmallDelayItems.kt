/*
 * Starts the next item with a reason holding the delay divided by 1000 using integer division, so
 * 4500 gives SMALL-4.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.FileInfo
import kotlin.jvm.internal.Ref

internal fun logSmallDelayItems(
    scheduler: CoreTransferManager,
    delay: Ref.LongRef,
    info: List<FileInfo>,
) = scheduler.startNextItem("onNewItemsAvailable(SMALL-${delay.element / 1000}, ${info.firstOrNull()?.id})")
