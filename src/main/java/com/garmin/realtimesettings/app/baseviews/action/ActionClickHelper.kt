/*
 * Wires a click listener onto an action row that asks the connected device to run that row's
 * action. On click it stops if NetworkValidator reports no connection. It then resolves the row ID
 * from the view attributes and either shows a confirmation dialog through ConfirmationDisplayUtil
 * or sends the action at once. The shared confirmationMessageAction callback sends the action on
 * the positive choice or when the message is ignored, and does nothing on the negative one. Both
 * sending paths end in initiateDeviceAction, which hands ViewType.ACTION and the row ID to the
 * view model.
 */
package com.garmin.realtimesettings.app.baseviews.action

import android.view.View
import androidx.fragment.app.Fragment
import com.garmin.welnonix.app.constants.ViewType
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class ActionClickHelper {
    companion object {
        private val logger = LogUtil("ActionClickHelper")

        fun setActionClickListener(
            fragment: Fragment,
            view: View,
            transform: Transform,
            settingsViewModel: SettingsViewModel,
            viewAttrs: Map<String, Any?>
        ) {
            logger.d("setActionClickListener: ")
            // The connection check and the row lookup run on every click, not once at setup, so a
            // row bound while connected still refuses clicks after a disconnect.
            view.setOnClickListener {
                logger.d("setActionClickListener: User clicked on Action View " + settingsViewModel.getRowID(
                    viewAttrs))

                if (!NetworkValidator.isDeviceConnected(fragment)) {
                    return@setOnClickListener // device is not connected
                }
                val rowID = settingsViewModel.getRowID(viewAttrs)?.toInt()
                // A null row ID ends the click with an error log; neither the dialog nor the
                // device action runs.
                if (rowID != null) {
                    val actionOptions = settingsViewModel.getActionConfirmationOptions(viewAttrs)

                    // When confirmation options exist the user must answer the dialog first; when
                    // they are absent the action is sent with no dialog.
                    if (actionOptions != null) {
                        ConfirmationDisplayUtil.showConfirmationMessage(
                            fragment,
                            confirmationMessageAction,
                            settingsViewModel,
                            transform,
                            settingsViewModel.getCompositionId(),
                            rowID,
                            actionOptions
                        )
                    } else {
                        initiateDeviceAction(fragment, settingsViewModel, rowID)
                    }
                } else {
                    logger.e("No row id for $viewAttrs")
                }
            }
        }

        private fun initiateDeviceAction(
            fragment: Fragment,
            model: SettingsViewModel,
            rowID: Int
        ) {
            logger.d("initiateDeviceAction:")
            // The value argument is null here, so only the row ID and ViewType.ACTION tell the
            // view model what to trigger.
            model.updateAndNotifyObservers(fragment.requireContext(), ViewType.ACTION, rowID, null)
        }

        /**
         * One shared callback object serves every row and keeps no state; fragment, model and row
         * ID arrive with each call, and all three methods ignore compositionId.
         */
        private val confirmationMessageAction = object : ConfirmationDisplayUtil.ConfirmationMessageAction {
            override fun onMessageIgnored(
                fragment: Fragment,
                settingsViewModel: SettingsViewModel,
                compositionId: Int,
                rowID: Int
            ) {
                // Ignoring the message counts as consent: the action is still sent, exactly as
                // with the positive button.
                initiateDeviceAction(fragment, settingsViewModel, rowID)

            }

            override fun onNegativeAction(
                fragment: Fragment,
                settingsViewModel: SettingsViewModel,
                compositionId: Int,
                rowID: Int
            ) {
                //No need to do anything on negative action
            }

            override fun onPositiveAction(
                fragment: Fragment,
                settingsViewModel: SettingsViewModel,
                compositionId: Int,
                rowID: Int
            ) {
                initiateDeviceAction(fragment, settingsViewModel, rowID)

            }

        }
    }


}
