package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import app.dsl.helpers.SettingsLogger
import app.res.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

/**
 * Edits a container name and picks its unit. Both are saved together as [name, unit label].
 */
class HydrationContainerPopup(
    private val context: Context,
    private val transform: SettingsTransform,
    private val settingsViewModel: SettingsViewModel2,
    private val viewAttrs: Map<String, Any?>
) {

    // Logger for identifying this class during debugging
    private val logger = SettingsLogger("HydrationContainerPopup", LoggingGroup.HYDRATION.tag)

    /**
     * This stays null unless the metadata supplies a range and an Array<String> of values. While
     * it is null, confirming saves nothing.
     */
    private var possibleValues: Array<String>? = null

    // Helper method to populate the UI fields with data
    private fun populateFields(digitPicker: NumberPicker, inputField: EditText) {
        logger.info("frameHydrationPopup: ")

        // Retrieve metadata from the data model
        transform.getMetaDataFromDataModel(settingsViewModel, viewAttrs)?.run {
            if (containsKey(ViewKeys.DS_MINIMUM_VALUE.key)
                && containsKey(
                    ViewKeys.DS_MAXIMUM_VALUE.key
                )
            ) {
                digitPicker.minValue = this[ViewKeys.DS_MINIMUM_VALUE.key] as Int
                digitPicker.maxValue = this[ViewKeys.DS_MAXIMUM_VALUE.key] as Int

                if (containsKey(ViewKeys.DS_POSSIBLE_VALUES.key)) {
                    this[ViewKeys.DS_POSSIBLE_VALUES.key].apply {
                        // `as?` gives null for a value of another type. A null displayedValues
                        // makes the picker show plain numbers.
                        possibleValues = this as? Array<String>
                        digitPicker.displayedValues = possibleValues
                    }
                }

                // The picker position comes from the selected-unit entry; without an Int there it
                // stays at the first unit.
                (this[ViewKeys.DS_SELECTED_UNIT.key] as? Int)?.let { digitPicker.value = it }
                if (containsKey(ViewKeys.DS_SELECTED_VALUE.key)) {
                    val currentValue = this[ViewKeys.DS_SELECTED_VALUE.key].toString()
                    inputField.setText(currentValue)
                    // Places the cursor after the existing text so typing appends to it.
                    inputField.setSelection(currentValue.length)
                }
            } else {
                digitPicker.visibility = View.GONE
            }
        }
    }

    // Public method to display the hydration popup dialog
    fun showHydrationPopup() {
        logger.info("showHydrationPopup: ")

        // Inflate the custom layout for the dialog
        val hydrationContainer: View =
            View.inflate(context, R.layout.dialog_hydration_container_popup, null)

        // Find text edit and number picker
        val inputField: EditText = hydrationContainer.findViewById(R.id.containerNameEditText)
        val digitPicker: NumberPicker = hydrationContainer.findViewById(R.id.unit)

        // Populate the fields with current data from the data model
        populateFields(digitPicker, inputField)

        // Create the dialog with a builder pattern
        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.DialogTheme)
            .setTitle(transform.getTitle(settingsViewModel, viewAttrs))
            .setPositiveButton(context.getString(R.string.picker_positive_button)) { _, _ ->
                // Save the updated values
                possibleValues?.let {
                    // Uses the picker value as an index into possibleValues. The range must start
                    // at 0 and stay within the array length, or this throws.
                    val pickerValues = arrayOf(inputField.text.toString(), possibleValues!![digitPicker.value])

                    transform.setValueInDataModel(
                        settingsViewModel,
                        viewAttrs,
                        pickerValues.toList()
                    )
                }
            }
            // Set up the negative button for cancellation
            .setNegativeButton(context.getString(R.string.picker_negative_button), null)
            // Set the view of the dialog
            .setView(hydrationContainer)
            // Create the dialog
            .create()

        // Register the dialog using a helper class
        UserDialogsHelper.registerDialog(dialog, context)
    }
}
