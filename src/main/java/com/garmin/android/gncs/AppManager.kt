/*
 * Keeps per-app notification on/off choices in a local applications database. Only disabled apps
 * are stored, so a missing row means enabled. When the config has sharing across apps turned on,
 * each change is also sent to the applications content provider, and reads ask the provider first.
 * The public save and enable methods hand their work to GlobalScope IO coroutines that run
 * saveInternal or removeInternal, while reads fall back to the local DAO when sharing is off or an
 * error occurs. init must run before any path that reaches appContext, and upgrade moves a legacy
 * SharedPreferences blocklist into the database once.
 */
package com.garmin.android.gncs

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import com.garmin.android.gncs.persistence.GNCSApplicationsDatabase
import com.garmin.android.gncs.persistence.contentprovider.ApplicationsContentProvider
import com.garmin.android.gncs.settings.SmartNotificationsConfig
import com.garmin.android.util.GNCSCoreUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * To persist application settings across applications if requested.
 */
object AppManager {

    /**
     * Set only by init. Every SharedPreferences and content-provider access goes through it, so
     * reaching those paths before init throws, and the surrounding catch blocks log the error.
     */
    private lateinit var appContext: Context

    /**
     * Deletes the local row first. The provider delete runs only when both the caller's flag and
     * the config allow sharing, and it passes the package name as the only selection argument with
     * a null selection. A failure after the local delete is logged and swallowed, and the local
     * delete is not undone.
     */
    internal fun removeInternal(packageName: String, shareAcrossApps: Boolean) {
        try {
            val dao = GNCSApplicationsDatabase.getInstance().applicationsDAO()
            dao.removeApplication(packageName)

            if (shareAcrossApps && SmartNotificationsConfig.getInstance().isSharingSettingsAcrossApps) {
                val contentResolver = appContext.contentResolver
                val uri = ApplicationsContentProvider.getContentProviderUri(appContext)
                contentResolver.delete(uri, null, arrayOf(packageName))
            }
        } catch (t: Throwable) {
            GNCSCoreUtil.tracelog("AppManager.removeInternal", t)
        }
    }

    /**
     * Enabled maps to deleting the row, matching the "absent means enabled" rule. Disabled is
     * saved locally and, when sharing applies, inserted into the provider. Example: passing ("x",
     * false) saves "x" and inserts packageName="x", enabled=false; passing ("x", true) removes
     * "x".
     */
    internal fun saveInternal(newAppInfo: GNCSApplicationInfo, shareAcrossApps: Boolean) {
        try {
            if (newAppInfo.enabled) {
                // remove instead of save if enabling an app by reverting to default value
                removeInternal(newAppInfo.packageName, shareAcrossApps)
            } else {
                GNCSApplicationsDatabase.getInstance().applicationsDAO().saveApplication(newAppInfo)

                if (shareAcrossApps && SmartNotificationsConfig.getInstance().isSharingSettingsAcrossApps) {
                    val contentResolver = appContext.contentResolver
                    val uri = ApplicationsContentProvider.getContentProviderUri(appContext)
                    // Sized for the two columns put below.
                    val contentValues = ContentValues(2)
                    contentValues.put("packageName", newAppInfo.packageName)
                    contentValues.put("enabled", newAppInfo.enabled)
                    contentResolver.insert(uri, contentValues)
                }
            }
        } catch (t: Throwable) {
            GNCSCoreUtil.tracelog("AppManager.saveInternal", t)
        }
    }

    /**
     * Each array element must be an object with a "packageName" string, and each becomes an entry
     * marked disabled. The first bad element stops the loop, and whatever was added so far is
     * returned. Example: [{"packageName":"a"},{"x":1}] yields only "a", and text that isn't JSON
     * yields an empty list.
     */
    internal fun String.toBlockedApps(): List<GNCSApplicationInfo> {
        val result = ArrayList<GNCSApplicationInfo>()
        try {
            val blockedAppsArray = JSONArray(this)
            result.ensureCapacity(blockedAppsArray.length())
            for (i in 0 until blockedAppsArray.length()) {
                result.add(GNCSApplicationInfo(blockedAppsArray.getJSONObject(i).getString("packageName"), false))
            }
        } catch (t: Throwable) {
            GNCSCoreUtil.tracelog("AppManager.toBlockedApps", t)
        }
        return result
    }

