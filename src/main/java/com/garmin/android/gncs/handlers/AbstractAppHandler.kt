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

        /** The handler registered for the app at [versionCode], or null when it has none. */
        @JvmStatic
        fun getApplicationHandler(packageName: String, versionCode: Long): AbstractAppHandler? {
            val handler = synchronized(appHandlers) {
                appHandlers[packageName]?.floorEntry(versionCode.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())?.value
            }
            return handler?.getDeclaredConstructor()?.newInstance()
        }

        /**
         * Registers the handlers of the remote configuration: a JSON array of objects with
         * "packageName", "versionCode" and "className" (a handler class of this package), as the
         * calls of SmartNotificationsConfig register them. Entries that don't name a handler are
         * skipped; an empty value registers none.
         */
        @JvmStatic
        fun loadDynamicAppHandlers(json: String?) {
            if (json.isNullOrEmpty()) return
            try {
                val array = org.json.JSONArray(json)
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    val handler = try {
                        Class.forName(AbstractAppHandler::class.java.`package`!!.name + "." + obj.getString("className"))
                    } catch (e: ClassNotFoundException) {
                        null
                    }
                    if (handler != null && AbstractAppHandler::class.java.isAssignableFrom(handler)) {
                        @Suppress("UNCHECKED_CAST")
                        registerApplicationHandler(obj.getString("packageName"), obj.optInt("versionCode"), handler as Class<out AbstractAppHandler>)
                    } else {
                        com.garmin.android.util.GNCSCoreUtil.tracelog("AbstractAppHandler.loadDynamicAppHandlers -> no handler [${obj.optString("className")}]")
                    }
                }
            } catch (e: Exception) {
                com.garmin.android.util.GNCSCoreUtil.tracelog("AbstractAppHandler.loadDynamicAppHandlers", e)
            }
        }
    }
}
