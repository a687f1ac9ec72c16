/*
 * Lets the user pick one entry of a label-to-value map on a number wheel and writes the matching
 * value back through the transform. frameNumberPickerValues reads the metadata, stores the map in
 * displayValues, shows its keys on the wheel and moves the wheel to the entry whose value equals
 * the selected value; it also fills or hides the status label. The wheel position is an index into
 * the map's keys, and the OK handler in showNumberPicker turns that index back into a key through
 * the same displayValues, so both must see one unchanged map.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.NumberPicker
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.style as DialogDefaults
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_VALUE

/**
 * This class handles a Number Picker pop up for selecting a setting value from a display value map
 */
class SingleNumberPicker(
    private var context: Context, private var transform: SettingsTransform,
    private var settingsViewModel: SettingsViewModel2,
    private var viewAttrs: Map<String, Any?>
) {
    /**
     * Shared between framing and the OK handler; its key iteration order decides which wheel index
     * stands for which entry.
     */
    private var displayValues: Map<String, Any?> = mutableMapOf()
    private val logger = SettingsLogger("SingleNumberPicker")


    /**
     * This method frames the number picker values from data model into a Number picker pop up
     */
    fun frameNumberPickerValues(numberPicker: NumberPicker, view: StyledTextView) {
        logger.info("frameNumberPickerValues: ")
        val meta =
            transform.getMetaDataFromDataModel(settingsViewModel, viewAttrs)

        if (meta != null) {
            if (meta.containsKey(ViewKeys.DS_DATA_DISPLAY_VALUE_MAP.key)) {
                // A value that is not a map gives null here, so the wheel stays unconfigured and
                // displayValues keeps its earlier content.
                val displayValueMap = meta[ViewKeys.DS_DATA_DISPLAY_VALUE_MAP.key] as? Map<String, Any?>
                if (displayValueMap != null) {
                    displayValues = displayValueMap

                    val value = meta[DS_SELECTED_VALUE.key]

                    // The loop counts entries that do not match, so for a single match at index k
                    // exactly k entries precede it and the position is k. Example: values a, b, c
                    // with b selected give 1. With no match the wheel starts at 0.
                    var selectedValuePosition = 0
                    var position = 0
                    for (i in displayValues) {
                        if (value == i.value) {
                            selectedValuePosition = position
                            continue
                        }
                        position++
                    }

                    // minValue stays at the default 0, so the range 0..size-1 gives one index per
                    // key and matches the length of the displayed array.
                    numberPicker.maxValue = (displayValues.size) - 1
                    val displayValuesArray: Array<String> = displayValues.keys.toTypedArray()
                    numberPicker.displayedValues = displayValuesArray
                    numberPicker.value = selectedValuePosition
                }
            }

            if (meta.containsKey(ViewKeys.DS_LABEL_VALUE.key)) {
                val value = meta[ViewKeys.DS_LABEL_VALUE.key].toString()
                // A null result from formatDisplayValue falls back to the raw text.
                view.text = transform.formatDisplayValue(value) ?: value
            } else view.visibility = View.GONE

            // Stops the wheel at the first and last entries instead of wrapping around.
            numberPicker.wrapSelectorWheel = false
        }
    }

    /**
     * This method builds and shows the Number picker pop up
     */
    fun showNumberPicker() {
        logger.info("showNumberPicker: ")

        val view = View.inflate(context, LayoutRes.single_number_picker, null)
        val numberPicker = view.findViewById<NumberPicker>(IdRes.single_number_picker_1)
        val statusLabel = view.findViewById<StyledTextView>(IdRes.number_picker_label)

        frameNumberPickerValues(numberPicker, statusLabel)

        val alertDialog = AlertDialog.Builder(context, DialogDefaults.alert_dialog_theme)
            .setTitle(transform.getTitle(settingsViewModel, viewAttrs))
            .setPositiveButton(context.getString(StringIds.ok)) { _, _ ->
                lateinit var currentDeviceListKey: String
                try {
                    val currentDeviceListKeyArray: Array<String> =
                        displayValues.keys.toTypedArray()
                    // The wheel value indexes the keys in the same order that was used for
                    // displayedValues.
                    currentDeviceListKey = currentDeviceListKeyArray[numberPicker.value]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    // An index out of range falls back to an empty key, and the result of that
                    // lookup is still written.
                    currentDeviceListKey = ""
                }
                // Writes the mapped value, not the key shown on the wheel.
                transform.setValueInDataModel(settingsViewModel, viewAttrs,
                    displayValues[currentDeviceListKey])
            }
            .setNegativeButton(context.getString(StringIds.cancel), null)
            .setView(view)
            .create()
        UserDialogsHelper.registerDialog(alertDialog, context)
    }
}
