/*
 * Registers a done-editing callback on an edit text, so that finished input is sent through the
 * given transform while the device is connected.
 */
package com.garmin.welnonix.app.baseviews.edittext

import com.garmin.realtimesettings.app.baseviews.edittext.EditTextView
import com.garmin.realtimesettings.app.presentationlayer.SettingsDeviceFragment
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

internal class EditTextClickHelper {

    companion object {
        private val logger = LogUtil("EditTextKeyboardEvent")

        /*
        Posts the edited text when editing is done, if the device is connected
       */
        fun setOnDoneEditingCallback(fragment: SettingsDeviceFragment, view: EditTextView, settingsViewModel: SettingsViewModel, transform: EditTextTransform, viewAttrs: Map<String, Any?>) {
            view.editTextView.addOnDoneEditingCallback { newText ->
                if (NetworkValidator.isDeviceConnected(fragment)) {
                    logger.d("IME_ACTION_DONE")
                    transform.postDataValueFromDisplay(
                        fragment,
                        settingsViewModel,
                        viewAttrs,
                        newText
                    )

                } else {
                    logger.d("Device Not connected")
                }

                // Runs on both branches, so focus tracking is released even when the text was not
                // sent.
                fragment.currentFocusEditText = null
            }
        }
    }
}
