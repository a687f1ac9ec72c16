package app.transforms

import android.content.Context
import com.garmin.welnonix.app.constants.ViewKeys
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2

/**
 * Transform for a selection item. An item with several values is selected when every
 * value it sets matches the current data value; an item with a single value is selected
 * when the view value matches its formatted value.
 */
open class SelectionTransform2(context: Context) : SettingsTransform(context) {

    val selectionLogger = SettingsLogger("SelectionItemTransform")

    /**
     * Return wether this item is currently selected by checking the selection map.
     *
     * @return true if this item is selected, false otherwise.
     */
    override fun isSelected(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): Boolean {

        // First, let's get the field information from the selection item
        val values = settingsViewModel.getValues(viewAttributeMap)

        // Multi-value items take precedence; the single-value comparison runs only when getValues
        // returns null.
        return if (values != null) {
            // This selectionItem has multiple value ids
            var selected = true
            // An empty values list never clears selected, so such an item counts as selected.
            for (row in values) {
                // Both sides are compared as strings, and a missing data value reads as the empty
                // string.
                if (getDataValueFromDataModel(settingsViewModel, row[ViewKeys.VALUE_ID.key].toString()) !=
                    row[ViewKeys.VALUE.key].toString()
                ) {
                    // At least one does not match, so this selection item is not selected
                    selected = false
                    break
                }
            }
            selected
        } else {
            // Compare the view value with the formatted value of this item.
            val viewValue = getViewValue(settingsViewModel, viewAttributeMap)
            val formattedValue = settingsViewModel.getFormattedValue(viewAttributeMap)
            // Null and empty formatted values both compare as "", so with an empty view value the
            // item is selected.
            val formattedValueForMatch = if (formattedValue.isNullOrEmpty()) "" else formattedValue
            viewValue == formattedValueForMatch
        }
    }

    override fun setValueInDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, value: Any?) {
        // Writes the item's own values, the same ones isSelected compares against.
        val values2 = settingsViewModel.getValues(viewAttributeMap)
        if (values2 != null) {
            // Set every value of this selection item
            for (row in values2) {
                val value2 = row[ViewKeys.VALUE.key]?.toString()
                val valueId2 = row[ViewKeys.VALUE_ID.key]?.toString()
                // A row without a value id is logged and skipped, and the remaining rows are still
                // written.
                if (valueId2 != null) {
                    settingsViewModel.updateValueAndNotify(valueId2, value2)
                } else {
                    selectionLogger.debug("There is no value Id for this display")
                }
            }
        } else {
            val formattedValue = settingsViewModel.getFormattedValue(viewAttributeMap)
            // as? yields null for a missing or non-String id, which is logged instead of throwing.
            val valueId = viewAttributeMap[ViewKeys.VALUE_ID.key] as? String
            if (valueId != null) {
                settingsViewModel.updateValueAndNotify(valueId, formattedValue)
            } else {
                selectionLogger.debug("There is no value Id for this display")
            }
        }
    }

    /**
     * Empty hook, so the base class does nothing with the data value.
     */
    open fun checkDataValue(dataValue: String) {
        //Subclasses can override
    }

}
