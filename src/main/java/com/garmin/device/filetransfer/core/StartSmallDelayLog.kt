/*
 * Launches a coroutine in the scheduler's scope that starts the next item with a SMALL-delay
 * reason.
 */
package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.FileInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal fun startSmallDelayLog(
    scheduler: CoreTransferManager,
    delay: Ref.LongRef,
    info: List<FileInfo>,
) {
    scheduler.scope.launch {
        logSmallDelayItems(scheduler, delay, info)
    }
}
