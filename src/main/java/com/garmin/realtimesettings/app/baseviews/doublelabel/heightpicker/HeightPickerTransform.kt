/*
 * Builds the height pickers' ranges, selected values and labels from a height in centimetres, and
 * turns the pickers' chosen values back into centimetres. getMetaDataFromDataModel answers for one
 * picker id at a time and picks metric or feet-and-inches from the row's unit.
 * postDataValueFromDisplay converts the chosen values and hands the result to the view model,
 * which notifies its observers. Both methods read the row's options from the view model and return
 * early when there are none.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.heightpicker

import android.content.Context
import androidx.fragment.app.Fragment
import app.dsl.helpers.UnitConversions
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewType
import kotlin.math.roundToInt

/**
 * A height row's pickers, as the dynamic settings' height transform shows one height: the value
 * counts centimetres and the row's unit names the system it is shown in, metric as centimetres
 * (30 to 254) in the first picker, any other as feet (1 to 8) and inches (0 to 11, at most 4 at
 * 8 feet). Picker 1 is the first, 2 the inches picker.
 */
open class HeightPickerTransform(context: Context) : Transform(context) {

    /**
     * The unit is compared without regard to case, and any unit other than metric is shown as feet
     * and inches.
     */
    private fun isMetric(options: HeightPickerOptions) =
        options.measurementUnit.equals(ViewValues.METRIC.key, ignoreCase = true)

    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        viewId: Int
    ): HashMap<String, Any>? {
        val options = settingsViewModel.getHeightPickerOptions(viewAttributeMap) ?: return null
        // A negative height counts as no value, so no selected value is put in the map and the
        // picker keeps its own default.
        val hasValue = options.heightValue >= 0
        val height = UnitConversions.toHeight(options.heightValue.toDouble())
        val metaData = HashMap<String, Any>()
        when {
            viewId == 1 && isMetric(options) -> {
                metaData[ViewKeys.RTS_MINIMUM_VALUE.key] = 30
                metaData[ViewKeys.RTS_MAXIMUM_VALUE.key] = 254
                if (hasValue) metaData[ViewKeys.RTS_SELECTED_VALUE.key] = options.heightValue
                metaData[ViewKeys.RTS_LABEL_VALUE.key] = context.getString(R.string.centimeters_label)
            }
            viewId == 1 -> {
                metaData[ViewKeys.RTS_MINIMUM_VALUE.key] = 1
                metaData[ViewKeys.RTS_MAXIMUM_VALUE.key] = 8
                if (hasValue) metaData[ViewKeys.RTS_SELECTED_VALUE.key] = height.feet
                metaData[ViewKeys.RTS_LABEL_VALUE.key] = context.getString(R.string.feet_label)
            }
            viewId == 2 && !isMetric(options) -> {
                metaData[ViewKeys.RTS_MINIMUM_VALUE.key] = 0
                metaData[ViewKeys.RTS_MAXIMUM_VALUE.key] = 11
                metaData[ViewKeys.RTS_MAXIMUM_VALUE_FOR_DEPENDENCY.key] = 4
                if (hasValue) metaData[ViewKeys.RTS_SELECTED_VALUE.key] = height.inches
                metaData[ViewKeys.RTS_LABEL_VALUE.key] = context.getString(R.string.inches_label)
            }
        }
        // For an id that no branch matches, such as picker 2 in metric, the map comes back empty
        // rather than null.
        return metaData
    }

    /** [displayValue] holds the pickers' values, the first picker's first. */
    override fun postDataValueFromDisplay(
        fragment: Fragment?,
        settingsViewModel: SettingsViewModel,
        viewAttributeMap: Map<String, Any?>,
        displayValue: Any?
    ) {
        val rowId = settingsViewModel.getRowID(viewAttributeMap) ?: return
        val options = settingsViewModel.getHeightPickerOptions(viewAttributeMap) ?: return
        // Only Int entries are kept, and a display value that is not an array ends the call.
        val values = (displayValue as? Array<*>)?.filterIsInstance<Int>() ?: return
        if (values.isEmpty()) return
        // With one value, it is taken as centimetres even in feet and inches. Worked example: 5 ft
        // 10 in gives (5*12+10)*2.54 = 177.8, which rounds to 178 cm.
        val centimetres = if (isMetric(options) || values.size < 2) {
            values[0]
        } else {
            ((values[0] * 12 + values[1]) * 2.54).roundToInt()
        }
        // The stored value keeps the row's own unit string next to the centimetres.
        settingsViewModel.updateAndNotifyObservers(
            context,
            ViewType.HEIGHT_PICKER,
            rowId,
            HeightValue(centimetres, options.measurementUnit)
        )
    }
}
