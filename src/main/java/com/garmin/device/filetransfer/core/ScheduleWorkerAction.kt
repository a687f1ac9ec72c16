/*
 * Schedules a background retry through the manager when invoked, picking the WorkManager policy
 * from the shared delay choice; without a context nothing happens.
 */
package com.garmin.device.filetransfer.core

import android.content.Context
import androidx.work.ExistingWorkPolicy
import com.garmin.device.filetransfer.core.background.BackgroundTransferScheduler
import kotlin.jvm.internal.Ref

/**
 * Both Ref holders are read at invoke time, so later writes to them take effect.
 */
internal class ScheduleWorkerAction(
    private val shouldDelay: Ref.ObjectRef<BackgroundTransferScheduler.Delay>,
    private val config: CoreTransferConfiguration,
    private val manager: CoreTransferManager,
    private val delay: Ref.LongRef,
) : () -> Unit {
    override fun invoke() {
        // Delay none replaces pending retry work; any other delay uses APPEND_OR_REPLACE.
        val policy =
            if (shouldDelay.element == BackgroundTransferScheduler.Delay.none) {
                ExistingWorkPolicy.REPLACE
            } else {
                ExistingWorkPolicy.APPEND_OR_REPLACE
            }
        config.context?.let { context: Context ->
            manager.transferState.resetLastTime()
            manager.backgroundScheduler.scheduleBackgroundRetry(
                context,
                delay.element,
                manager.device.connectionId,
                null,
                policy,
            )
        }
    }
}
