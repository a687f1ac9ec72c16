/*
 * Checks how GcmAppRemote.createIntent picks its target under Robolectric's package manager. While
 * the target package is absent, the intent only carries a store link: a Play web page when not in
 * China and a market link when in China. Once the shadow package manager holds the package with a
 * launcher activity, the same call yields an intent for that package. That intent carries the
 * request type, user id and unit id as extras.
 */
package com.garmin.explore.deviceinteraction.gcm

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.device.UnitId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Connect app is opened on the request when installed; else its store page is. */
@RunWith(RobolectricTestRunner::class)
class GcmAppRemoteTest {
    private val context = RuntimeEnvironment.getApplication()
    private val remote = GcmAppRemote(context)
    private val connect = "com.garmin.android.apps.connectmobile"

    /**
     * Both branches must return an intent, so the not-null assertion fails the test if either one
     * gives null.
     */
    private fun intent(inChina: Boolean) = remote.createIntent(
        context, 7L, inChina, GcmAppRemote.GcmRequestType.SolarIntensity, GcmAppRemote.ReturnActivity.Main, UnitId(3_000_000_001u),
    )!!

    @Test
    fun theRequestGoesToTheInstalledAppElseToItsStorePage() {
        assertEquals("https://play.google.com/store/apps/details?id=$connect", intent(inChina = false).dataString)
        assertEquals("market://details?id=$connect", intent(inChina = true).dataString)

        // Registers the package and a MAIN/LAUNCHER activity in the shadow package manager, so the
        // same call now targets the installed package instead of its store page.
        val packageManager = shadowOf(context.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = connect
            applicationInfo = ApplicationInfo().apply { packageName = connect; enabled = true }
        })
        val main = ComponentName(connect, "$connect.Main")
        packageManager.addActivityIfNotPresent(main)
        packageManager.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        val launch = intent(inChina = false)
        assertEquals(connect, launch.component?.packageName)
        assertEquals("SolarIntensity", launch.getStringExtra("requestType"))
        assertEquals(7L, launch.getLongExtra("userId", 0))
        // 3_000_000_001 is above Int.MAX_VALUE, so the extra is expected as the unsigned decimal
        // rather than a negative number.
        assertEquals("3000000001", launch.getStringExtra("unitId"))
    }
}
