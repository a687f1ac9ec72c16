package com.garmin.smart.gix

import kotlinx.coroutines.Job

/**
 * Matches device sessions associated with the given [job].
 */
internal class GenericSyncSessionRegistryRemoveDeviceMatcher(private val job: Job) {

    /**
     * Matches only sessions whose job equals the one given here.
     */
    fun matchesJob(session: GenericSyncSessionRegistry.DeviceSession): Boolean =
        session.job == job
}
