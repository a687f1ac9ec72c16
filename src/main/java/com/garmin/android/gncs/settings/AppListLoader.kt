/*
 * Builds the sorted list of launchable apps for the notification settings screen. The public
 * loadApps starts a coroutine on the main thread. The private suspend overload gathers the list on
 * the IO dispatcher, then hands it back to the callback on the main thread. Remotely disabled
 * packages are left out; locally disabled ones are kept but marked not enabled.
 */
package com.garmin.android.gncs.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import com.garmin.android.gncs.AppManager
import com.garmin.android.gncs.SmartNotificationsUtil
import com.garmin.android.util.GNCSCoreUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun loadApps(appContext: Context, onLoaded: (List<AppInfo>) -> Unit) {
    // Because of withContext(IO) below, onLoaded runs on the main thread. If loading throws, the
    // error is only logged and onLoaded is never called.
    GlobalScope.launch(Dispatchers.Main) {
        try {
            val apps = loadApps(appContext)
            onLoaded(apps)
        } catch (t: Throwable) {
            GNCSCoreUtil.tracelog("AppListLoader.loadApps", t)
        }
    }
}

@SuppressLint("QueryPermissionsNeeded")
private suspend fun loadApps(appContext: Context): List<AppInfo> = withContext(Dispatchers.IO) {
    // If the config is unavailable, no package is treated as remotely disabled.
    val config = try {
        SmartNotificationsConfig.getInstance()
    } catch (t: Exception) {
        null
    }

    val packagesOfInterest = HashSet<String>()
    val remotelyDisabledPackages = HashSet<String>()
    config?.remotelyDisabledPackages?.let {
        remotelyDisabledPackages.addAll(it)
    }
    val locallyDisabledPackages = HashSet<String>()
    locallyDisabledPackages.addAll(AppManager.disabledPackages())

    val appList = ArrayList<AppInfo>()

    val launchIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    val activities = appContext.packageManager.queryIntentActivities(launchIntent, 0)
    for (activity in activities) {
        val packageName = activity.activityInfo.packageName
        // packagesOfInterest keeps a package with several launcher activities from appearing more
        // than once.
        if (packagesOfInterest.contains(packageName) || remotelyDisabledPackages.contains(packageName)) {
            continue
        }

        packagesOfInterest.add(packageName)
        val appName = SmartNotificationsUtil.getPackageDisplayName(appContext, packageName)
        val drawable = getPackageDrawable(packageName, appContext)
        // Apps that are not disabled locally are marked as enabled
        appList.add(AppInfo(packageName, appName, drawable, !locallyDisabledPackages.contains(packageName)))
    }

    if (appList.size > 1) {
        // Sorting uses plain String ordering of display names, so uppercase sorts before
        // lowercase.
        appList.sortBy { it.displayName }
    }

    return@withContext appList
}

private fun getPackageDrawable(packageName: String, appContext: Context): Drawable? {
    // These package names get no icon. For other packages, a failed lookup also yields null.
    return when (packageName) {
        "com.garmin.gncs.phone.incoming", "com.garmin.gncs.phone.missed", "com.garmin.gncs.voicemail" -> null
        else -> {
            try {
                val pm = appContext.packageManager
                pm?.getPackageInfo(packageName, 0)?.applicationInfo?.loadIcon(pm)
            } catch (t: Exception) {
                null
            }
        }
    }
}
