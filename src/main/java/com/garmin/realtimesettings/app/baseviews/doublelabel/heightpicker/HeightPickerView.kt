/*
 * Builds and shows a two-column height dialog, with feet and inches pickers whose ranges,
 * selection and labels come from metadata returned by the transform. When OK is pressed while the
 * device is connected, it posts the chosen pair back through the transform. showHeightPicker
 * frames the feet picker (viewId 1) and then the inches picker (viewId 2), which stores the feet
 * maximum and both inch maxima in fields. It then shows the dialog and calls
 * updateCustomMaximumConditions, which reads those fields. That call must therefore come after
 * both pickers are framed.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.heightpicker

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.NumberPicker
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys.*
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class HeightPickerView(
    private var fragment: Fragment,
    private var transform: HeightPickerTransform,
    private var settingsViewModel: SettingsViewModel,
    private var viewAttrs: Map<String, Any?>
) {

    private val logger = LogUtil("HeightPicker")
    private val context: Context = fragment.requireContext()
    /**
     * These three ceilings stay 0 until frameHeightPicker fills them from metadata.
     */
    private var maxHeightInFeet = 0
    private var maxHeightInInches = 0
    /**
     * This is the inch ceiling used while feet sit at their top value. For example, with feet
     * 0..7, inches 0..11 and a dependency maximum of 4, choosing 7 ft limits inches to 0..4.
     */
    private var maxHeightInInchesDuringDependency = 0

    // viewId 1 is the feet picker, 2 the inches picker
    private fun frameHeightPicker(viewId: Int, numberPicker: NumberPicker, label: StyledTextView) {
        logger.d("frameHeightPicker: viewId=[$viewId]")
        // If the transform returns no metadata, the picker and label keep their inflated defaults.
        transform.getMetaDataFromDataModel(settingsViewModel, viewAttrs, viewId)?.let { syncMetaData ->
            when {
                // If the minimum or maximum is missing, the picker is hidden, but the label below
                // is still set.
                syncMetaData.containsKey(RTS_MINIMUM_VALUE.key).not() -> numberPicker.visibility = View.GONE
                syncMetaData.containsKey(RTS_MAXIMUM_VALUE.key).not() -> numberPicker.visibility = View.GONE
                else -> {
                    numberPicker.minValue = syncMetaData[RTS_MINIMUM_VALUE.key] as Int
                    val maxAllowed = syncMetaData[RTS_MAXIMUM_VALUE.key] as Int
                    // Only viewId 1 counts as feet; any other id writes the inch maximum.
                    if (viewId == 1) maxHeightInFeet = maxAllowed else { maxHeightInInches = maxAllowed }
                    numberPicker.maxValue = maxAllowed
                    if (syncMetaData.containsKey(RTS_SELECTED_VALUE.key))
                        // The selection is applied after minValue and maxValue, so it is set
                        // against this call's range.
                        numberPicker.value = syncMetaData[RTS_SELECTED_VALUE.key] as Int
                    if(viewId == 2) {
                        // If there is no dependency maximum, the normal inch maximum just stored
                        // is used, so framing the inches picker always sets this field.
                        maxHeightInInchesDuringDependency = if (syncMetaData.containsKey(RTS_MAXIMUM_VALUE_FOR_DEPENDENCY.key))
                            syncMetaData[RTS_MAXIMUM_VALUE_FOR_DEPENDENCY.key] as Int
                        else
                            maxHeightInInches
                    }
                }
            }

            if (syncMetaData.containsKey(RTS_LABEL_VALUE.key))
                label.text = syncMetaData[RTS_LABEL_VALUE.key] as String
        }
    }

    private fun updateCustomMaximumConditions(
        feetPicker: NumberPicker,
        inchPicker: NumberPicker
    ) {

        // The initial cap follows the current feet selection, because the listener below only
        // fires on later changes.
        if (feetPicker.value >= maxHeightInFeet) {
            inchPicker.maxValue = maxHeightInInchesDuringDependency
        } else {
            inchPicker.maxValue = maxHeightInInches
        }
        // This replaces any listener already on feetPicker.
        feetPicker.setOnValueChangedListener { _, _, newValue ->
            if (newValue == feetPicker.maxValue) {
                logger.d("Maximum height selector, adjusting the inches")
                inchPicker.maxValue = maxHeightInInchesDuringDependency
            } else {
                inchPicker.maxValue = maxHeightInInches
            }
        }
    }

    fun showHeightPicker() {
        logger.d("showHeightPicker: ")
        val dialogView = View.inflate(context, R.layout.rts_height_picker, null)

        val feetPicker = dialogView.findViewById(R.id.double_number_picker_1) as NumberPicker
        val labelFeet = dialogView.findViewById(R.id.double_label_1) as StyledTextView
        frameHeightPicker(1, feetPicker, labelFeet)

        val inchPicker = dialogView.findViewById(R.id.double_number_picker_2) as NumberPicker
        val labelInches = dialogView.findViewById(R.id.double_label_2) as StyledTextView
        frameHeightPicker(2, inchPicker, labelInches)

        val alertDialog = AlertDialog.Builder(context, R.style.RTSBaseDialogStyle)
            .setTitle(transform.getTitle(settingsViewModel, viewAttrs))
            .setPositiveButton(context.getString(com.garmin.realtimesettings.R.string.lbl_ok)) { _, _ ->
                if(NetworkValidator.isDeviceConnected(fragment))
                    // The values are read at click time, feet first, then inches. When no device
                    // is connected nothing is posted, but the dialog still closes.
                    transform.postDataValueFromDisplay(fragment, settingsViewModel, viewAttrs, arrayOf(feetPicker.value, inchPicker.value))
            }
            .setNegativeButton(context.getString(com.garmin.realtimesettings.R.string.lbl_cancel), null)
            .setView(dialogView)
            .create()

        UserDialogsHelper.showDialog(alertDialog, context)
        // This must stay after both frameHeightPicker calls, because it reads the maxima they
        // store.
        updateCustomMaximumConditions(feetPicker, inchPicker)
    }
}
