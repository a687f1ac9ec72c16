package com.garmin.explore.library.database

/**
 * Thread-local change that starts out as the empty change.
 */
internal class EmptyChangeThreadLocal : ThreadLocal<CollectionDatabaseChange>() {
    /**
     * Each thread sees the shared empty change until it sets its own value.
     */
    override fun initialValue() = CollectionDatabaseChange.empty
}
