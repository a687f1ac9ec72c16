package com.garmin.explore.sync.websync

import java.util.Optional

/**
 * A web sync run, as the sync workers start it: true when it finished, false when it stopped or
 * failed, empty when it did not run to an end (asks for a retry).
 */
interface WebSyncJob {
    suspend fun runJob(): Optional<Boolean>
}
