package com.garmin.android.services

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import ch.qos.logback.classic.Logger
import app.logger.LoggerFacade
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide singleton: every caller shares the state below for as long as the process lives.
 */
object ForegroundServiceHelper {
    private val LOGGER: Logger = LoggerFacade.getLogger("ForegroundServiceHelper")

    //---------------------------------------------------------------------------
    // Public members
    //---------------------------------------------------------------------------

    /**
     * Application information regarding a foreground service state.
     */
    interface ServiceStateListener {
        /**
         * Called once the foreground service is started and successfully connected.
         *
         * @see startBroker
         */
        fun onServiceConnected()

        /**
         * Called if [startBroker] is called while the foreground service is already connected.
         *
         * @see startBroker
         */
        fun onServiceAlreadyConnected()

        /**
         * Called if the service is disconnected.
         */
        fun onServiceDisconnected()

        /**
         * Called after a service requested through [startService] was successfully started
         * within the foreground service.
         */
        fun onServiceStarted()

        /**
         * Called when the service requested through [startService] failed to be started
         * with an [IllegalStateException].
         */
        fun onIllegalStateException()

        /**
         * Called when the service requested through [startService] failed to be started
         * with a [SecurityException].
         */
        fun onSecurityException()
    }

    /**
     * Registers a [ServiceStateListener] to be a member of the list of [ServiceStateListener] objects
     * that will receive service connection state updates.
     *
     * When no longer needed, unregister the listener using [unregisterListener].
     *
     * @see unregisterListener
     */
    fun registerListener(listener: ServiceStateListener) {
        // Held weakly, so the caller must keep its own reference or the listener is collected and
        // silently skipped. Unlike startBroker, this does not check for duplicates, so registering
        // twice delivers every callback twice.
        listeners.add(WeakReference(listener))
    }

    /**
     * Unregisters a [ServiceStateListener] that was previously registered through
     * [registerListener].
     *
     * @see registerListener
     */
    fun unregisterListener(listener: ServiceStateListener) {
        // Matches the referent with equals and removes only the first match. The break is
        // required, because continuing the for-each after a removal would throw
        // ConcurrentModificationException. Entries whose referent was collected are never pruned.
        for (i in listeners) {
            if (i.get() == listener) {
                listeners.remove(i)
                break
            }
        }
    }

    /**
     * Start the foreground service with the given [NotificationData] and [NotificationChannelConfiguration]
     * and bind to it, unless it is already connected.
     *
     * @param notificationData Data for creating a certain, customized notification.
     * @param channelConfiguration Data for creating a certain, customized notification channel.
     * @param listener Registered listener that receives updates regarding the foreground service's state.
     * @param serviceConfiguration Configurable options to modify the behavior of the
     * foreground service.
     */
    fun startBroker(
        context: Context,
        notificationData: NotificationData,
        channelConfiguration: NotificationChannelConfiguration,
        listener: ServiceStateListener? = null,
        serviceConfiguration: ServiceConfiguration = ServiceConfiguration()
    ) {
        // Adds the listener only if an equal one is not already registered, so repeated
        // startBroker calls with the same listener do not multiply callbacks.
        if (listener != null) {
            var exists = false
            for (i in listeners) {
                if (i.get() == listener) {
                    exists = true
                    break
                }
            }
            if (!exists) {
                listeners.add(WeakReference(listener))
            }
        }

        // serviceConnected turns true only in the connection callback, so a call made before
        // binding completes takes this branch again.
        if (!serviceConnected.get()) {
            if (!isPreOreo) {
                val serviceIntent = ForegroundServiceBroker.start(
                    context,
                    notificationData,
                    channelConfiguration,
                    serviceConfiguration
                )
                // Flag 0 omits BIND_AUTO_CREATE, so the bind only attaches to a service that is
                // already running. The start call above must therefore come first.
                context.bindService(
                    serviceIntent,
                    serviceConnection,
                    0,
                )
                boundContext = context
            } else {
                LOGGER.debug("Not starting foreground service on pre-Oreo device.")
                // No service is bound on this path: listeners get onServiceConnected at once, but
                // serviceConnected stays false.
                for (i in listeners) {
                    i.get()?.onServiceConnected()
                }
            }
        } else {
            // Every registered listener is told, not only the one passed in.
            for (i in listeners) {
                i.get()?.onServiceAlreadyConnected()
            }
        }
    }

