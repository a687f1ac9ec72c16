/*
 * Displays, configures and stores a height setting whose unit system is read from the data entry
 * named by the first dependency's VALUE_ID. getDisplayValue renders the stored value as
 * centimetres, or through formatHeight for the US and UK statute systems. getMetaDataFromDataModel
 * supplies picker bounds, a selected value and a label for one of two picker columns.
 * setValueInDataModel turns the picked numbers back into one stored string, which stays in
 * centimetres because statute picks are converted with formatCentimeters. Every method looks the
 * unit system up again on each call, so a change to it takes effect on the next call.
 */
package app.settings.transform

import android.content.Context
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class HeightPickerTransform2(context: Context) : SettingsTransform(context) {

    override val logger = SettingsLogger("HeightPickerTransform", LoggingGroup.HEIGHT.tag)
    override fun getDisplayValue(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>
    ): String {
        val dependingValues = settingsViewModel.getDependencies(viewAttributeMap)
        val dataValue = getViewValue(settingsViewModel, viewAttributeMap)
        // Unit-aware formatting happens only when there is a stored value and a dependency list;
        // otherwise the fallback at the end formats the raw value.
        if (dataValue.isNotEmpty() && dependingValues != null) {
            // Only the first dependency is consulted, and its VALUE_ID names the data entry that
            // holds the unit-system key.
            dependingValues.firstOrNull()?.let {
                val metric = getDataValueFromDataModel(
                    settingsViewModel,
                    it[ViewKeys.VALUE_ID.key].toString()
                )
                logger.info("Height Picker data value $dataValue & metric $metric")
                when (metric) {
                    ViewValues.METRIC.key -> {
                        // Metric: the stored value goes through toIntSafe and gets the " cm"
                        // suffix.
                        return "${UnitConversions.toIntSafe(dataValue)} cm"
                    }
                    ViewValues.STATUTE_US.key, ViewValues.STATUTE_UK.key -> {
                        return UnitConversions.formatNumberString(
                            UnitConversions.formatHeight(context, dataValue.toDouble())
                        )
                    }
                    else -> {
                        // An unknown unit system is only logged and then falls through to the
                        // plain formatting below.
                        logger.logException("Metric not found $metric")
                    }
                }
            }
        }
        // Fallback for no stored value, no dependencies or an unknown system: formatNumberString
        // of the raw value, or "--" when that comes out empty.
        return UnitConversions.formatNumberString(dataValue)
            .let { if (it.isEmpty()) "--" else it }
    }

    /**
     * metaDataKey selects the picker column. Key 1 is the main column in centimetres or feet, and
     * key 2 is the inches column, which only the statute systems fill. Any other key, no
     * dependency or an unknown system yields an empty map.
     */
    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        metaDataKey: Int
    ): HashMap<String, Any> {
        val dataValue = getViewValue(settingsViewModel, viewAttributeMap)
        val dependingValues = settingsViewModel.getDependencies(viewAttributeMap)
        val metaData = HashMap<String, Any>()
        dependingValues?.firstOrNull()?.let {
            val valueKey = it[ViewKeys.VALUE_ID.key].toString()
            val metric = getDataValueFromDataModel(settingsViewModel, valueKey)
            logger.info("Height Picker meta data for metric $metric")
            when (metaDataKey) {
                1 -> {
                    when (metric) {
                        ViewValues.METRIC.key -> {
                            // Metric bounds are 30 to 254, and the stored value is preselected
                            // only when one exists.
                            metaData[ViewKeys.DS_MINIMUM_VALUE.key] = 30
                            metaData[ViewKeys.DS_MAXIMUM_VALUE.key] = 254
                            if (dataValue.isNotEmpty()) {
                                metaData[ViewKeys.DS_SELECTED_VALUE.key] =
                                    UnitConversions.toIntSafe(dataValue)
                            }
                            metaData[ViewKeys.DS_LABEL_VALUE.key] = getLocalizedString(StringIds.centimeters_label)
                        }
                        ViewValues.STATUTE_US.key, ViewValues.STATUTE_UK.key -> {
                            metaData[ViewKeys.DS_MINIMUM_VALUE.key] = 1
                            metaData[ViewKeys.DS_MAXIMUM_VALUE.key] = 8
                            if (dataValue.isNotEmpty()) {
                                // Statute bounds are 1 to 8; formatFeet turns the stored
                                // centimetre value into a feet figure, which is truncated to Int
                                // for the selection.
                                metaData[ViewKeys.DS_SELECTED_VALUE.key] =
                                    UnitConversions.formatFeet(dataValue.toDouble()).toInt()
                            }
                            metaData[ViewKeys.DS_LABEL_VALUE.key] = getLocalizedString(StringIds.feet_label)
                        }
                    }
                }

                2 -> {
                    // This column reads the unit system straight through getDataValue instead of
                    // getDataValueFromDataModel, and only when VALUE_ID is a String.
                    val valueKeyTwo = it[ViewKeys.VALUE_ID.key]
                    if (valueKeyTwo is String) {
                        val metricTwo = settingsViewModel.getDataValue(valueKeyTwo)
                        if (metricTwo != null && (metricTwo == ViewValues.METRIC.key)) {
                            // Metric has no second column, so the empty map is returned.
                            return metaData
                        } else if (metricTwo != null && (metricTwo == ViewValues.STATUTE_US.key || metricTwo == ViewValues.STATUTE_UK.key)) {
                            // DS_MAXIMUM_VALUE_FOR_DEPENDENCY holds a separate bound of 4 next to
                            // the 0 to 11 inches range.
                            metaData[ViewKeys.DS_MINIMUM_VALUE.key] = 0
                            metaData[ViewKeys.DS_MAXIMUM_VALUE.key] = 11
                            metaData[ViewKeys.DS_MAXIMUM_VALUE_FOR_DEPENDENCY.key] = 4
                            if (dataValue.isNotEmpty()) {
                                metaData[ViewKeys.DS_SELECTED_VALUE.key] =
                                    UnitConversions.formatInches(dataValue.toDouble()).toInt()
                            }
                            metaData[ViewKeys.DS_LABEL_VALUE.key] = getLocalizedString(StringIds.inches_label)
                        }
                    }
                }
            }
        }

        return metaData
    }

    override fun setValueInDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        newValue: Any?
    ) {
        // newValue is read as a list: index 0 alone for metric, and indices 0 and 1 as feet and
        // inches for the statute systems. A value that is not a List leaves the data model
        // untouched.
        val intValues = newValue as? List<Number>
        intValues?.let {
            val dependingValues = settingsViewModel.getDependencies(viewAttributeMap)
            if (it.isNotEmpty()) {
                // The default is the first number truncated to Int, which is kept when there is no
                // dependency or the unit system is unknown.
                var dataValueString = intValues[0].toInt().toString()
                dependingValues?.firstOrNull()?.let {
                    val metric = getDataValueFromDataModel(
                        settingsViewModel,
                        it[ViewKeys.VALUE_ID.key].toString()
                    )
                    when (metric) {
                        ViewValues.METRIC.key -> {
                            logger.info("Height Picker data value ${intValues[0].toInt()} & metric $metric")
                            dataValueString = intValues[0].toInt().toString()
                        }

                        ViewValues.STATUTE_US.key, ViewValues.STATUTE_UK.key -> {
                            // The conversion back to centimetres keeps the stored unit the same
                            // whichever system the picker shows.
                            dataValueString =
                                UnitConversions.formatCentimeters(
                                    intValues[0].toInt(),
                                    intValues[1].toInt()
                                )
                            logger.info("Height Picker data value $dataValueString & metric $metric")
                        }
                        else -> {
                            logger.logException("No metric $metric found")
                        }
                    }

                }

                // The result is written under this view's VALUE_ID, and listeners are notified.
                settingsViewModel.updateValueAndNotify(
                    viewAttributeMap[ViewKeys.VALUE_ID.key].toString(), dataValueString
                )
            } else {
                // An empty list clears the stored value to an empty string, which getDisplayValue
                // then renders through its fallback path.
                settingsViewModel.updateValueAndNotify(
                    viewAttributeMap[ViewKeys.VALUE_ID.key].toString(), ""
                )
            }
        }
    }
}
