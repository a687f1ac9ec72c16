package com.garmin.android.gncs.datamappers

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.gncs.VersionedClassRegistry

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
        private val dataMappers = VersionedClassRegistry(AbstractDataMapper::class.java)

        @JvmStatic
        fun registerDataMapper(packageName: String, versionCode: Int, mapper: Class<out AbstractDataMapper>) =
            dataMappers.register(packageName, versionCode, mapper)

        /** The mapper registered for the app at [versionCode], else the generic one. */
        @JvmStatic
        fun getDataMapper(packageName: String, versionCode: Long): AbstractDataMapper =
            dataMappers.create(packageName, versionCode) ?: GenericDataMapper()

        /** Registers the mappers of the remote configuration (a mapper class of this package each). */
        @JvmStatic
        fun loadDynamicDataMappers(json: String?) =
            dataMappers.loadJson(json, "AbstractDataMapper.loadDynamicDataMappers")
    }
}
