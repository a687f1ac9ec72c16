/*
 * Ties a multi-selection row's tap to a settings write. The listener checks the device connection
 * through the fragment, and a tap while disconnected does nothing.
 */
package com.garmin.realtimesettings.app.baseviews.multiselectionitem

import android.view.View
import com.garmin.realtimesettings.app.presentationlayer.SettingsDeviceFragment
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

internal class MultiSelectionItemClickHelper {

    companion object {
        fun setOnItemClickListener(
            deviceFragment: SettingsDeviceFragment,
            view: View, transform: MultiSelectionItemTransform,
            settingsViewModel: SettingsViewModel, viewAttrs: Map<String, Any?>
        ) {
            view.setOnClickListener {
                if (NetworkValidator.isDeviceConnected(deviceFragment)) {
                    // The empty display value is not read by MultiSelectionItemTransform, which
                    // takes the option index from viewAttrs instead.
                    transform.postDataValueFromDisplay(
                        deviceFragment,
                        settingsViewModel, viewAttrs, ""
                    )
                }
            }
        }
    }
}
