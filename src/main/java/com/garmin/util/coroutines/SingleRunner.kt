/*
 * Runs blocks one at a time, so each waits for earlier ones to release the shared mutex.
 */
package com.garmin.util.coroutines

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SingleRunner {
    private val mutex: Mutex = Mutex()

    suspend fun <T> afterPrevious(block: suspend () -> T): T {
        return mutex.withLock {
            block()
        }
    }
}
