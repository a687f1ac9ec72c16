/*
 * Reports whether a store page for one of three known apps can be opened. It maps the app to a
 * package name, then asks the package manager for handlers. A market URI counts only when the Play
 * Store package can handle it. When web fallback is allowed, any activity that resolves the Play
 * web URL also counts.
 */
package play

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Implementation of AppStoreIntents for Google Play.
 */
class AppStoreLauncher(
    private val context: Context,
    private val packageManager: PackageManager
) : AppStoreIntents {
    companion object {
        private const val EARTHMATE_PACKAGE: String = "com.delorme.earthmate"
        private const val CONNECT_PACKAGE: String = "com.garmin.android.apps.connectmobile"
    }

    /**
     * Returns whether the app store page of the given app can be opened.
     */
    override fun canLaunch(
        app: AppStoreIntents.App,
        action: AppStoreIntents.Action,
        fallbackAllowance: AppStoreIntents.FallbackAllowance,
    ): Boolean {
        // EXPLORE uses the running app's own package name, so the answer follows whatever package
        // this build is installed under.
        val packageName = when (app) {
            AppStoreIntents.App.EXPLORE -> context.packageName
            AppStoreIntents.App.EARTHMATE -> EARTHMATE_PACKAGE
            AppStoreIntents.App.CONNECT -> CONNECT_PACKAGE
        }

        return when (fallbackAllowance) {
            AppStoreIntents.FallbackAllowance.REQUIRE_APP_STORE_APP -> {
                hasMarketHandler(packageName)
            }
            AppStoreIntents.FallbackAllowance.ALLOW_FALLBACK_TO_WEB -> {
                hasMarketHandler(packageName) || hasWebHandler(packageName)
            }
        }
    }

    private fun hasMarketHandler(packageName: String): Boolean {
        // queryIntentActivities lists every matching activity, and the any check passes only if
        // one of them belongs to com.android.vending. Other apps that handle market URIs are
        // ignored.
        fun resolve(param: String) = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$param")
        ).let { intent ->
            // Must be Google app handler - aka, PlayStore.
            packageManager.queryIntentActivities(intent, 0)
                .any {
                    it.activityInfo.applicationInfo.packageName == "com.android.vending"
                }
        }

        return resolve(packageName)
    }

    private fun hasWebHandler(packageName: String): Boolean {
        fun resolveViaWeb(param: String) = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=$param")
        ).let { intent ->
            packageManager.resolveActivity(intent, 0)
        }

        // resolveActivity returns null when no activity handles the URL, which makes the result
        // false.
        return resolveViaWeb(packageName) != null
    }
}
