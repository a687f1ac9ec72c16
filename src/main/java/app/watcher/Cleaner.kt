package app.watcher

/**
 * Cleans up what the watchers hold; the application runs it once at start.
 */
interface Cleaner {
    fun clean()
}
