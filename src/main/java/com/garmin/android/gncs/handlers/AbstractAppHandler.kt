package com.garmin.android.gncs.handlers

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
        /** Handler classes by package name, then by the lowest version code they apply to. */
        private val appHandlers = HashMap<String, java.util.TreeMap<Int, Class<out AbstractAppHandler>>>()

        @JvmStatic
        fun registerApplicationHandler(packageName: String, versionCode: Int, handler: Class<out AbstractAppHandler>) {
            synchronized(appHandlers) {
                appHandlers.getOrPut(packageName) { java.util.TreeMap() }[versionCode] = handler
            }
        }
    }
}
