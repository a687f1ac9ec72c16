/*
 * Converts a number picker setting between its stored value and the picker contents described by
 * the view model's picker component. The component may hold a RANGE (start, end, step, plus
 * optional special entries before and after the numeric run), a LIST of display and value pairs,
 * and a LABEL whose display string is the unit. getDisplayValue turns the stored value into text,
 * swaps in a special entry's display when its value matches, and appends the label.
 * getMetaDataFromDataModel flattens every source into one ordered display-to-value map plus the
 * selected value. setValueInDataModel writes the chosen value back as text.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.StringUtil2
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys.DISPLAY
import com.garmin.welnonix.app.constants.ViewKeys.DS_DATA_DISPLAY_VALUE_MAP
import com.garmin.welnonix.app.constants.ViewKeys.DS_LABEL_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.END
import com.garmin.welnonix.app.constants.ViewKeys.START
import com.garmin.welnonix.app.constants.ViewKeys.STEP
import com.garmin.welnonix.app.constants.ViewKeys.VALUE
import com.garmin.welnonix.app.constants.ViewKeys.VALUES
import com.garmin.welnonix.app.constants.ViewKeys.VALUES_AFTER
import com.garmin.welnonix.app.constants.ViewKeys.VALUES_BEFORE
import com.garmin.welnonix.app.constants.ViewKeys.VALUE_ID
import com.garmin.androiddynamicsettings.app.constants.ViewValues.LABEL
import com.garmin.androiddynamicsettings.app.constants.ViewValues.LIST
import com.garmin.androiddynamicsettings.app.constants.ViewValues.RANGE

class NumberPickerTransform(
    context: Context,
) : SettingsTransform(context) {
    override val logger = SettingsLogger("NumberPickerTransform")

    @Suppress("UNCHECKED_CAST")
    override fun getDisplayValue(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
    ): String = getViewValue(settingsViewModel, viewAttributeMap).let {
        // The stored value is formatted first, but special entries are compared against the raw
        // stored text, not the formatted one.
        UnitConversions.formatNumberString(it).run {
            logger.info("Number picker data value $this")

            var result = this

            settingsViewModel.getPickerComponent(viewAttributeMap).let { picker ->
                var valuesBefore = emptyList<Map<*, *>>()
                var valuesAfter = emptyList<Map<*, *>>()
                if (picker.containsKey(RANGE.key)) {
                    (picker[RANGE.key] as? MutableMap<*, *>)?.let { range ->
                        valuesBefore = (range[VALUES_BEFORE.key] as? List<Map<*, *>>) ?: emptyList()
                        valuesAfter = (range[VALUES_AFTER.key] as? List<Map<*, *>>) ?: emptyList()
                    }
                }

                // A later match overrides an earlier one, so an entry in valuesAfter wins over one
                // in valuesBefore that has the same value.
                for (value in valuesBefore) {
                    if (it == value[VALUE.key].toString()) {
                        result = value[DISPLAY.key].toString()
                    }
                }

                for (value in valuesAfter) {
                    if (it == value[VALUE.key].toString()) {
                        result = value[DISPLAY.key].toString()
                    }
                }

                // An empty result is shown as "--" with no label. The label is added only when
                // LABEL is a map, and a label without a String DISPLAY gives an empty unit.
                if (result.isNotEmpty()) {
                    if (picker.containsKey(LABEL.key)) {
                        (picker[LABEL.key] as? MutableMap<*, *>)?.let { label ->
                            ((label[DISPLAY.key] as? String)?.let { resString ->
                                StringUtil2.resolveString(context, resString)
                            } ?: "").let { unit ->
                                result = context.getString(StringIds.value_with_unit_string, result, unit)
                            }
                        }
                    }
                } else {
                    result = "--"
                }
            }

            result
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        dependencyId: Int,
    ): HashMap<String, Any> {
        val pickerDisplayMap = settingsViewModel.getPickerComponent(viewAttributeMap)
        val dataModelViewMap = HashMap<String, Any>()

        var range = mutableMapOf<String, Any>()
        var valuesBefore: List<Map<*, *>>? = emptyList()
        var valuesAfter: List<Map<*, *>>? = emptyList()
        if (pickerDisplayMap.containsKey(RANGE.key)) {
            (pickerDisplayMap[RANGE.key] as? MutableMap<String, Any>)?.let {
                range = it
                valuesBefore = range[VALUES_BEFORE.key] as? List<Map<*, *>>
                valuesAfter = range[VALUES_AFTER.key] as? List<Map<*, *>>
            }
        }

        var displayValue: List<Map<*, *>>? = emptyList()
        if (pickerDisplayMap.containsKey(LIST.key)) {
            // A LIST with no VALUES list leaves displayValue null, which skips that source below.
            displayValue = (pickerDisplayMap[LIST.key] as? MutableMap<*, *>)?.get(VALUES.key) as? List<Map<*, *>>
        }

        if (pickerDisplayMap.containsKey(LABEL.key)) {
            (pickerDisplayMap[LABEL.key] as? HashMap<String, Any>)?.let { labelValue ->
                labelValue[DISPLAY.key]?.let {
                    dataModelViewMap[DS_LABEL_VALUE.key] = it
                }
            }
        }

        // LinkedHashMap keeps insertion order, so entries appear in the order before, range,
        // after, list. A later entry with the same display text replaces the earlier value but
        // keeps the earlier position.
        val dataDisplayValueMap = LinkedHashMap<String, String?>()

        valuesBefore?.let { values ->
            for (item in values) {
                (item[DISPLAY.key] as String?)?.let { display ->
                    dataDisplayValueMap[getLocalizedString(display)] = item[VALUE.key]?.toString()
                }
            }
        }

        // These are hard casts, so a non-Int bound throws ClassCastException. A missing bound, or
        // no RANGE at all, skips the numeric run.
        val start = range[START.key] as Int?
        val end = range[END.key] as Int?
        val step = range[STEP.key] as Int?

        if (start != null && end != null && step != null) {
            // For example, start 1, end 10 and step 3 give 1, 4, 7 and 10, each mapped to its own
            // text.
            val range = start..end step step
            for (item in range) {
                item.toString().let {
                    dataDisplayValueMap[it] = it
                }
            }
        }

        valuesAfter?.let { values ->
            for (item in values) {
                (item[DISPLAY.key] as String?)?.let { display ->
                    dataDisplayValueMap[getLocalizedString(display)] = item[VALUE.key]?.toString()
                }
            }
        }

        // LIST displays are used as given, while the before and after displays go through
        // getLocalizedString.
        displayValue?.let { values ->
            for (item in values) {
                (item[DISPLAY.key] as String?)?.let {
                    dataDisplayValueMap[it] = item[VALUE.key]?.toString()
                }
            }
        }

        if (dataDisplayValueMap.isNotEmpty()) {
            dataModelViewMap[DS_DATA_DISPLAY_VALUE_MAP.key] = dataDisplayValueMap
        }

        var dataValue = ""
        getViewValue(settingsViewModel, viewAttributeMap).let {
            if (it.isNotEmpty()) {
                dataValue = it
            }
        }

        // A positive integer is stored in its normalized form; for example, "05" becomes "5" if
        // toIntSafe reads it as 5. A value that toIntSafe maps to zero or below is kept as the raw
        // string, so it can still match a special entry's value.
        if (dataValue.isNotEmpty()) {
            UnitConversions.toIntSafe(dataValue).let {
                if (it > 0) {
                    dataModelViewMap[DS_SELECTED_VALUE.key] = it.toString()
                } else {
                    dataModelViewMap[DS_SELECTED_VALUE.key] = dataValue
                }
            }
        }

        return dataModelViewMap
    }

    override fun setValueInDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        value: Any?,
    ) {
        // The picked value is written as its toString text under the view's VALUE_ID.
        settingsViewModel.updateValueAndNotify(viewAttributeMap[VALUE_ID.key].toString(), value.toString())
    }
}
