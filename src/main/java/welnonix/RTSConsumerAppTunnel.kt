/*
 * Connects the settings coordinator to the host app for one device record: it builds menu
 * transforms from type strings, turns external settings keys into intents, shows errors as toasts
 * and forwards launch state to a callback. getTransforms remembers the last handled type in
 * lastTransformType, so it must be called in row order for spacer collapsing to hold. Intents that
 * belong to another app are launched from a confirmation dialog instead of being returned.
 */
package welnonix

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.garmin.android.apps.explore.R
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.gcm.GcmAppRemote
import com.garmin.welnonix.app.initialization.AppCoordinator
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.androiddynamicsettings.app.constants.TransformType
import com.garmin.welnonix.app.transforms.base.WifiDelegate
import providers.ChinaFeatures
import app.jaldaren.JaldaRenLauncher
import app.device.UnitId
import ui.devices.wifi.WifiSetupActivity

/**
 * @param rtsDeviceRecord The specific RTS device record.
 * @param onRTSLaunchStateChanged Callback to be notified of launch state changes.
 * @param context The current [Context].
 * @param exploreDeviceManager Refer to [ExploreDeviceManager].
 * @param chinaFeatures [ChinaFeatures] implementation.
 * @param gcmAppRemote [GcmAppRemote] implementation.
 * @param ciqAppRemote [JaldaRenLauncher] implementation.
 */
