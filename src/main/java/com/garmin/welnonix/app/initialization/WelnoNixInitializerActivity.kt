/*
 * Acts as a short-lived launcher for the settings screen. startInitializer opens it with a
 * composition id and an initialize flag; when that flag is set, the first onResume opens the
 * settings activity for that composition. The activity finishes itself when a result comes back or
 * when it resumes without the flag. finish() runs the exit callbacks once before closing. exitRTS
 * relaunches it with the flag set to false.
 */
package com.garmin.welnonix.app.initialization

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garmin.realtimesettings.app.presentationlayer.SettingsBaseActivity
import com.garmin.realtimesettings.app.presentationlayer.SettingsDeviceActivity
import com.garmin.realtimesettings.app.util.LogUtil

/**
 * Activity for initializing the Real Time Settings SDK
 */
class WelnoNixInitializerActivity : SettingsBaseActivity() {

    companion object {
        private val logger = LogUtil("WelnoNixInitializerActivity")

        /**
         * The initialize flag is false, so the instance that receives this intent goes straight to
         * finish() in onResume, which runs the exit callbacks. CLEAR_TOP removes any activities
         * above it in the task.
         */
        fun exitRTS(context: Context) {
            val exitRTSIntent = Intent(context, WelnoNixInitializerActivity::class.java)
            exitRTSIntent.putExtra("RealTimeSettingInitializer_Initialize_Settings", false)
            exitRTSIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            exitRTSIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(exitRTSIntent)
        }

        /**
         * Start the Activity and switch to the Real Time Settings experience.
         *
         * @param context launching Activity
         * @param compositionId Composition Id to launch
         * @param shouldInitializeSettings when true initialization workflow will be launched
         * @param clearTopActivity when true currently running activity will be removed
         */
        fun startInitializer(
            context: Context,
            compositionId: Int,
            shouldInitializeSettings: Boolean = true,
            clearTopActivity: Boolean = true
        ) {
            val startIntent = Intent(context, WelnoNixInitializerActivity::class.java)
            startIntent.putExtra("RealTimeSettingInitializer_Composition_Id", compositionId)
            startIntent.putExtra("RealTimeSettingInitializer_Initialize_Settings", shouldInitializeSettings)
            // NEW_TASK lets callers start this from a Context that is not an Activity, such as the
            // application context.
            startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (clearTopActivity) {
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(startIntent)
        }
    }

    /**
     * Used when the launching intent carries no extras at all.
     */
    private var compositionId: Int = 36352
    private var isInitializeSettings: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If extras exist but lack the id key, getInt returns 0, not 36352. The 36352 fallback
        // only applies when extras is null.
        compositionId = intent.extras?.getInt("RealTimeSettingInitializer_Composition_Id") ?: 36352
        // A launch without this extra reads false, so the activity just finishes on resume.
        isInitializeSettings = intent.extras?.getBoolean("RealTimeSettingInitializer_Initialize_Settings", false) ?: false
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        logger.d("Configuration change detected. ")
        super.onRestoreInstanceState(savedInstanceState)
        // After recreation the settings screen is not opened again. The restored instance finishes
        // on its next resume.
        isInitializeSettings = false
    }

    override fun onResume() {
        super.onResume()
        if (isInitializeSettings) {
            logger.d("Starting the activity from initialization.")
            startSettingsActivity(compositionId)
            // Cleared so that resuming after the settings screen closes takes the finish branch.
            isInitializeSettings = false
        } else {
            logger.d("Exit from settings")
            finish()
        }
    }

    /**
     * Starts the settings activity for the given composition.
     */
    private fun startSettingsActivity(compositionId: Int) {
        SettingsDeviceActivity.startForResult(this, compositionId, compositionId)
    }

    override fun finish() {
        // Both onResume and onActivityResult can call finish(). This guard keeps the exit
        // callbacks from running twice.
        if (isFinishing) return
        WelnoNixInitializer.appTunnel.onExit(compositionId, true)
        WelnoNixInitializer.onFinish()
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result, whatever its codes, ends this activity.
        finish()
    }
}
