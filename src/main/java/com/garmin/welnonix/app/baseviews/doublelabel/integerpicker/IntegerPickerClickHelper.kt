/*
 * Attaches a click listener to the given view that, on each tap, asks NetworkValidator whether the
 * device is connected and only then builds and shows an IntegerPickerView. The view is built from
 * the fragment, transform, view model and view attributes. A new picker view is created on every
 * tap, so no picker state carries over between taps.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.integerpicker

import com.garmin.realtimesettings.app.baseviews.doublelabel.integerpicker.IntegerPickerView
import android.view.View
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class IntegerPickerClickHelper {
    companion object {
        private val logger = LogUtil("IntegerPickerClickHelper")

        /**
         * This function sets click listener for integer picker view
         */
        fun setIntegerPickerClickListener(
            fragment: Fragment,
            view: View,
            integerPickerTransform: IntegerPickerTransform,
            settingsViewModel: SettingsViewModel,
            viewAttrs: Map<String, Any?>
        ) {
            logger.d("setIntegerPickerClickListener: ")
            view.setOnClickListener {
                // When isDeviceConnected returns false, the tap does nothing here and no picker is
                // shown.
                if (NetworkValidator.isDeviceConnected(fragment)) {
                    val integerPickerView =
                        IntegerPickerView(fragment, integerPickerTransform, settingsViewModel, viewAttrs)
                    integerPickerView.showIntegerPicker()
                }
            }
        }
    }
}
