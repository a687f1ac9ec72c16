/*
 * Wires a view so that tapping it opens a date picker for a settings row. Each click builds a
 * fresh DatePickerView from the fragment, transform, view model and attributes, so no picker state
 * is kept between clicks.
 */
package com.garmin.welnonix.app.baseviews.doublelabel.datepicker

import com.garmin.realtimesettings.app.baseviews.doublelabel.datepicker.DatePickerView
import android.view.View
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

@Suppress("UNCHECKED_CAST")
class DatePickerClickHelper {

    companion object {

        private val logger = LogUtil(DatePickerClickHelper::class.java.simpleName)

        fun setDatePickerClickHelper(
            fragment: Fragment,
            view: View,
            datePickerTransform: DatePickerTransform,
            settingsViewModel: SettingsViewModel,
            viewAttrs: Map<String, Any?>
        ) {
            logger.d("setDatePickerClickHelper: ")
            view.setOnClickListener {
                // Clicks are ignored without feedback while this device check fails, so no picker
                // opens and no value can be posted.
                if (NetworkValidator.isDeviceConnected(fragment)) {
                    DatePickerView(
                        fragment = fragment,
                        transform = datePickerTransform,
                        settingsViewModel = settingsViewModel,
                        viewAttrs = viewAttrs
                    ).showDatePicker()
                }
            }
        }

    }

}
