package com.garmin.android.gncs

import com.garmin.android.util.GNCSCoreUtil
import org.json.JSONArray
import java.util.TreeMap

/**
 * The per-app registry that the data mappers, app handlers and notification matchers share:
 * classes by package name, then by the lowest app version code they apply to
 * (SmartNotificationsConfig registers them).
 */
internal class VersionedClassRegistry<T : Any>(private val base: Class<T>) {

    private val classes = HashMap<String, TreeMap<Int, Class<out T>>>()

    fun register(packageName: String, versionCode: Int, cls: Class<out T>) {
        synchronized(classes) {
            classes.getOrPut(packageName) { TreeMap() }[versionCode] = cls
        }
    }

    /** A new instance of the class registered for the app at [versionCode], or null when it has none. */
    fun create(packageName: String, versionCode: Long): T? {
        val cls = synchronized(classes) {
            classes[packageName]?.floorEntry(versionCode.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())?.value
        }
        return cls?.getDeclaredConstructor()?.newInstance()
    }

    /**
     * Registers the classes of the remote configuration: a JSON array of objects with
     * "packageName", "versionCode" and "className" (a class of the base class's package).
     * Entries that don't name such a class are skipped; an empty value registers none.
     */
    fun loadJson(json: String?, logTag: String) {
        if (json.isNullOrEmpty()) return
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val cls = try {
                    Class.forName(base.`package`!!.name + "." + obj.getString("className"))
                } catch (e: ClassNotFoundException) {
                    null
                }
                if (cls != null && base.isAssignableFrom(cls)) {
                    register(obj.getString("packageName"), obj.optInt("versionCode"), cls.asSubclass(base))
                } else {
                    GNCSCoreUtil.tracelog("$logTag -> no class [${obj.optString("className")}]")
                }
            }
        } catch (e: Exception) {
            GNCSCoreUtil.tracelog(logTag, e)
        }
    }
}
