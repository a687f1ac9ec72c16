package app.watcher

/**
 * Watches an object that should soon become unreachable, such as a map instance whose screen has
 * gone; [ObjectWatchers.objectWatcher] hands out the implementation.
 */
interface ObjectWatcher {
    fun watch(objectWatched: Any, description: String)
}
