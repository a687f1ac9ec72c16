/*
 * Hosts a settings screen for one composition, identified by ids read from the launching Intent.
 * startForResult builds that Intent with a composition id, a parent composition id and a
 * baked-to-app flag. onCreate creates a SettingsViewModel over this activity's SettingsDataModel
 * and places a SettingsDeviceFragment built from the same model and extras, or shows an error
 * dialog that finishes the activity when no extras arrived. Returned results carry a parent
 * composition id: a matching one is forwarded with setResult and this activity finishes too, and
 * finishReinstantiation itself finishes with RESULT_CANCELED tagged with its parent id. onDestroy
 * reports exit of the composition to the app tunnel.
 */
package com.garmin.realtimesettings.app.presentationlayer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.information.InformationMessageHelper
import com.garmin.realtimesettings.app.baseviews.information.InformationMessageOptions
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.welnonix.app.datalayer.SettingsDataModel
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.isRunning
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.viewmodel.SettingsViewModelFactory

class SettingsDeviceActivity : SettingsBaseActivity() {
    private val logger = LogUtil("SettingsDeviceActivity")

    /**
     * The same instance goes to the view model factory and to the fragment, so both work on one
     * data model.
     */
    private val settingsDataModel = SettingsDataModel()

    /**
     * -1 when absent; matched against returned data in onActivityResult and echoed back by
     * finishReinstantiation.
     */
    val parentCompositionId by lazy { intent.getIntExtra("PARENT_COMPOSITION_ID_KEY", -1) }
    /**
     * These extra keys are string literals that must stay identical to those written in getIntent,
     * or the defaults of -1 and false apply.
     */
    val compositionId by lazy { intent.getIntExtra("RealTimeSettingInitializer_Composition_Id", -1) }
    val isCompositionBakedToApp by lazy { intent.getBooleanExtra("IS_COMPOSITION_BAKED_TO_APP", false) }

    private var settingsViewModel: SettingsViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rts_activity_settings)
        logger.d("onCreate: ")
        val title = getString(R.string.lbl_settings)
        setActionBar(title)

        // Any extras at all pass this check; each id still falls back to its default if its own
        // key is missing.
        if (intent.extras != null) {
            settingsViewModel =
                ViewModelProvider(this, SettingsViewModelFactory(settingsDataModel))
                    .get(SettingsViewModel::class.java)
            startFragment()
        } else {
            unableToLoadSettings()
        }
    }

    /**
     * action is optional; the positive button invokes it when given and does nothing otherwise.
     */
    fun showInformationMessage(
        informationMessage: InformationMessageOptions,
        transform: Transform,
        action: (() -> Unit)? = null
    ) {
        // When the activity is not running, the message is dropped with only a warning logged.
        if (isRunning()) {
            InformationMessageHelper.displayInformationMessage(
                context = this,
                activity = this,
                transform = transform,
                informationOptions = informationMessage,
                positiveButtonAction = { action?.invoke() }
            )
        } else {
            logger.w("showInformationMessage: activity is not running, can not show information message")
        }
    }

    private fun startFragment() {
        logger.d("startFragment: ")

        val fragment = SettingsDeviceFragment.newInstance(
            settingsDataModel, compositionId,isCompositionBakedToApp
        )

        // replace adds no back stack entry, so this fragment alone leaves backStackEntryCount at 0
        // for onBackPressed.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_fragment_container, fragment)
            .commit()
    }

    private fun unableToLoadSettings() {
        val title = getString(R.string.unable_to_update_settings)
        val message = getString(R.string.unable_to_update_settings_description)

        // The OK action finishes the activity, since no settings screen was started without
        // extras.
        UserDialogsHelper.createCustomDialog(
            this, title, message, Pair(getString(R.string.lbl_ok)) { _: DialogInterface, _: Int ->
                finish()
            }
        ).show()
    }


    /**
     * A receiving SettingsDeviceActivity forwards this result only if its own parentCompositionId
     * equals the carried value.
     */
    fun finishReinstantiation() {
        logger.d("finishReinstantiation")
        val resultIntent = Intent()
        resultIntent.putExtra("PARENT_COMPOSITION_ID_KEY", parentCompositionId)
        setResult(Activity.RESULT_CANCELED, resultIntent)
        finish()
    }

    /**
     * requestCode is not consulted. Example: with parentCompositionId 7, data tagged 7 is passed
     * on with its result code and this activity finishes; data tagged 3, or no data, leaves it
     * open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.run {
            if (getIntExtra(
                    "PARENT_COMPOSITION_ID_KEY",
                    -1
                ) == parentCompositionId
            ) {
                setResult(resultCode, data)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        logger.d("onBackPressed: ")
        // With an empty fragment back stack back finishes directly; otherwise super pops a
        // fragment first.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy(){
        // Reports exit for compositionId before the base class teardown.
        WelnoNixInitializer.appTunnel.onExit(compositionId, false)
        super.onDestroy()
    }

    companion object {
        /**
         * Used for every launch; onActivityResult matches by parent id, not by this code.
         */
        private const val RTS_DEFAULT_REQUEST_CODE = 100
        private fun getIntent(
            activity: Activity,
            compositionId: Int,
            parentCompositionId: Int,
            isCompositionBakedToApp: Boolean,
        ) = Intent(activity, SettingsDeviceActivity::class.java).apply {
            putExtra("RealTimeSettingInitializer_Composition_Id", compositionId)
            putExtra("PARENT_COMPOSITION_ID_KEY", parentCompositionId)
            putExtra("IS_COMPOSITION_BAKED_TO_APP",isCompositionBakedToApp)
        }

        /**
         * isCompositionBakedToApp defaults to false, the same value the activity reads when the
         * extra is missing.
         */
        fun startForResult(activity: Activity, compositionId: Int, parentCompositionId: Int,isCompositionBakedToApp:Boolean = false) {
            activity.startActivityForResult(
                getIntent(activity, compositionId, parentCompositionId,isCompositionBakedToApp),
                RTS_DEFAULT_REQUEST_CODE
            )
        }
    }
}
