package com.garmin.android.gncs.datamappers

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil
import org.json.JSONArray

/**
 * Maps a phone notification, per app, onto what the device is told: its status against the
 * notification it replaces and its media. Mappers are registered by package name and the lowest
 * app version code they apply to (SmartNotificationsConfig).
 */
abstract class AbstractDataMapper {

    /**
     * @param appInfo the notification's extras
     * @param prevNotificationInfo the notification this one replaces, null when it is the first
     */
    abstract fun mapStatus(ni: GNCSNotificationInfo, appInfo: Bundle?, prevNotificationInfo: GNCSNotificationInfo?)

    /** @param includeIconMedia false leaves out the images of a notification that shows a large icon */
    abstract fun populateMedia(context: Context, notificationInfo: GNCSNotificationInfo, appInfo: Bundle?, includeIconMedia: Boolean)

    abstract fun addImagesToMMSNotification(context: Context, notificationInfo: GNCSNotificationInfo, imageUri: Uri)

    companion object {
        /** Mapper classes by package name, then by the lowest version code they apply to. */
        private val dataMappers = HashMap<String, java.util.TreeMap<Int, Class<out AbstractDataMapper>>>()

        @JvmStatic
        fun registerDataMapper(packageName: String, versionCode: Int, mapper: Class<out AbstractDataMapper>) {
            synchronized(dataMappers) {
                dataMappers.getOrPut(packageName) { java.util.TreeMap() }[versionCode] = mapper
            }
        }

        /** The mapper registered for the app at [versionCode], else the generic one. */
        @JvmStatic
        fun getDataMapper(packageName: String, versionCode: Long): AbstractDataMapper {
            val mapper = synchronized(dataMappers) {
                dataMappers[packageName]?.floorEntry(versionCode.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())?.value
            }
            return mapper?.getDeclaredConstructor()?.newInstance() ?: GenericDataMapper()
        }

        /**
         * Registers the mappers of the remote configuration: a JSON array of objects with
         * "packageName", "versionCode" and "className" (a mapper class of this package), as the
         * calls of SmartNotificationsConfig register them. Entries that don't name a mapper are
         * skipped; an empty value registers none.
         */
        @JvmStatic
        fun loadDynamicDataMappers(json: String?) {
            if (json.isNullOrEmpty()) return
            try {
                val array = JSONArray(json)
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    val mapper = try {
                        Class.forName(AbstractDataMapper::class.java.`package`!!.name + "." + obj.getString("className"))
                    } catch (e: ClassNotFoundException) {
                        null
                    }
                    if (mapper != null && AbstractDataMapper::class.java.isAssignableFrom(mapper)) {
                        @Suppress("UNCHECKED_CAST")
                        registerDataMapper(obj.getString("packageName"), obj.optInt("versionCode"), mapper as Class<out AbstractDataMapper>)
                    } else {
                        GNCSCoreUtil.tracelog("AbstractDataMapper.loadDynamicDataMappers -> no mapper [${obj.optString("className")}]")
                    }
                }
            } catch (e: Exception) {
                GNCSCoreUtil.tracelog("AbstractDataMapper.loadDynamicDataMappers", e)
            }
        }
    }
}
