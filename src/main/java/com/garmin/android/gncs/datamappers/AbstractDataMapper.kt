package com.garmin.android.gncs.datamappers

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.garmin.android.gncs.GNCSNotificationInfo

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
    }
}
