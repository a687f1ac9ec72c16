/*
 * Decides where the app goes at launch, carrying the launch inputs in the Parcelable
 * InputParameters. navigateSafely calls navigateAtAppLaunch and falls back to a plain MainActivity
 * start if it throws. navigateAtAppLaunch picks one route: relaunch MainActivity, open a GPX file,
 * start device pairing, or do a normal or deep-link start. The pairing route runs in the
 * activity's lifecycleScope, looking up a supported device on the IO dispatcher, and returns to
 * MainActivity when no setup intent comes back.
 */
package ui

import analytics.ExploreAnalytics
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.lifecycleScope
import com.garmin.account.ExploreAccountType
import com.garmin.account.GarminAccountType
import com.garmin.analytics.AnalyticsEventTracker
import devices.ParcelableUnitId
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import setup.DeviceSetupIntents
import ui.devices.ExploreAccountService
import ui.gpx.GpxFeature

class AppLaunchHelper(
    private val eventAnalytics: AnalyticsEventTracker,
    private val gpxFeature: GpxFeature,
    explreAccountSerevice: ExploreAccountService
) {
    companion object {
        /**
         * MainActivity's manifest name. The start names it so (as the notifications do), so that
         * it doesn't wait on MainActivity's class: the intents below are its createIntent and launch.
         */
        internal const val MAIN_ACTIVITY = "ui.MainActivity"

        /**
         * setFlags replaces all flags with CLEAR_TOP, so callers either add to it with addFlags or
         * overwrite it by assigning flags.
         */
        private fun mainActivityIntent(context: Context, uri: Uri?): Intent =
            Intent().setClassName(context, MAIN_ACTIVITY).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setData(uri)

        /**
         * Finishing the caller keeps the launching screen out of the back stack once MainActivity
         * is up.
         */
        private fun launchMainActivity(activity: Activity) {
            activity.startActivity(mainActivityIntent(activity, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            activity.finish()
        }
    }

    private val accountService = explreAccountSerevice

    data class InputParameters(
        val accountType: GarminAccountType,
        val exploreAccountType: ExploreAccountType,
        val systemUnitId: ParcelableUnitId?,
        val softwarePartNumbers: String?,
        val returnPackageName: String?,
        val returnIntentName: String?,
        val gpxFileUriString: String?,
        val deepLinkUri: Uri?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Field order here must match the read order in createFromParcel: two enum names, a
         * presence int, the optional unit id, four strings, then the Uri.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(accountType.name)
            out.writeString(exploreAccountType.name)
            // The 0/1 marker tells the reader whether unit id bytes follow; without it the reader
            // could not tell a missing id from the next string.
            if (this.systemUnitId == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                this.systemUnitId!!.writeToParcel(out, flags)
            }
            out.writeString(this.softwarePartNumbers)
            out.writeString(this.returnPackageName)
            out.writeString(this.returnIntentName)
            out.writeString(this.gpxFileUriString)
            out.writeParcelable(this.deepLinkUri, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InputParameters> = object : Parcelable.Creator<InputParameters> {
                override fun createFromParcel(parcel: Parcel): InputParameters {
                    // Enums travel by name, so a name that matches no constant makes valueOf
                    // throw; the !! holds because both names are always written from non-null
                    // enums.
                    return InputParameters(
                        GarminAccountType.valueOf(parcel.readString()!!),
                        ExploreAccountType.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) null else ParcelableUnitId.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readParcelable<Uri>(InputParameters::class.java.classLoader)
                    )
                }

                override fun newArray(size: Int): Array<InputParameters?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    private suspend fun getDeviceSetupIntent(
        parameters: InputParameters,
        context: Context,
        isNewLogin: Boolean
    ): Intent? {
        try {
            // With softwarePartNumbers "A,B" and a deep link carrying productNumber=C, the lookup
            // set is {A, B, C}; duplicates collapse in toSet.
            val list = parameters.softwarePartNumbers?.split(",").orEmpty()
            val knownPartNumbers =
                list + listOfNotNull(parameters.deepLinkUri?.getQueryParameter("productNumber"))
            // A missing or non-numeric deviceId becomes null here and is passed on as -1L.
            val deviceId = parameters.deepLinkUri?.getQueryParameter("deviceId")?.toLongOrNull()
            val device =
                withContext(Dispatchers.IO) {
                    accountService.getSupportedDeviceBySoftwarePartNumbers(knownPartNumbers.toSet())
                }
            if (device == null)
                // Throwing sends the no-device case down the same logging path as other errors, so
                // the method returns null either way.
                throw IllegalStateException("Can't get device model for pairing. Fallback to main activity.")
            return DeviceSetupIntents.create(
                context,
                device,
                parameters.returnPackageName.orEmpty(),
                parameters.returnIntentName.orEmpty(),
                deviceId ?: -1L,
                isNewLogin
            )
        } catch (e: Throwable) {
            // Cancellation is rethrown so a coroutine cancelled with its activity stops, instead
            // of being logged and falling back to MainActivity.
            if (e is CancellationException) throw e
            Logger2.logError(e)
        }
        return null
    }

    internal fun navigateAtAppLaunch(
        input: InputParameters,
        relaunchMain: Boolean,
        currentActivity: AppCompatActivity,
        isNewLogin: Boolean
    ) {
        val gpxUri = input.gpxFileUriString?.let { Uri.parse(it) }
        val softwarePartNumbers = input.softwarePartNumbers
        // Branches are tried in order and the first match wins: with relaunchMain true, a GPX uri
        // or pairing link is ignored here.
        when {
            relaunchMain -> {
                val launchIntent =
                    mainActivityIntent(currentActivity, null)
                        .apply {
                            // Assigning flags drops CLEAR_TOP; FORWARD_RESULT hands the current
                            // activity's result target to MainActivity, and copying extras gives
                            // it the same launch inputs.
                            flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
                            currentActivity.intent?.let { putExtras(it) }
                        }
                currentActivity.startActivity(launchIntent)
                currentActivity.finish()
            }

            // This branch does not finish the current activity itself; the intent gpxFeature
            // supplies is started with NEW_TASK | CLEAR_TASK, which clears the existing task
            // first.
            gpxUri != null ->
                gpxFeature.handleGpxUri(gpxUri) { intent ->
                    intent.apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        currentActivity.startActivity(this)
                    }
                }

            // Any non-null softwarePartNumbers, even empty, selects pairing. The coroutine
            // outlives this call, so its exceptions are not caught by navigateSafely's try.
            input.deepLinkUri?.path?.startsWith("/mobile-link/alpha/pair-device") == true ||
                    softwarePartNumbers != null ->
                currentActivity.lifecycleScope.launch {
                    navigateToDevicesPage(input, currentActivity, isNewLogin)
                }

            else -> {
                // A fresh login is recorded in analytics before MainActivity opens; any deep link
                // is not followed in this case.
                if (isNewLogin) {
                    eventAnalytics.trackEvent(ExploreAnalytics.Event.Login)
                    launchMainActivity(currentActivity)
                } else {
                    if (input.deepLinkUri != null) {
                        // A non-pairing deep link is handed to whichever activity resolves
                        // ACTION_VIEW for that Uri.
                        val intent = Intent(Intent.ACTION_VIEW, input.deepLinkUri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        currentActivity.startActivity(intent)
                        currentActivity.finish()
                    } else {
                        val launchIntent =
                            mainActivityIntent(currentActivity, input.deepLinkUri)
                                .apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                        currentActivity.startActivity(launchIntent)
                        currentActivity.finish()
                    }
                }
            }
        }
    }

    /**
     * Only exceptions thrown synchronously by navigateAtAppLaunch reach this catch; the fallback
     * always opens MainActivity without data.
     */
    fun navigateSafely(
        currentActivity: AppCompatActivity,
        input: InputParameters,
        isNewLogin: Boolean,
        relaunchMain: Boolean
    ) {
        try {
            navigateAtAppLaunch(input, relaunchMain, currentActivity, isNewLogin)
        } catch (e: Exception) {
            val launchIntent =
                mainActivityIntent(currentActivity, null)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
            currentActivity.startActivity(launchIntent)
            currentActivity.finish()
        }
    }

    private suspend fun navigateToDevicesPage(
        parameters: InputParameters,
        activity: Activity,
        isNewLogin: Boolean
    ) {
        val intent = getDeviceSetupIntent(parameters, activity, isNewLogin)
        // A null intent means no supported device was found or the lookup failed, so the user
        // lands on MainActivity.
        if (intent != null) {
            activity.startActivity(intent)
            // RESULT_OK is set before finishing so an activity that started this one for a result
            // receives it.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            launchMainActivity(activity)
        }
    }
}