class RTSConsumerAppTunnel(

    private val rtsDeviceRecord: RTSDeviceRecord,
    private val onRTSLaunchStateChanged: (isOpen: Boolean) -> Unit,
    private val context: Context,
    private val exploreDeviceManager: ExploreDeviceManager,
    private val gcmAppRemote: GcmAppRemote,
    private val chinaFeatures: ChinaFeatures,
    private val ciqAppRemote: JaldaRenLauncher,

) : AppCoordinator.ConsumerAppTunnel {

    /**
     * Built once from the record's unit id and shared by the support URL, Wi-Fi setup and
     * companion-app request intents.
     */
    private val deviceHandle = UnitId(rtsDeviceRecord.unitId.toUInt())

    /**
     * Type string from the previous handled getTransforms call, read to collapse consecutive
     * spacers; null before the first call.
     */
    private var lastTransformType: String? = null

    /**
     * Uses the manifest's label resource when its id is positive, otherwise the non-localized
     * label text; the result fills the leaving-app dialog title.
     */
    private fun getAppLabel(): String = if (context.applicationInfo.labelRes > 0) {
        context.resources.getString(context.applicationInfo.labelRes)
    } else {
        context.applicationInfo.nonLocalizedLabel.toString()
    }

    /**
     * Maps an external settings key to an intent and, for keys served by another app, the
     * ExternalApp that triggers a confirmation dialog in getCustomAppSettingsIntent. Unmatched
     * keys return both fields null.
     */
    private fun resolveExternalSettings(context: Context, externalSettings: String) : RTSIntentData {
        var intent: Intent? = null
        var externalApp: ExternalApp? = null

        when (externalSettings) {
            "HELP_AND_INFO" -> {
                intent = run {
                    val url = context.resources.getString(
                        R.string.online_device_support_url,
                        deviceHandle.value.toUInt().toString()
                    )
                    val uri = Uri.parse(url)
                    Intent(Intent.ACTION_VIEW, uri)
                }
            }
            "WIFI_SETUP" -> {
                intent = WifiSetupActivity.createIntent(
                    context = context,
                    deviceUnitId = deviceHandle,
                    deviceName = rtsDeviceRecord.displayName
                )
            }
            "MUSIC_PROVIDERS" -> {
                intent = ciqAppRemote.getLaunchIntent(context, chinaFeatures.isEnabled())
                // Tagging the external app makes the caller confirm in a dialog before launching.
                externalApp = ExternalApp.CONNECT_IQ
            }
            "FEATURE_SETUP",
            "APP_LIST_SETUP",
            "SOLAR_INTENSITY",
            "WIDGET_LIST_SETUP",
            "SAFETY_FEATURES",
            "TEXT_RESPONSE_SETUP",
            "GARMIN_PAY_SETUP" -> {

                // Each of this branch's seven keys maps to one request type for the companion-app
                // intent.
                val requestType = when (externalSettings) {
                    "TEXT_RESPONSE_SETUP" -> {
                        GcmAppRemote.GcmRequestType.TextResponses
                    }
                    "APP_LIST_SETUP" -> {
                        GcmAppRemote.GcmRequestType.AppListSetup
                    }
                    "FEATURE_SETUP" -> {
                        GcmAppRemote.GcmRequestType.OnboardingFinishSetup
                    }
                    "SOLAR_INTENSITY" -> {
                        GcmAppRemote.GcmRequestType.SolarIntensity
                    }
                    "WIDGET_LIST_SETUP" -> {
                        GcmAppRemote.GcmRequestType.WidgetListSetup
                    }
                    "SAFETY_FEATURES" -> {
                        GcmAppRemote.GcmRequestType.SafetyFeatures
                    }
                    "GARMIN_PAY_SETUP" -> {
                        GcmAppRemote.GcmRequestType.GarminPay
                    }
                    else -> null
                }

                // Null when no account is active or it lacks a profile id; with either lookup
                // null, no intent is built.
                val userId = AuthenticationHelper.getActiveAccount()?.connectData?.userProfileID

                intent = if (requestType == null || userId == null) {
                    null
                } else {
                    gcmAppRemote.createIntent(
                        context = context,
                        userId = userId,
                        inChina = chinaFeatures.isEnabled(),
                        requestType = requestType,
                        returnActivity = GcmAppRemote.ReturnActivity.Main,
                        unitId = deviceHandle
                    )
                }

                // Set even when the intent is null; getCustomAppSettingsIntent needs both, so a
                // missing user id ends in a null return with no dialog.
                externalApp = ExternalApp.GCM
            }
        }

        return RTSIntentData(intent = intent, externalApp = externalApp)
    }

    /**
     * Compares the raw string, so a null previous type on the first call never counts as a spacer.
     */
    private fun isSpacerType(transformType: String?) = transformType == "SPACER"

    /**
     * Returns an intent for the caller to start, or null when the key resolves to nothing or when
     * a dialog has taken over the launch.
     */
    override fun getCustomAppSettingsIntent(context: Context, externalSettings:String, deviceId: String?): Intent? {
        var intent: Intent?
        val externalSettingsIntentData = resolveExternalSettings(
            context,
            externalSettings
        )

        intent = externalSettingsIntentData.intent
        val app = externalSettingsIntentData.externalApp

        // Example: MUSIC_PROVIDERS with a launch intent opens the dialog and returns null;
        // WIFI_SETUP has no app, so its intent is returned unchanged.
        if (app != null && intent != null) {
            val title = context.resources.getString(
                R.string.title_leaving_app,
                getAppLabel()
            )

            val message =
                context.resources.getString(
                    R.string.label_redirection_for_more_settings,
                    context.resources.getString(app.labelRes)
                )

            // Copied to a val because intent is a var cleared below; the click listener runs later
            // and must still launch the original intent.
            val confirmIntent = intent
            val confirmButtonListener =
                DialogInterface.OnClickListener { dialogInterface, _ ->
                    context.apply {
                        startActivity(confirmIntent)
                        dialogInterface.dismiss()
                    }
                }

            // Cancel only dismisses, so nothing launches unless OK is pressed.
            AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.button_title_ok, confirmButtonListener)
                .setNegativeButton(R.string.button_title_cancel) { dialogInterface, _ -> dialogInterface.dismiss() }
                .create()
                .show()

            // Cleared so the caller does not start the intent itself as well; the OK button is now
            // the only launch path.
            intent = null

        }

        return intent
    }


    override fun getTransforms(context: Context, transformType: String): Transform? {
        //Only display the separator if the last view was not a separator
        val shouldDisplaySeparator = !(isSpacerType(transformType) && isSpacerType(lastTransformType))

        val transform = when (transformType) {
            TransformType.DEVICE_VIEW.value,
            TransformType.NOT_CONNECTED_DEVICE_VIEW.value -> {
                RTSDeviceStatusTransform(
                    context = context,
                    exploreDeviceManager = exploreDeviceManager,
                    rtsDeviceRecord = rtsDeviceRecord
                )
            }
            TransformType.SINGLE_LABEL.value -> {
                SingleLabelLinkTransform(context)
            }
            TransformType.SPACER.value -> {
                // Example: SPACER then SPACER gives shouldDisplaySeparator false, so the second
                // spacer reports GONE; after any other type it stays VISIBLE.
                SpacerTransform(context, shouldDisplaySeparator)

            }
            // Sync and remove rows use transforms whose items report themselves hidden.
            TransformType.SYNC_DEVICE.value -> {
                NoOpSyncTransform(context)
            }
            TransformType.REMOVE_DEVICE.value -> {
                NoOpRemoveDeviceTransform(context)
            }
            TransformType.FIND_MY_DEVICE.value -> {
                RTSFindMyDevice(
                    context = context,
                    rtsDeviceRecord = rtsDeviceRecord,
                    iExploreDeviceManager = exploreDeviceManager
                )
            }
            else -> {
                null
            }
        }

        // Types in UnhandledTransformType leave lastTransformType unchanged, so one of them
        // between two spacers does not stop the second from collapsing.
        if (!transformType.isUnhandledTransformType()) {
            lastTransformType = transformType
        }

        return transform
    }

    /**
     * Shows each error as a short toast on the constructor's context.
     */
    override fun onError(errorMessage: String) {
        Toast.makeText(
            context,
            errorMessage,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onExit(exitCode: Int, finished: Boolean) {}

    /**
     * Forwards the launch state unchanged to the callback given to the constructor.
     */
    override fun onRTSLaunchState(isOpen: Boolean) {
        onRTSLaunchStateChanged(isOpen)
    }

    override fun shouldShowAvailableAccessoriesRow() = false

    override fun getWifiDelegate(): WifiDelegate = super.getWifiDelegate()

    private companion object {

        const val goneVisibility = View.GONE

    }
}
