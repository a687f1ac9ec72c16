/*
 * Groups the app's navigation and device-menu actions as static helpers in a companion object, so
 * every caller passes in the Activity or Fragment to act on. The Wi-Fi helpers build an Intent
 * from the target activity's factory and start it, mostly for a result tied to the caller's
 * request code. Device removal, manage-priority and sync each look up a transform by type through
 * WelnoNixInitializer.appTunnel and act on it. Removal first asks for confirmation in a dialog,
 * then hands the transform a listener that clears device storage and closes the activity on
 * success. The composition helpers restart SettingsDeviceActivity, and the CIQ and external
 * helpers hand off to other apps.
 */
package com.garmin.realtimesettings.app.baseviews.viewcoordinator

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.custom.ciq.CIQOptions
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.datahandler.RTSPhoneStorageCoordinator
import com.garmin.welnonix.app.datahandler.deleteRTSDeviceDirectory
import com.garmin.realtimesettings.app.features.wifi.model.WifiNetwork
import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType
import com.garmin.realtimesettings.app.features.wifi.model.displayName
import com.garmin.realtimesettings.app.features.wifi.presenter.AddEditNetworkActivity
import com.garmin.realtimesettings.app.features.wifi.presenter.AddNetworkListActivity
import com.garmin.realtimesettings.app.features.wifi.presenter.EnterPasswordActivity
import com.garmin.realtimesettings.app.features.wifi.presenter.TestNetworkActivity
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.welnonix.app.initialization.appinitialization.AppInstallation
import com.garmin.welnonix.app.initialization.appinitialization.GarminAppDeepLink
import com.garmin.realtimesettings.app.presentationlayer.SelectableListActivity
import com.garmin.realtimesettings.app.presentationlayer.SelectableListAdapter
import com.garmin.realtimesettings.app.presentationlayer.SettingsDeviceActivity
import com.garmin.realtimesettings.app.transforms.delegates.MenuDeviceRemoveOperationListener
import com.garmin.realtimesettings.app.transforms.menu.MenuDeviceSyncTransform
import com.garmin.realtimesettings.app.transforms.menu.MenuManageDevicePriorityTransform
import com.garmin.realtimesettings.app.transforms.menu.MenuRemoveDeviceTransform
import com.garmin.realtimesettings.app.util.isRunning
import com.garmin.realtimesettings.app.util.LogUtil

import kotlinx.coroutines.launch

/**
 * Holds no instance state; every member sits in the companion object, so callers reach it through
 * the class name.
 */
class ViewCoordinatorUtility {

