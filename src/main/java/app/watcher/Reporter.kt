package app.watcher

/**
 * Reports what the watchers found.
 */
interface Reporter {
    fun report()
}
