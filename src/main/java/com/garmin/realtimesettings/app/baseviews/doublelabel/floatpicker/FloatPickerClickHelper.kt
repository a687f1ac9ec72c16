/*
 * Attaches a click listener that builds a new FloatPickerView and shows the float picker on each
 * click, but only while NetworkValidator reports the device as connected. No state is kept between
 * clicks. The fragment, transform, view model and attribute map are captured by the listener and
 * passed to each new view.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.floatpicker

import android.view.View
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * Float Picker Click Helper
 *
 * Encapsulates the default on click behavior for float pickers
 * This pops the float picker dialog
 *
 */
class FloatPickerClickHelper {

    companion object {
        private val logger = LogUtil("FloatPickerClickHelper")

        fun setFloatPickerClickListener(
                fragment: Fragment,
                view: View,
                floatPickerTransform: FloatPickerTransform,
                settingsViewModel: SettingsViewModel,
                viewAttrs: MutableMap<String, *>) {
            logger.d("setFloatPickerClickListener: ")
            // Replaces any listener already set on the view.
            view.setOnClickListener {
                if (NetworkValidator.isDeviceConnected(fragment)) {
                    FloatPickerView(fragment, floatPickerTransform, settingsViewModel, viewAttrs).showFloatPicker()
                }
            }
        }
    }
}
