package com.garmin.android.gncs

import android.content.Context
import android.os.Handler
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import java.lang.ref.WeakReference

/**
 * A feature that [GNCSListenerService] runs while it is connected (smart notifications, music
 * controls): it is handed the service's callbacks, and does its work on the service's [handler].
 * The service is held weakly, so a module outliving it finds no service.
 */
abstract class NotificationListenerServiceModule(service: GNCSListenerService, @JvmField protected val handler: Handler) {

    private val service = WeakReference(service)

    @JvmField
    protected val appContext: Context = service.applicationContext

    protected fun getNotificationService(): GNCSListenerService? = service.get()

    open fun onNotificationPosted(sbn: StatusBarNotification, ranking: NotificationListenerService.Ranking) {}

    open fun onNotificationRemoved(sbn: StatusBarNotification) {}

    abstract fun onListenerConnected(callbacks: List<@JvmSuppressWildcards SmartNotifOSServiceLifecycleCallback>)

    abstract fun onListenerDisconnected(callbacks: List<@JvmSuppressWildcards SmartNotifOSServiceLifecycleCallback>)
}
