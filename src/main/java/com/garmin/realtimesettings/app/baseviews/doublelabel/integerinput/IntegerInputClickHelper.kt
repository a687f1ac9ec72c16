/*
 * Wires a view so that each click opens an integer input dialog for a setting, but only while
 * NetworkValidator reports the device as connected.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.integerinput

import com.garmin.welnonix.app.baseviews.doublelabel.integerinput.IntegerInputTransform
import android.view.View
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class IntegerInputClickHelper {
    companion object{
        private val logger = LogUtil("IntegerPickerClickHelper")
        fun setIntegerInputClickListener(
            fragment: Fragment,
            view: View,
            integerInputTransform: IntegerInputTransform,
            settingsViewModel: SettingsViewModel,
            viewAttrs: Map<String, Any?>
        ) {
            logger.d("setIntegerInputClickListener: ")
            // Every click builds a new IntegerInputView from the same fragment, transform, view
            // model and attributes. When the device is not connected, the click does nothing here.
            view.setOnClickListener {
                if(NetworkValidator.isDeviceConnected(fragment))
                    IntegerInputView(fragment, integerInputTransform, settingsViewModel, viewAttrs).showIntegerPickerDialog()
            }
        }
    }
}
