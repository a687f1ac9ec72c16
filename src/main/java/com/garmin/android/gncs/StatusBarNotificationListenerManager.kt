/*
 * Fans out status-bar notification posted and removed events to every registered listener, in the
 * set's iteration order. Listeners are held in a copy-on-write set, so adding or removing one
 * while an event is being dispatched does not disturb that dispatch, and registering the same
 * listener twice has no effect. The constructor is private, so instances come only from the
 * injector's singleton binding.
 */
package com.garmin.android.gncs

import android.service.notification.StatusBarNotification
import com.garmin.android.framework.util.designpattern.Factory
import com.garmin.android.framework.util.inject.Configuration
import java.util.concurrent.CopyOnWriteArraySet

class StatusBarNotificationListenerManager private constructor() {

    /**
     * Iteration walks a snapshot of the set, so a listener that unregisters itself inside a
     * callback still receives the current event.
     */
    private val listeners = CopyOnWriteArraySet<StatusBarNotificationListener>()

    fun addListener(listener: StatusBarNotificationListener) {
        listeners.add(listener)
    }

    fun onNotificationPosted(sbn: StatusBarNotification) {
        for (listener in listeners) {
            listener.onNotificationPosted(sbn)
        }
    }

    fun onNotificationRemoved(sbn: StatusBarNotification) {
        for (listener in listeners) {
            listener.onNotificationRemoved(sbn)
        }
    }

    fun removeListener(listener: StatusBarNotificationListener) {
        listeners.remove(listener)
    }

    class InjectorConfiguration : Configuration() {
        override fun configure() {
            // The singleton binding gives all callers that resolve this class through the injector
            // one shared listener set.
            bindSingleton(StatusBarNotificationListenerManager::class.java, Factory { StatusBarNotificationListenerManager() })
        }
    }
}