    /**
     * Reverse effect of [startBroker].
     */
    fun terminate() {
        // This sends a stop request, and nothing is sent while serviceConnected is false. The
        // binding is then released here; unbinding delivers no disconnection callback.
        if (!isPreOreo) {
            if (serviceConnected.get()) {
                val serviceMessage =
                    Message.obtain(null, 2, 0, 0)
                boundServiceMessenger?.send(serviceMessage)
            }
            boundContext?.let {
                it.unbindService(serviceConnection)
                boundContext = null
                boundServiceMessenger = null
                if (serviceConnected.getAndSet(false)) {
                    for (i in listeners) {
                        i.get()?.onServiceDisconnected()
                    }
                }
            }
        } else {
            // pre-Oreo: tell the listeners that the service has shut down
            for (i in listeners) {
                i.get()?.onServiceDisconnected()
            }
        }
    }

    /**
     * Start a service described by the given [intent].
     *
     * On pre-Oreo devices the service is started directly; otherwise the request is sent to the
     * foreground service, so [startService] must not be called before [startBroker] has first been called.
     *
     * The listener is notified of the result through [ServiceStateListener.onServiceStarted],
     * [ServiceStateListener.onSecurityException] or [ServiceStateListener.onIllegalStateException].
     *
     * @param appContext Context that will not get stored into this object.
     *
     * @param intent The intent for which the service will be launched with.
     *
     * @param listener The listener to notify about the result of starting the service.
     *
     * @throws IllegalStateException if [startBroker] has not been called before.
     */
    fun startService(appContext: Context, intent: Intent, listener: ServiceStateListener? = null) {
        // Keyed by target class name: a later request for the same class replaces the earlier
        // listener, and an intent without an explicit component gets none. The map holds the
        // listener strongly until the reply removes it.
        if (listener != null) {
            intent.component?.className?.let {
                listenerMap[it] = listener
            }
        }

        if (isPreOreo) {
            // Started directly here; nothing reports a result to the listener on this path.
            appContext.startService(intent)
        } else {
            if (serviceConnected.get()) {
                val serviceMessage =
                    Message.obtain(null, 1, 0, 0)
                serviceMessage.obj = intent
                // ReplyToHandler expects the reply to carry the intent in obj and the outcome in
                // arg1.
                serviceMessage.replyTo = replyToMessenger
                boundServiceMessenger?.send(serviceMessage)
            } else {
                throw IllegalStateException("Must first call startBroker before starting additional services")
            }
        }
    }

    /**
     * Set the progress and indeterminate flag of the current foreground service notification.
     *
     * @param progress Specifies the new progress to set.
     */
    fun updateNotificationProgress(progress: Int, maxProgress: Int, indeterminateProgress: Boolean = false) {
        // Carries only the progress fields, and throws like updateNotification when not connected.
        updateNotification(
            NotificationData(
                progress = progress,
                maxProgress = maxProgress,
                isIndeterminate = indeterminateProgress
            )
        )
    }

    /**
     * Clear the progress of the current notification by setting its maximum progress to 0.
     */
    fun clearNotificationProgress() {
        updateNotification(
            NotificationData(
                maxProgress = 0
            )
        )
    }

    /**
     * Update the notification of the foreground service.
     *
     * This must not be called before [startBroker] has first been called.
     *
     * @param message The message to be displayed in the notification area.
     * @param title Optional notification title.
     * @param iconRes Optional resource identifier for a drawable.
     * @param largeIconRes Optional resource identifier for a drawable.
     */
    fun updateNotification(
        message: String,
        title: String? = null,
        iconRes: Int? = null,
        largeIconRes: Int? = null
    ) {
        updateNotification(
            NotificationData(
                message = message, title = title, iconRes = iconRes, largeIconRes = largeIconRes
            )
        )
    }

    /**
     * Notifies the foreground service to update its notification with new information.
     *
     * On pre-Oreo devices this does nothing.
     *
     * This must not be called before [startBroker] has first been called.
     *
     * @param notificationData [NotificationData] object that represents all data required to build the
     * notification.
     *
     * @throws IllegalStateException if [startBroker] has not been called before.
     */
    fun updateNotification(notificationData: NotificationData) {
        if (!isPreOreo) {
            if (serviceConnected.get()) {
                val serviceMessage = Message.obtain(
                    null,
                    3, 0, 0
                )
                val bundle = Bundle()
                // The receiving side must read the data under this same key.
                bundle.putParcelable("NotificationData", notificationData)
                serviceMessage.obj = bundle
                boundServiceMessenger?.send(serviceMessage)
            } else {
                throw IllegalStateException("must first call startBroker before modifying notification")
            }
        } else {
            LOGGER.debug("Not updating foreground notification for pre-Oreo device.")
        }
    }

