package com.garmin.explore.deviceinteraction.gcm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.device.UnitId
import app.device.unitIdToString
import javax.inject.Inject

/**
 * Hands the user over to the Connect app: its launch intent with what the request is about, or
 * its app store page while it isn't installed. The Connect app's own intent contract isn't in the
 * tree, so the values go along as extras under the names of the parameters that carry them.
 */
class GcmAppRemote @Inject constructor(private val context: Context) {

    /** What the Connect app is opened for. */
    enum class GcmRequestType {
        TextResponses,
        AppListSetup,
        OnboardingFinishSetup,
        SolarIntensity,
        WidgetListSetup,
        SafetyFeatures,
        GarminPay,
    }

    /** Where the Connect app returns to when it is done. */
    enum class ReturnActivity {
        Main,
    }

    /** How the Connect app is reached: in China, without Google Play. */
    data class GcmConfig(val inChina: Boolean)

    /** Whether the Connect app is installed and enabled. */
    val isAppInstalled: Boolean
        get() = try {
            context.packageManager.getApplicationInfo(PACKAGE, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    /** Opens the Connect app for the user whose social profile is [socialProfileId]. */
    fun launch(activity: Activity, socialProfileId: Long, config: GcmConfig) {
        activity.startActivity(appIntent(config.inChina) { putExtra(EXTRA_SOCIAL_PROFILE_ID, socialProfileId) })
    }

    /** Opens the Connect app to pair the device [unitId]. */
    fun launchDevicePairing(activity: Activity, unitId: UnitId, config: GcmConfig) {
        activity.startActivity(appIntent(config.inChina) { putExtra(EXTRA_UNIT_ID, unitId.unitIdToString()) })
    }

    /** The intent that opens the Connect app on [requestType] for the device [unitId]. */
    fun createIntent(
        context: Context,
        userId: Long,
        inChina: Boolean,
        requestType: GcmRequestType,
        returnActivity: ReturnActivity,
        unitId: UnitId,
    ): Intent? = appIntent(inChina) {
        putExtra(EXTRA_USER_ID, userId)
        putExtra(EXTRA_REQUEST_TYPE, requestType.name)
        putExtra(EXTRA_RETURN_ACTIVITY, returnActivity.name)
        putExtra(EXTRA_UNIT_ID, unitId.unitIdToString())
    }

    private fun appIntent(inChina: Boolean, extras: Intent.() -> Unit): Intent {
        val launchIntent = if (isAppInstalled) context.packageManager.getLaunchIntentForPackage(PACKAGE) else null
        return launchIntent?.apply(extras) ?: storeIntent(inChina)
    }

    private fun storeIntent(inChina: Boolean): Intent {
        // Play's page opens in the Play app or else a browser; in China, where Google Play isn't
        // reached, the market link goes to the device's own store.
        val uri = if (inChina) "market://details?id=$PACKAGE" else "https://play.google.com/store/apps/details?id=$PACKAGE"
        return Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    private companion object {
        const val PACKAGE = "com.garmin.android.apps.connectmobile"
        const val EXTRA_SOCIAL_PROFILE_ID = "socialProfileId"
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_REQUEST_TYPE = "requestType"
        const val EXTRA_RETURN_ACTIVITY = "returnActivity"
        const val EXTRA_UNIT_ID = "unitId"
    }
}
