/*
 * Wraps a Job so that invoking this object suspends the caller until that job has completed.
 */
package com.garmin.device.filetransfer.core.agent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ActivePopulateQueueJoin(private val job: Job) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        job.join()
    }
}