    companion object {

        /**
         * Shared by every helper below, so all their messages carry the same tag.
         */
        private val logger = LogUtil("ViewCoordinatorUtility")

        fun navigateToEditSavedNetwork(
            activity: Activity,
            requestCode: Int,
            network: WifiNetwork
        ) {
            // The edit screen is seeded from the saved network, and its result returns to the
            // caller's onActivityResult under requestCode.
            val intent = AddEditNetworkActivity.getEditSavedNetworkIntent(activity, network)
            activity.startActivityForResult(intent, requestCode)
        }

        fun navigateToEditPassword(activity: Activity, requestCode: Int, network: WifiNetwork) {
            // Only the network's current password goes into the intent, so the password screen
            // never sees the rest of the WifiNetwork.
            val intent = EnterPasswordActivity.getIntent(activity, network.password)
            activity.startActivityForResult(intent, requestCode)
        }

        fun navigateToCreateFromScannedNetwork(
            activity: Activity,
            requestCode: Int,
            network: WifiNetwork
        ) {
            // Unlike the edit path, this opens the same screen in create mode, prefilled from a
            // network found by a scan.
            val intent =
                AddEditNetworkActivity.getCreateFromScannedNetworkIntent(activity, network)
            activity.startActivityForResult(intent, requestCode)
        }

        fun navigateToAddNetworkList(activity: Activity, requestCode: Int) {
            // The caller must handle the list's result under the same requestCode it passed here.
            val intent = AddNetworkListActivity.getIntent(activity)
            activity.startActivityForResult(intent, requestCode)
        }

        fun navigateToAddManualNetwork(activity: Activity, requestCode: Int) {
            // Create mode with nothing prefilled, for a network typed in by hand.
            val intent = AddEditNetworkActivity.getCreateManualNetworkIntent(activity)
            activity.startActivityForResult(intent, requestCode)
        }

        fun navigateToTestNetwork(activity: Activity, network: WifiNetwork) {
            val intent = TestNetworkActivity.getIntent(activity, network)
            // Uses startActivity rather than startActivityForResult, so no result comes back to
            // the caller.
            activity.startActivity(intent)
        }

        /**
         * Reached only from the confirm button in handleDeviceRemoval; the transform does the
         * removal and reports back through the listener built here.
         */
        private fun removeDevice(
            fragment: Fragment,
            menuRemoveDeviceTransform: MenuRemoveDeviceTransform
        ) {
            // The transform calls back one of three methods: success, failure, or a request to
            // pick a new preferred tracker.
            val listener = object : MenuDeviceRemoveOperationListener {

                override fun onDeviceSuccessfullyRemoved() {
                    logger.d("handleDeviceRemoval: device is removed successfully, delete composition data and finishing Real Time Settings lib...")
                    // The device directory delete runs in rtsCoroutineScope and is not awaited, so
                    // the activity is finished below while the delete may still be running; the
                    // unit id is read from WelnoNixInitializer.options when the coroutine runs.
                    WelnoNixInitializer.rtsCoroutineScope.launch {
                        RTSPhoneStorageCoordinator.deleteRTSDeviceDirectory(
                            fragment.requireContext(),
                            WelnoNixInitializer.options.rtsDeviceRecord.unitId
                        )
                    }
                    // RESULT_OK tells whoever started this activity that the device was removed;
                    // if the fragment has no activity, nothing is set and nothing is finished.
                    fragment.activity?.setResult(Activity.RESULT_OK)
                    fragment.activity?.finish()
                }

                override fun onDeviceRemovalFailed(messageToDisplay: String, e: Throwable) {
                    // The message from the transform is shown to the user as is, and the throwable
                    // is only logged.
                    UserDialogsHelper.showToastInSnackBarFormat(
                        fragment.requireActivity(),
                        messageToDisplay
                    )
                    logger.e("handleDeviceRemoval: Something went wrong while removing the device: ", e)
                }

                // Shows the candidate devices by name and passes the chosen pair to completion;
                // completion is never called if the user cancels or the dialog cannot be shown.
                override fun preferredActivityTrackerNeeded(
                    devices: HashSet<Pair<String, Long>>,
                    completion: (Pair<String, Long>?) -> Unit
                ) {
                    // Names are collected in the set's iteration order, and the dialog's row index
                    // maps back into this list.
                    val deviceNames = arrayListOf<String>()
                    devices.forEach { device ->
                        deviceNames.add(device.first)
                    }

                    val title = fragment.requireContext().getString(R.string.device_settings_remove_select_new_preferred_tracker)
                    val cancel = fragment.requireContext().getString(R.string.lbl_cancel)

                    // The dialog is shown only while the host activity is running; otherwise it is
                    // logged and the request goes unanswered.
                    fragment.activity?.takeIf {
                        it.isRunning()
                    }?.let { safeActivity ->
                        val removeDialog = UserDialogsHelper.createCustomDialog(
                            fragment.requireContext(),
                            title,
                            positiveButtonDataPair = Pair(cancel, { di, _ ->
                                di.cancel()
                            }),
                            listViewItemsDataPair = deviceNames.toTypedArray() to { di, which ->
                                devices.firstOrNull { pair ->
                                    pair.first == deviceNames[which]
                                }?.let(completion) ?: logger.e("removeDevice: selected device not found")

                                // Closes the picker whether or not a device was found.
                                di.cancel()
                            }
                        )

                        UserDialogsHelper.showDialog(removeDialog, safeActivity)
                    } ?: run {
                        logger.e("handleDeviceRemoval: view is not visible, could not show a dialog.")
                    }
                }
            }
            menuRemoveDeviceTransform.removeDevice(listener)
        }

        /**
         * Opens a generic selectable list that offers every WifiSecurityType, with the network's
         * current type preselected.
         */
        fun navigateToSelectSecurity(
            activity: Activity,
            requestCode: Int,
            network: WifiNetwork
        ) {
            // Each item's id is the enum ordinal and its label is the localized display name, so
            // the list order and ids follow the enum declaration order.
            val entries = WifiSecurityType.values().map { securityType ->
                SelectableListAdapter.SelectableItem(
                    securityType.ordinal,
                    securityType.displayName(activity)
                )
            }
            val allOptions = WifiSecurityType.values()
            // indexOf gives -1 when no value matches, and that -1 is passed on as the current
            // selection unchanged.
            val currentSelection = allOptions.indexOf(network.security)

            val intent = SelectableListActivity.getStartIntent(
                activity,
                entries,
                currentSelection,
                null,
                activity.getString(R.string.wifi_security)
            )
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Initiates the request to display a CIQ store.
         */
        fun navigateToCiqStore(activity: Activity, ciqOptions: CIQOptions) {
            logger.d("navigateToCiqStore:")
            val uri: Uri = if (ciqOptions.appId == null) {  // show "search" results that are targeting a type of app
                logger.d("navigateToCiqStore: App Type")
                // If appType is missing, the search URI carries only deviceId and the error is
                // logged, but navigation still goes ahead.
                Uri.parse("jaldaren://search/").buildUpon().apply {
                    appendQueryParameter("deviceId", ciqOptions.deviceId)
                    ciqOptions.appType?.let { appType ->
                        appendQueryParameter("appType", appType)
                    } ?: run {
                        logger.e("navigateToCiqStore: AppType not found.")
                    }
                }.build()
            } else {  // app with the specified appId
                logger.d("navigateToCiqStore: App Details")
                Uri.parse("jaldaren://details/").buildUpon().apply {
                    appendQueryParameter("deviceId", ciqOptions.deviceId)
                    // This branch runs only when appId is non-null, so both parameters are always
                    // present.
                    appendQueryParameter("appId", ciqOptions.appId)
                }.build()
            }
            logger.d("navigateToCiqStore: URI - $uri")

            // The flag opens the store app in its own task rather than on top of the caller's
            // stack.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = uri

            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                // Only a missing handler for the jaldaren scheme leads to the install flow. Every
                // other failure is just logged.
                if (e is ActivityNotFoundException) {
                    logger.w("navigateToCiqStore: App not installed. Take user to playstore.")
                    // Sends the user to install the store app through the app's install helper
                    // instead of failing silently.
                    AppInstallation.installApp(activity, GarminAppDeepLink.GARMIN_TOY_STORE)
                } else {
                    logger.e("navigateToCiqStore: something went wrong while navigating to ciq store app", e)
                }
            }
        }

        /**
         * Handles removal of device request via the menu.
         */
        fun handleDeviceRemoval(
            fragment: Fragment,
            transformType: String,
        ) {
            logger.d("handleDeviceRemoval")

            // getTransforms may return null or some other transform for this type, and both cases
            // go to the error log below.
            val transform = WelnoNixInitializer.appTunnel.getTransforms(
                fragment.requireContext(),
                transformType
            )

            if (transform != null && transform is MenuRemoveDeviceTransform) {
                // The warning texts come from the transform itself, so each transform decides what
                // the confirm dialog says.
                val removalWarningTitle = transform.removalWarningTitle
                val removalWarningMessage = transform.removalWarningMessage
                val removalWarningPositiveBtnText = transform.removalWarningPositiveBtnText
                val removalWarningNegativeBtnText = transform.removalWarningNegativeBtnText

                // Without a running activity no dialog is shown, the error is logged, and nothing
                // is removed.
                fragment.activity?.takeIf {
                    it.isRunning()
                }?.let { safeActivity ->
                    val removeDialog = UserDialogsHelper.createCustomDialog(
                        fragment.requireContext(),
                        removalWarningTitle,
                        removalWarningMessage,
                        Pair(removalWarningPositiveBtnText, { di, _ ->
                            this.removeDevice(fragment, transform)
                            // The dialog is dismissed right after removal starts; the outcome
                            // arrives later through the listener.
                            di.cancel()
                        }),
                        Pair(removalWarningNegativeBtnText, { di, _ ->
                            di.cancel()
                        })
                    )
                    UserDialogsHelper.showDialog(removeDialog, safeActivity)
                } ?: run {
                    logger.e("handleDeviceRemoval: view is not visible, could not show a dialog.")
                }

            } else {
                // Reached when the lookup returned null or a transform of some other kind.
                logger.e("handleDeviceRemoval: Transform-${transform} is not of type remove device.")
            }
        }

        fun handleManageDevice(
            fragment: Fragment,
            transformType: String,
        ) {
            logger.d("handleManageDevice:")
            // The result is cast to the manage-priority transform; a null lookup takes the logging
            // branch below.
            val uiResults = WelnoNixInitializer.appTunnel.getTransforms(
                fragment.requireContext(),
                transformType
            ) as MenuManageDevicePriorityTransform?

            uiResults?.apply {
                // The transform shows its own priority screen; this helper only finds it and
                // starts it.
                showManageDevicePriority()
            } ?: run {
                logger.e("handleManageDevice: Manage Device transform not found.")
            }
        }

        fun handleSyncDevice(
            fragment: Fragment,
            transformType: String,
        ) {
            logger.d("handleSyncDevice:")
            // Same lookup pattern as handleManageDevice, but the result is cast to the sync
            // transform.
            val uiResults = WelnoNixInitializer.appTunnel.getTransforms(
                fragment.requireContext(),
                transformType
            ) as MenuDeviceSyncTransform?

            uiResults?.apply {
                // Starting the sync is left entirely to the transform.
                startSync()
            } ?: run {
                logger.e("handleSyncDevice: Sync transform not found.")
            }
        }

        /**
         * Use this when we want to reinstantiate the RTS plugin.
         * @param sectionPath - this is the path that will be used to recreate
         *    the plugin
         */
        fun reinstantiateWelnoNix(sectionPath: Int, fragment: Fragment) {
            logger.d("reinstantiateWelnoNix: Section $sectionPath")

            (fragment.activity as? SettingsDeviceActivity)?.let {
                // Restarts with the host's own compositionId and the given section, so the same
                // composition is rebuilt at that section.
                SettingsDeviceActivity.startForResult(
                    it,
                    sectionPath,
                    it.compositionId
                )
            } ?: run {
                UserDialogsHelper.showToastInSnackBarFormat(
                    fragment.requireActivity(),
                    fragment.getString(R.string.txt_something_went_wrong_try_again)
                )
            }
        }

        /**
         * Use this when we want to navigate to a composition.
         *
         * @param sectionPath - this is the path that will be used to recreate
         *    the plugin
         */
        fun navigateToComposition(
            sectionPath: Int,
            fragment: Fragment,
            isRequestingSpecificComposition: Boolean
        ) {
            logger.d("navigateToComposition: Section $sectionPath")

            (fragment.activity as? SettingsDeviceActivity)?.let {
                // Unlike reinstantiateWelnoNix, this opens the parent composition,
                // optionally asking for a specific one.
                SettingsDeviceActivity.startForResult(
                    it,
                    sectionPath,
                    it.parentCompositionId,
                    isRequestingSpecificComposition
                )
            } ?: run {
                // Same fallback as reinstantiateWelnoNix when the host is missing or not a
                // SettingsDeviceActivity.
                UserDialogsHelper.showToastInSnackBarFormat(
                    fragment.requireActivity(),
                    fragment.getString(R.string.txt_something_went_wrong_try_again)
                )
            }
        }

        /**
         * Asks the consuming app for an intent to its own settings screen for externalType and
         * starts it if one is returned.
         */
        fun navigateToExternal(
            externalType: String,
            viewAttrs: Map<String, Any?>,
            fragment: Fragment
        ) {
            logger.d("navigateToExternal: External $externalType")

            // the title text is taken from the title attribute map; a missing map yields "null"
            val titleMap =
                try {
                    viewAttrs[ViewKeys.TITLE.key] as? Map<*, *>
                } catch (e: ClassCastException) {
                    null
                }
            // A map without the text key also gives "null"; a map of {text=Wi-Fi} gives "Wi-Fi",
            // since the value is turned into a string with toString.
            val title = titleMap?.get(ViewKeys.TEXT.key).toString()

            // A null intent means the consuming app chose not to navigate, so it is only logged
            // here.
            WelnoNixInitializer.appTunnel.getCustomAppSettingsIntent(
                fragment.requireContext(), externalType, title
            )?.let { intent ->
                fragment.activity?.startActivity(intent) ?: run {
                    UserDialogsHelper.showToastInSnackBarFormat(
                            fragment.requireActivity(),
                            fragment.getString(R.string.txt_something_went_wrong_try_again)
                        )
                }
            } ?: logger.d(
                "Did not get the intent from the consuming App." +
                    " Consuming App might have shown a relevant error message"
            )
        }
    }
}
