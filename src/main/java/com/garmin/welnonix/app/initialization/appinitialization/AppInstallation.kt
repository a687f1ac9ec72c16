/*
 * Opens an install page for a GarminAppDeepLink app. installApp reads
 * WelnoNixInitializer.options.isWorldWideConfiguration each time it is called. If true, the URI is
 * the Play Store details prefix plus the enum's package ID; otherwise it is the China prefix plus
 * a per-app path.
 */
package com.garmin.welnonix.app.initialization.appinitialization

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.LogUtil

class AppInstallation {

    companion object {
        private val logger = LogUtil("AppInstallation")
        private const val WORLD_WIDE_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="
        private const val CHINA_DOWNLOAD_URL = "https://www.vendor-cn.example/products/apps/"

        /**
         * The when has no else branch, so a new enum constant will not compile until it gets a
         * path here. Each path ends in a slash because it is appended directly to the base URL.
         */
        private fun translateToChinaOfficialSitePath(appDeepLink: GarminAppDeepLink) = when (appDeepLink) {
            GarminAppDeepLink.GARMIN_CONNECT_MOBILE -> "Connect_Mobile/"
            GarminAppDeepLink.GARMIN_VIRB -> "virbapp/"
            GarminAppDeepLink.GARMIN_DIVE -> "dive-app/"
            GarminAppDeepLink.GARMIN_GOLF -> "golfapp/"
            GarminAppDeepLink.GARMIN_TOY_STORE -> "connect-iq/"
        }

        /**
         * Opens the Play Store or the China download site depending on isWorldWideConfiguration.
         */
        fun installApp(context: Context, appDeepLink: GarminAppDeepLink) {
            logger.d("installApp: ${appDeepLink.name}")
            val uri = Uri.parse(
                    if (WelnoNixInitializer.options.isWorldWideConfiguration) "$WORLD_WIDE_PLAY_STORE_URL${appDeepLink.playStoreDeepLink}"
                    else "$CHINA_DOWNLOAD_URL${translateToChinaOfficialSitePath(appDeepLink)}"
            )
            logger.d("installApp: Redirect URI $uri")
            // An implicit ACTION_VIEW intent throws ActivityNotFoundException when no app can open
            // the URI, and nothing here catches it.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }
}