    /**
     * Update the notification channel configuration of the foreground service.
     * This must not be called before [startBroker] has first been called.
     * On pre-Oreo devices this does nothing.
     */
    fun updateChannel(configuration: NotificationChannelConfiguration) {
        if (!isPreOreo) {
            if (serviceConnected.get()) {
                val serviceMessage = Message.obtain(
                    null,
                    5, 0, 0
                )
                val bundle = Bundle()
                // The receiving side must read the configuration under this same key.
                bundle.putParcelable("NotificationChannel", configuration)
                serviceMessage.obj = bundle
                boundServiceMessenger?.send(serviceMessage)
            } else {
                throw IllegalStateException("must first call startBroker before " +
                        "updating the notification channel")
            }
        } else {
            LOGGER.debug("Not updating foreground notification channel on pre-Oreo device.")
        }
    }

    /**
     * Asks the foreground service to restore its notification.
     *
     * On pre-Oreo devices this does nothing.
     */
    fun restoreNotification() {
        if (!isPreOreo) {
            if (serviceConnected.get()) {
                val serviceMessage = Message.obtain(
                    null,
                    4, 0, 0
                )
                boundServiceMessenger?.send(serviceMessage)
            } else {
                // Throws when not connected, while the pre-Oreo branch only logs.
                throw IllegalStateException("must first call startBroker " +
                        "before starting additional services")
            }
        } else {
            LOGGER.debug("Not restoring foreground notification for pre-Oreo device.")
        }
    }

    /**
     * Returns whether the foreground service is connected.
     */
    fun isServiceConnected() : Boolean {
        return serviceConnected.get()
    }

    //---------------------------------------------------------------------------
    // Internal members
    //---------------------------------------------------------------------------

    private var isPreOreo = false

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected. The ?. in the senders
     * turns a send while it is null into a no-op.
     */
    private var boundServiceMessenger: Messenger? = null
    private var serviceConnected = AtomicBoolean(false)
    private var boundContext: Context? = null
    /**
     * Weak references, so registering does not keep a listener alive.
     */
    private val listeners = mutableListOf<WeakReference<ServiceStateListener>>()

    // service class names to the listeners waiting for their start result
    internal val listenerMap: HashMap<String, ServiceStateListener> = hashMapOf()

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Set before the flag and before listeners run, so a listener may send messages from
            // inside onServiceConnected.
            boundServiceMessenger = Messenger(service)

            serviceConnected.set(true)
            for (i in listeners) {
                i.get()?.onServiceConnected()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Cleared first, so a sender that already passed the connected check skips the send
            // through ?. instead of failing.
            boundServiceMessenger = null

            serviceConnected.set(false)
            for (i in listeners) {
                i.get()?.onServiceDisconnected()
            }
        }
    }

    /**
     * Result callbacks always run on the main thread, whatever thread called startService.
     */
    private val replyToHandler : Handler = Handler(Looper.getMainLooper(), ReplyToHandler)
    private val replyToMessenger : Messenger = Messenger(replyToHandler)

    private object ReplyToHandler : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // Add new "user state" handling cases here.
            when (msg.what) {
                // Only code 1 is handled. Any other code returns false, which lets Handler fall
                // through to its own handleMessage.
                1 -> {
                    val intent = (msg.obj as Intent)
                    val className = intent.component?.className
                    if (className != null) {
                        // arg1: 0 = started, 1 = security exception, 2 = illegal state exception
                        when (msg.arg1) {
                            1 -> {
                                listenerMap[className]?.onSecurityException()
                            }
                            2 -> {
                                listenerMap[className]?.onIllegalStateException()
                            }
                            0 -> {
                                listenerMap[className]?.onServiceStarted()
                            }
                        }

                        // Removed whatever arg1 held, so each request yields at most one result
                        // callback.
                        listenerMap.remove(className)
                    }
                    return true
                }
                else -> return false
            }
        }
    }
}
