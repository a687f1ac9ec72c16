/*
 * A no-op callback object: invoking it does nothing and returns Unit.
 */
package com.garmin.device.filetransfer.core.agent

internal object ScheduleDownloadQueueCheck1 : () -> Unit {
    override fun invoke(): Unit = Unit
}
