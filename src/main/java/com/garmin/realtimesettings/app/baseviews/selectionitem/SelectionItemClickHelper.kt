/*
 * Attaches a click handler to a selection row that, only while the device is connected, posts the
 * row's choice through the transform and then tells the fragment a selection was made; while
 * disconnected a tap does nothing.
 */
package com.garmin.realtimesettings.app.baseviews.selectionitem

import android.view.View
import com.garmin.realtimesettings.app.presentationlayer.SettingsDeviceFragment
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class SelectionItemClickHelper {
    companion object {
        fun setOnItemClickListener(
                deviceFragment: SettingsDeviceFragment,
                view: View,
                transform: SelectionItemTransform,
                settingsViewModel: SettingsViewModel,
                viewAttrs: Map<String, Any?>
        ) {
            view.setOnClickListener {
                val deviceConnected = NetworkValidator.isDeviceConnected(deviceFragment)
                if (deviceConnected) {
                    // The transform reads the selected index from viewAttrs, not from this display
                    // value.
                    transform.postDataValueFromDisplay(deviceFragment, settingsViewModel, viewAttrs, "")
                    deviceFragment.selectionMade()
                }
            }
        }
    }
}
