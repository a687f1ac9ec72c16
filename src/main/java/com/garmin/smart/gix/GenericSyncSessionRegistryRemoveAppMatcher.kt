package com.garmin.smart.gix

import kotlinx.coroutines.Job

/**
 * Matches application sessions associated with the given [job].
 */
internal class GenericSyncSessionRegistryRemoveAppMatcher(private val job: Job) {

    /**
     * Matches only sessions whose job equals the one given here.
     */
    fun matchesJob(session: GenericSyncSessionRegistry.AppSession): Boolean =
        session.job == job
}
