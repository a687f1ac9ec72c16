/*
 * Turns a time picker selection into seconds since midnight for the wake time. It refuses to store
 * that value when it equals the bed time held by a dependency. setValueInDataModel scans the
 * view's dependencies for the bed-time entry and reads that entry's stored value from
 * SettingsViewModel2. It then either registers an error dialog or writes the seconds with
 * updateValueAndNotify.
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

class SleepWakeTimeTransform(context: Context): TimePickerTransform2(context) {
    override fun setValueInDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        value: Any?
    ) {
        // Input that is not a List returns early without saving. Fewer than three entries, or an
        // entry that is not a Number, throws from the index or the cast.
        val timeList = value as? List<*> ?: return
        val hours = (timeList[0] as Number).toInt()
        val minutes = (timeList[1] as Number).toInt()
        val amPm = (timeList[2] as Number).toInt()

        // Set wake time
        val hoursNormalized = if(amPm == 0 && hours == 12) 0 else hours
        // Hours 12 with amPm 0 maps to 0, and amPm 1 adds 43200 seconds for any hour but 12. So 6,
        // 45, 0 gives 21600 + 2700 = 24300, and 12, 0, 1 gives 43200.
        val wakeTimeSeconds = TimeUnit.HOURS.toSeconds(hoursNormalized.toLong()) +
                TimeUnit.MINUTES.toSeconds(minutes.toLong()) +
                if(amPm == 1 && hours != 12) TimeUnit.HOURS.toSeconds(12) else 0L

        // Get the bed time
        var conflictsWithBedTime = false
        // If getDependencies returns null the loop never runs, and the wake time is stored without
        // any check.
        settingsViewModel.getDependencies(viewAttributeMap)?.forEach { bedRangePickerDependency ->
            if (bedRangePickerDependency[ViewKeys.ID.key] == ViewValues.BED_TIME.key) {
                val bedValue = settingsViewModel
                    .getDataValue(bedRangePickerDependency[ViewKeys.VALUE_ID.key].toString())

                // Check that it does not conflict with bed time
                if (bedValue != null && UnitConversions.toLongValue(bedValue) == wakeTimeSeconds) {
                    conflictsWithBedTime = true
                }
            }
        }

        // While the times clash nothing is written, and the dialog's button only cancels the
        // dialog.
        if(conflictsWithBedTime) {
            UserDialogsHelper.registerDialog(
                dialog =  UserDialogsHelper.createDialog(
                    context = context,
                    title = context.getString(StringIds.wakeTimeErrorTitle),
                    message = String.format(
                        context.getString(StringIds.timeValidationErrorMessage),
                        context.getString(StringIds.wakeTime),
                        context.getString(StringIds.bedTime)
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
                wakeTimeSeconds)

        }
    }

}
