/*
 * Builds a two-wheel height dialog whose ranges, starting values and unit labels come from the
 * transform's metadata, and writes the chosen pair back through the same transform.
 * showHeightPicker fills picker 1 and then picker 2 through populatePicker, which stores their
 * maxima in the three fields. linkPickers has to run after both calls, because it reads those
 * fields to cap the second wheel. While the first wheel sits at its maximum, the second is limited
 * to the dependency maximum; otherwise it is limited to its own maximum.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.NumberPicker
import app.dsl.helpers.SettingsLogger
import app.res.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class HeightPickerDialog(
    private val context: Context,
    private val transform: SettingsTransform,
    private val settingsViewModel: SettingsViewModel2,
    private val viewAttrs: Map<String, Any?>
) {
    private val logger = SettingsLogger("HeightPicker", LoggingGroup.HEIGHT.tag)

    /**
     * Maximum of picker 1, compared with its value to decide which cap picker 2 gets; it stays 0
     * until metadata supplies it.
     */
    private var firstMaxValue = 0
    private var secondMaxValue = 0
    /**
     * Cap for picker 2 while picker 1 is at its maximum.
     */
    private var dependentMaxValue = 0

    // id 1 is the first picker, id 2 the second (dependent) picker
    private fun populatePicker(id: Int, digitPicker: NumberPicker, unitView: StyledTextView) {
        logger.info("frameHeightPicker: viewId=[$id]")

        // Null metadata leaves the picker and label unchanged. Each present entry is cast with as,
        // so a value of another type throws.
        transform.getMetaDataFromDataModel(settingsViewModel, viewAttrs, id)?.run {
            if (containsKey(ViewKeys.DS_MINIMUM_VALUE.key)
                && containsKey(
                    ViewKeys.DS_MAXIMUM_VALUE.key
                )
            ) {
                digitPicker.minValue = this[ViewKeys.DS_MINIMUM_VALUE.key] as Int
                val maxVal = this[ViewKeys.DS_MAXIMUM_VALUE.key] as Int
                when (id) {
                    1 -> firstMaxValue = maxVal
                    else -> secondMaxValue = maxVal
                }
                // The range is set before the selected value because NumberPicker clamps its value
                // into the current range.
                digitPicker.maxValue = maxVal
                // Optional value.
                if (containsKey(ViewKeys.DS_SELECTED_VALUE.key)) {
                    digitPicker.value = this[ViewKeys.DS_SELECTED_VALUE.key] as Int
                }
                // Only picker 2 reads the dependency maximum. For example, with no such entry and
                // a maximum of 11, dependentMaxValue becomes 11, so linking never narrows the
                // wheel.
                if (id == 2) {
                    dependentMaxValue = if (containsKey(ViewKeys.DS_MAXIMUM_VALUE_FOR_DEPENDENCY.key))
                        this[ViewKeys.DS_MAXIMUM_VALUE_FOR_DEPENDENCY.key] as Int
                    else
                        secondMaxValue
                }
            } else {
                // Without both bounds the wheel is hidden and its maximum field keeps its earlier
                // value, but the label below is still filled.
                digitPicker.visibility = View.GONE
            }
            // Optional value.
            if (containsKey(ViewKeys.DS_LABEL_VALUE.key)) {
                unitView.text = this[ViewKeys.DS_LABEL_VALUE.key] as String
            }
        }
    }

    fun showHeightPicker() {
        logger.info("showHeightPicker: ")
        val deviceUnitDialogFrame: View =
            View.inflate(context, R.layout.dialog_height_picker_frame, null)

        val feetNumberPicker: NumberPicker =
            deviceUnitDialogFrame.findViewById(R.id.heightPickerFeet)
        val feetLabel: StyledTextView = deviceUnitDialogFrame.findViewById(R.id.heightPickerLabel1)
        populatePicker(
            1,
            feetNumberPicker,
            feetLabel
        )

        val inchNumberPicker: NumberPicker =
            deviceUnitDialogFrame.findViewById(R.id.heightPickerInches)
        val inchLabel: StyledTextView = deviceUnitDialogFrame.findViewById(R.id.heightPickerLabel2)
        populatePicker(
            2,
            inchNumberPicker,
            inchLabel
        )

        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.DialogTheme)
            .setTitle(transform.getTitle(settingsViewModel, viewAttrs))
            .setPositiveButton(context.getString(R.string.picker_positive_button)) { dialog, _ ->
                val pickerValues = arrayOf(feetNumberPicker.value, inchNumberPicker.value)
                // The wheel values are read at click time, so they already reflect any clamping
                // done by linkPickers; the list order is first wheel, then second.
                transform.setValueInDataModel(
                    settingsViewModel,
                    viewAttrs,
                    pickerValues.toList()
                )
            }
            .setNegativeButton(context.getString(R.string.picker_negative_button), null)
            .setView(deviceUnitDialogFrame)
            .create()

        // The dialog is handed to UserDialogsHelper with the context rather than shown here.
        UserDialogsHelper.registerDialog(dialog, context)

        // Then link the pickers
        linkPickers(feetNumberPicker, inchNumberPicker)
    }

    private fun linkPickers(feetNumberPicker: NumberPicker, inchNumberPicker: NumberPicker) {
        // Sets the initial cap from the starting values. With first max 7, second max 11 and
        // dependency max 6, a first value of 7 caps the second wheel at 6 and any smaller value
        // caps it at 11; lowering maxValue also clamps the second wheel's current value.
        if (feetNumberPicker.value >= firstMaxValue) {
            inchNumberPicker.maxValue = dependentMaxValue
        } else {
            inchNumberPicker.maxValue = secondMaxValue
        }
        // Later changes compare against the wheel's own maxValue, which equals firstMaxValue once
        // populatePicker has set it.
        feetNumberPicker.setOnValueChangedListener { _, _, newVal ->
            if (newVal == feetNumberPicker.maxValue) {
                logger.info("Maximum height selector, adjusting the inches")
                inchNumberPicker.maxValue = dependentMaxValue
            } else {
                inchNumberPicker.maxValue = secondMaxValue
            }
        }
    }
}