    @SuppressLint("ApplySharedPref")
    internal suspend fun upgradeInternal() {
        // All database and preference work runs on the IO dispatcher, so callers may start this
        // from any context.
        withContext(Dispatchers.IO) {
            val dao = GNCSApplicationsDatabase.getInstance().applicationsDAO()
            val appCount = dao.getApplicationCount()
            // Any existing row, including the marker saved below, counts as already converted, so
            // the conversion runs at most once per database.
            if (appCount > 0) {
                GNCSCoreUtil.tracelog("GNCSSettings.performUpgrade -> no upgrade to perform, already converted to use DB")
            } else {
                // insert something in the DB table to mark upgraded even if the user makes no changes
                dao.saveApplication(GNCSApplicationInfo("com.garmin.gncs.upgraded", false))

                // The legacy key is removed with a synchronous commit before its parsed list is
                // saved, and run makes the stored string the receiver of toBlockedApps. If the key
                // is absent, only the marker row is written.
                val sharedPreferences = appContext.getSharedPreferences("gncs", Context.MODE_PRIVATE)
                sharedPreferences.getString("blocked_notifications", null)?.run {
                    // only perform upgrade if needed/not already done
                    sharedPreferences.edit().remove("blocked_notifications").commit()
                    dao.saveApplications(toBlockedApps())

                    GNCSCoreUtil.tracelog("GNCSSettings.performUpgrade -> not upgrading because user has already set list of apps")
                }
            }
        }
    }

    /**
     * With sharing on and a non-null cursor, the provider's rows whose enabled value isn't 1 are
     * returned and also saved locally as disabled entries. Sharing off, a null cursor, or any
     * exception falls through to the local DAO's list.
     */
    fun disabledPackages(): List<String> {
        try {
            val config = SmartNotificationsConfig.getInstance()
            if (config.isSharingSettingsAcrossApps) {
                GNCSCoreUtil.tracelog("AppManager.disabledPackages -> GNCS is sharing settings across applications")
                appContext.contentResolver.query(
                    ApplicationsContentProvider.getContentProviderUri(appContext),
                    arrayOf("packageName"),
                    "enabled != 1", null, null
                )?.use { cursor ->
                    val disabledPackages = ArrayList<String>()
                    while (cursor.moveToNext()) {
                        // Column 0 is packageName, the only projected column.
                        val packageName = cursor.getString(0)
                        disabledPackages.add(packageName)
                        GNCSCoreUtil.tracelog("AppManager.disabledPackages -> adding [$packageName] to disabled packages")
                    }
                    GNCSApplicationsDatabase.getInstance().applicationsDAO().saveApplications(disabledPackages.map { GNCSApplicationInfo(it, false) })
                    return disabledPackages
                }
            }
        } catch (t: Throwable) {
            GNCSCoreUtil.tracelog("AppManager.disabledPackages", t)
        }
        GNCSCoreUtil.tracelog("AppManager.disabledPackages -> GNCS is not sharing settings across applications")
        return GNCSApplicationsDatabase.getInstance().applicationsDAO().disabledPackages()
    }

    /**
     * Returns before the removal runs, and the share flag lets the provider be updated too when
     * the config allows it.
     */
    fun enable(packageName: String) {
        GlobalScope.launch(Dispatchers.IO) {
            removeInternal(packageName, true)
        }
    }

    fun init(appContext: Context) {
        this.appContext = appContext
    }

    fun isPackageEnabled(packageName: String): Boolean {
        try {
            val config = SmartNotificationsConfig.getInstance()
            if (config.isSharingSettingsAcrossApps) {
                // A missing provider row counts as enabled, the same default as the local
                // fallback. The result is written locally with the share flag false, so the
                // provider isn't written back to. Example: no row gives true, which removes any
                // local row for the package.
                appContext.contentResolver.query(
                    ApplicationsContentProvider.getContentProviderUri(appContext),
                    arrayOf("enabled"),
                    "packageName = ?", arrayOf(packageName), null
                )?.use { cursor ->
                    val enabled = !cursor.moveToFirst() || cursor.getInt(0) == 1
                    saveInternal(GNCSApplicationInfo(packageName, enabled), false)
                    return enabled
                }
            }
        } catch (t: Throwable) {
            GNCSCoreUtil.tracelog("AppManager.isPackageEnabled", t)
        }
        // No local row means the package is enabled.
        return GNCSApplicationsDatabase.getInstance().applicationsDAO().getApplicationInfo(packageName)?.enabled ?: true
    }

    /**
     * Like enable, this runs asynchronously on IO with sharing allowed and returns before the
     * write happens.
     */
    fun save(appInfo: GNCSApplicationInfo) {
        GlobalScope.launch(Dispatchers.IO) {
            saveInternal(appInfo, true)
        }
    }

    fun upgrade() {
        // Uses the default dispatcher, since upgradeInternal switches to IO itself. Any error it
        // throws is logged here instead of reaching the scope.
        GlobalScope.launch {
            try {
                upgradeInternal()
            } catch (t: Throwable) {
                GNCSCoreUtil.tracelog("AppManager.upgrade", t)
            }
        }
    }
}
