/*
 * Runs the app list fragment in a bare activity. An app is disabled outside the screen, then a
 * pause and resume reload the list: the all-apps switch must turn off while the other app stays
 * enabled. The listener service is initialized first, and two packages are installed with launcher
 * activities so they have something to list. Every check goes through waitUntil, which pumps the
 * main looper, because the awaited changes are not yet in place right after the calls that trigger
 * them.
 */
package com.garmin.android.gncs.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import com.garmin.android.apps.explore.R
import com.garmin.android.gncs.AppManager
import com.garmin.android.gncs.GNCSApplicationInfo
import com.garmin.android.gncs.GNCSListenerService
import com.garmin.android.gncs.GNCSListenerServiceConfig
import com.garmin.android.gncs.IGNCSAppCallback
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app list screen: which installed apps send their notifications to the device. */
@RunWith(RobolectricTestRunner::class)
class GNCSOptOutSettingsFragmentTest {

    /**
     * This host activity sets the app theme before super.onCreate, so that the theme is in force
     * when the activity and the fragment inflate their views.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun anAppTurnedOffElsewhereLeavesTheOtherAppsOnWhenTheListReloads() {
        val app = RuntimeEnvironment.getApplication()
        GNCSListenerService.init(
            GNCSListenerServiceConfig.GNCSListenerServiceConfigBuilder()
                .context(app)
                .appCallback(object : IGNCSAppCallback { override fun userBlocksNotificationAccessRequests() {} })
                .smartNotificationsSupported(true)
        )
        val packageManager = shadowOf(app.packageManager)
        // Each app gets both an installed package and a launcher-intent match. With both, it shows
        // up as an installed app with a main activity.
        for (name in listOf("com.example.chat", "com.example.mail")) {
            packageManager.installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
            packageManager.addResolveInfoForIntent(
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = name; this.name = "$name.Main" } }
            )
        }

        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        // commitNow adds the fragment at once, so its switch exists for the lookup that follows.
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, GNCSOptOutSettingsFragment.newInstance())
            .commitNow()
        val allApps = controller.get().findViewById<SwitchCompat>(R.id.all_applications_toggle_switch)
        // Every app is on, so the loaded list turns the master switch on.
        waitUntil { allApps.isChecked }

        // The user turns the mail app off on another screen, then comes back to this one.
        GNCSSettings.getInstance().save(GNCSApplicationInfo("com.example.mail", false))
        // The test waits until AppManager reports mail as disabled before the screen returns, so
        // the reload can see the change.
        waitUntil { AppManager.disabledPackages().contains("com.example.mail") }
        // Pausing and then resuming mirrors leaving the screen and coming back, and this is what
        // should trigger the reload.
        controller.pause().resume()
        waitUntil { !allApps.isChecked }

        // Only mail was turned off, so chat must still be enabled afterwards.
        assertFalse(GNCSSettings.getInstance().isPackageEnabled("com.example.mail"))
        assertTrue(GNCSSettings.getInstance().isPackageEnabled("com.example.chat"))
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper each round so that queued
     * work runs. The final assert fails the test if the deadline passed with the condition still
     * false.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }
}
