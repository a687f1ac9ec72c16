/*
 * Supplies no-op implementations of ObjectWatcher, Cleaner and Reporter through static getters
 * that Java can call as well. Calls to the watcher, cleaner and reporter do nothing.
 */
package app.watcher

import com.garmin.network.CacheSettingsImpl

abstract class ObjectWatchers {
    companion object {
        // Each access hands out a new instance
        @JvmStatic
        val objectWatcher: ObjectWatcher
            get() = NoOpObjectWatcher()

        /**
         * Unlike the other three getters, this one returns a real CacheSettingsImpl rather than a
         * no-op object.
         */
        @JvmStatic
        val network: CacheSettingsImpl
            get() = CacheSettingsImpl()

        @JvmStatic
        val cleaner: Cleaner
            get() = NoOpCleaner()

        @JvmStatic
        val reporter: Reporter
            get() = NoOpReporter()
    }

    class NoOpObjectWatcher : ObjectWatcher {
        override fun watch(objectWatched: Any, description: String) {}
    }

    class NoOpCleaner : Cleaner {
        override fun clean() {}
    }

    class NoOpReporter : Reporter {
        override fun report() {}
    }
}
