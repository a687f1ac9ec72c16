/*
 * Attaches a click handler to a view so that each click opens a time picker, but only while
 * NetworkValidator reports the device as connected for the given fragment. The fragment,
 * transform, view model and view attributes are captured when the listener is set. On every click
 * they are passed unchanged to a new TimePickerView, so a fresh picker is built each time.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.timepicker

import com.garmin.realtimesettings.app.baseviews.doublelabel.timepicker.TimePickerView
import android.view.View

import androidx.fragment.app.Fragment

import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

internal class TimePickerClickHelper {
    companion object {

        private val logger = LogUtil(TimePickerClickHelper::class.java.simpleName)

        fun setTimePickerClickListener(
            fragment: Fragment,
            view: View,
            timePickerTransform: TimePickerTransform,
            settingsViewModel: SettingsViewModel,
            viewAttrs: Map<String, Any?>
        ) {
            logger.d("setTimePickerClickListener: ")
            view.setOnClickListener {
                // A click while disconnected does nothing here, and no message is shown.
                if (NetworkValidator.isDeviceConnected(fragment)) {
                    TimePickerView(
                        fragment,
                        timePickerTransform,
                        settingsViewModel,
                        viewAttrs
                    ).showTimePicker()
                }
            }
        }
    }
}
