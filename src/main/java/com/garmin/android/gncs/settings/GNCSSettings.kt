package com.garmin.android.gncs.settings

import android.content.Context
import android.text.TextUtils

import com.garmin.android.gncs.AppManager
import com.garmin.android.gncs.GNCSApplicationInfo
import com.garmin.android.gncs.GNCSNotificationInfo
import com.garmin.android.util.GNCSCoreUtil

import org.json.JSONArray

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Which apps' notifications go to the device. The user's choice is kept by [AppManager] (disabled
 * apps only); the remote package overrides and notification types
 * (SmartNotificationsConfig.applyRemoteConfiguration) are JSON arrays of objects keyed by
 * "packageName", as the configuration's other arrays are. Callbacks hear of each app whose state
 * changes.
 */
class GNCSSettings private constructor() {

    interface Callback {
        fun onPackageEnabled(packageName: String)
        fun onPackageDisabled(packageName: String)
    }

    private val callbacks = CopyOnWriteArrayList<Callback>()

    /** The apps the user disabled, as last loaded or saved. */
    private val disabledPackages: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Remote overrides: package name to enabled. */
    private val packageOverrides = ConcurrentHashMap<String, Boolean>()

    /** Remote notification types: package name to the type its notifications have. */
    private val notificationTypes = ConcurrentHashMap<String, GNCSNotificationInfo.NotificationType>()

    fun addCallback(callback: Callback) {
        callbacks.addIfAbsent(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    /** A remote override wins over the user's choice; an app is enabled unless disabled. */
    fun isPackageEnabled(packageName: String): Boolean =
        packageOverrides[packageName] ?: !disabledPackages.contains(packageName)

    fun save(appInfo: GNCSApplicationInfo) {
        val wasEnabled = isPackageEnabled(appInfo.packageName)
        if (appInfo.enabled) disabledPackages.remove(appInfo.packageName) else disabledPackages.add(appInfo.packageName)
        AppManager.save(appInfo)
        notifyIfChanged(appInfo.packageName, wasEnabled)
    }

    fun save(appInfos: List<GNCSApplicationInfo>) {
        appInfos.forEach { save(it) }
    }

    /** Moves a list kept by an older version into the database (once). */
    fun performUpgrade() {
        AppManager.upgrade()
    }

    /** Reads the disabled apps again and tells the callbacks of each app that changed. */
    @Suppress("UNUSED_PARAMETER")
    fun reloadPackages(context: Context) {
        val now = AppManager.disabledPackages().toSet()
        val changed = (disabledPackages + now) - (disabledPackages intersect now)
        val wasEnabled = changed.associateWith { isPackageEnabled(it) }
        disabledPackages.retainAll(now)
        disabledPackages.addAll(now)
        wasEnabled.forEach { (packageName, was) -> notifyIfChanged(packageName, was) }
    }

    /** The apps whose notifications the remote configuration gives [type]. */
    fun getDefaultPackageNames(type: GNCSNotificationInfo.NotificationType): List<String> =
        notificationTypes.filterValues { it == type }.keys.toList()

    fun getNotificationType(packageName: String): GNCSNotificationInfo.NotificationType? =
        notificationTypes[packageName]

    /** [{"packageName":"a.b","type":"SCHEDULE"}]: the type of each app's notifications. */
    fun applyNotificationTypes(json: String?) {
        readArray(json, "applyNotificationTypes") { packageName, obj ->
            val type = GNCSNotificationInfo.NotificationType.entries.firstOrNull { it.name == obj.optString("type") }
            if (type != null) notificationTypes[packageName] = type else notificationTypes.remove(packageName)
        }
    }

    /** [{"packageName":"a.b","enabled":false}]: apps turned on or off whatever the user chose. */
    fun applyPackageOverrides(json: String?) {
        readArray(json, "applyPackageOverrides") { packageName, obj ->
            val wasEnabled = isPackageEnabled(packageName)
            packageOverrides[packageName] = obj.getBoolean("enabled")
            notifyIfChanged(packageName, wasEnabled)
        }
    }

    private fun readArray(json: String?, name: String, apply: (String, org.json.JSONObject) -> Unit) {
        if (TextUtils.isEmpty(json)) return
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                apply(obj.getString("packageName"), obj)
            }
        } catch (e: Exception) {
            GNCSCoreUtil.tracelog("GNCSSettings.$name", e)
        }
    }

    private fun notifyIfChanged(packageName: String, wasEnabled: Boolean) {
        val enabled = isPackageEnabled(packageName)
        if (enabled == wasEnabled) return
        for (callback in callbacks) {
            if (enabled) callback.onPackageEnabled(packageName) else callback.onPackageDisabled(packageName)
        }
    }

    companion object {
        private val instance = GNCSSettings()

        @JvmStatic
        fun getInstance(): GNCSSettings = instance
    }
}
