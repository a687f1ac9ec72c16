/*
 * Turns a time picker selection into seconds since midnight for the bed time. It then compares
 * that value with any wake-time dependency of the same view. setValueInDataModel reads the view's
 * dependencies from SettingsViewModel2 and fetches each wake-time value by its value id. It calls
 * updateValueAndNotify only when none of those values equals the new bed time; otherwise it shows
 * an error dialog.
 */
package com.garmin.androiddynamicsettings.app.transforms.custom

import android.content.Context
import android.content.DialogInterface
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.transform.TimePickerTransform2
import app.settings.viewmodel.SettingsViewModel2
import java.util.concurrent.TimeUnit

class SleepBedTimeTransform(context: Context): TimePickerTransform2(context) {
    override fun setValueInDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        value: Any?
    ) {
        // A value that is not a List is ignored and nothing is saved. A list shorter than three
        // entries, or one holding a non-Number, throws from the index or the cast.
        val timeList = value as? List<*> ?: return
        val hours = (timeList[0] as Number).toInt()
        val minutes = (timeList[1] as Number).toInt()
        val amPm = (timeList[2] as Number).toInt()

        // Set bed time
        val hoursNormalized = if(amPm == 0 && hours == 12) 0 else hours
        // amPm 0 with hours 12 becomes hour 0, and amPm 1 adds 12 hours unless hours is 12. For
        // example, 7, 30, 1 gives 25200 + 1800 + 43200 = 70200, and 12, 15, 0 gives 900.
        val bedTimeSeconds = TimeUnit.HOURS.toSeconds(hoursNormalized.toLong()) +
                TimeUnit.MINUTES.toSeconds(minutes.toLong()) +
                if(amPm == 1 && hours != 12) TimeUnit.HOURS.toSeconds(12) else 0L

        // Get the wake time
        var conflictsWithWakeTime = false
        // With null dependencies there is nothing to check, so the value is saved. Only an exact
        // match in seconds counts as a conflict.
        settingsViewModel.getDependencies(viewAttributeMap)?.forEach { wakeRangePickerDependency ->
            if (wakeRangePickerDependency[ViewKeys.ID.key] == ViewValues.WAKE_TIME.key) {
                val wakeValue = settingsViewModel
                    .getDataValue(wakeRangePickerDependency[ViewKeys.VALUE_ID.key].toString())

                // Check that it does not conflict with wake time
                if (wakeValue != null && UnitConversions.toLongValue(wakeValue) == bedTimeSeconds) {
                    conflictsWithWakeTime = true
                }
            }
        }

        // On a conflict the data model is left unchanged, and the dialog's only button just
        // cancels it.
        if(conflictsWithWakeTime) {
            UserDialogsHelper.registerDialog(
                dialog =  UserDialogsHelper.createDialog(
                    context = context,
                    title = context.getString(StringIds.bedTimeErrorTitle),
                    message = String.format(
                        context.getString(StringIds.timeValidationErrorMessage),
                        context.getString(StringIds.bedTime),
                        context.getString(StringIds.wakeTime)
                    ),
                    positiveButtonDataPair = Pair(
                        context.getString(StringIds.ok)
                    ) { dialog: DialogInterface, _: Int ->
                        dialog.cancel()
                    },
                    null,
                    null,
                    null,
                    false
                ),
                context = context
            )
        } else {
            settingsViewModel.updateValueAndNotify(viewAttributeMap[ViewKeys.VALUE_ID.key].toString(),
                bedTimeSeconds)

        }
    }

}
