package com.garmin.android.gncs.handlers

import com.garmin.android.gncs.VersionedClassRegistry

/**
 * Decides, per app, whether a notification goes to the device. Handlers are registered by package
 * name and the lowest app version code they apply to (SmartNotificationsConfig).
 */
abstract class AbstractAppHandler {

    /**
     * @param shouldSend the decision made so far for this notification
     * @return the decision after this handler
     */
    abstract fun shouldSendToDevice(ni: com.garmin.android.gncs.GNCSNotificationInfo, shouldSend: Boolean): Boolean

    companion object {
        private val appHandlers = VersionedClassRegistry(AbstractAppHandler::class.java)

        @JvmStatic
        fun registerApplicationHandler(packageName: String, versionCode: Int, handler: Class<out AbstractAppHandler>) =
            appHandlers.register(packageName, versionCode, handler)

        /** The handler registered for the app at [versionCode], or null when it has none. */
        @JvmStatic
        fun getApplicationHandler(packageName: String, versionCode: Long): AbstractAppHandler? =
            appHandlers.create(packageName, versionCode)

        /** Registers the handlers of the remote configuration (a handler class of this package each). */
        @JvmStatic
        fun loadDynamicAppHandlers(json: String?) =
            appHandlers.loadJson(json, "AbstractAppHandler.loadDynamicAppHandlers")
    }
}
