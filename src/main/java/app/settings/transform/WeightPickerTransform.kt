/*
 * Converts a weight stored in grams into a labelled display value and into two picker wheels, then
 * back again. One wheel holds the whole part and the other a single decimal digit. The unit comes
 * from the first dependency's stored value: metric uses kilograms, while statute US and UK use
 * pounds. getMetaDataFromDataModel is called once per wheel, with total 1 or 2 saying which wheel
 * it builds. setValueInDataModel receives both wheel values as a list and converts them to grams.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys.DS_LABEL_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_MAXIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_MINIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.VALUE_ID
import com.garmin.androiddynamicsettings.app.constants.ViewValues
import com.garmin.androiddynamicsettings.app.util.LoggingGroup
import kotlin.math.roundToInt

class WeightPickerTransform(context: Context) : SettingsTransform(context) {
    override val logger = SettingsLogger("WeightPickerTransform", LoggingGroup.WEIGHT.tag)

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        val dependencies = settingsViewModel.getDependencies(viewAttributeMap)
        val weightInGrams = getDataModelValue(settingsViewModel, viewAttributeMap)
        logger.info("Weight data value $weightInGrams")
        // Both a dependency list and a stored weight are needed; otherwise "--" is returned.
        return if (dependencies != null && weightInGrams.isNotEmpty()) {
            //Get the first for measurement unit
            val measurementUnit = getDataValueFromDataModel(settingsViewModel, dependencies[0][VALUE_ID.key].toString())
            // An empty unit skips conversion and shows the gram value as a formatted number
            // without a label.
            if (measurementUnit.isNotEmpty()) {
                // Each branch pairs a unit label with the converted number, and
                // lbl_weight_value_unit then receives the number first and the label second. An
                // unknown unit gets an empty label.
                val weightInUnit: Pair<String, String> = when (measurementUnit) {
                    ViewValues.METRIC.key -> Pair(context.getString(StringIds.lbl_kg), UnitConversions.gramsToKilograms(weightInGrams.toDouble()))
                    ViewValues.STATUTE_US.key, ViewValues.STATUTE_UK.key ->
                        Pair(context.getString(StringIds.lbl_lbs), UnitConversions.kilogramsToPounds(weightInGrams.toDouble()))

                    else -> {
                        logger.warning("Unknown MeasurementUnit: $measurementUnit")
                        Pair("", UnitConversions.kilogramsToPounds(weightInGrams.toDouble()))
                    }
                }
                context.getString(StringIds.lbl_weight_value_unit, weightInUnit.second, weightInUnit.first)
            } else UnitConversions.formatNumberString(weightInGrams)
        } else "--"
    }

    override fun getMetaDataFromDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, total: Int): HashMap<String, Any> {
        val dependencies = settingsViewModel.getDependencies(viewAttributeMap)
        val value = getDataModelValue(settingsViewModel, viewAttributeMap)
        logger.info("Weight Meta Data $value")
        val metaDataMap = HashMap<String, Any>()
        // With no dependency list the map stays empty. A unit other than metric or statute, or a
        // total other than 1 or 2, also adds nothing.
        dependencies?.let {
            var weightFromDataModel = 0.0
            // An empty stored weight is treated as 0.0. On the whole-part wheel this leaves the
            // selected value unset, while the decimal wheel still sets one from 0.0.
            if(value.isNotEmpty()) weightFromDataModel = value.toDouble()
            when (total) {
                1 -> { //Integer part of weight
                    val measurementUnit = getDataValueFromDataModel(settingsViewModel, dependencies[0][VALUE_ID.key].toString())
                    when (measurementUnit) {
                        ViewValues.METRIC.key -> {
                            //ranges from 1 to 453 Kgs
                            metaDataMap[DS_MINIMUM_VALUE.key] = 1
                            metaDataMap[DS_MAXIMUM_VALUE.key] = 453
                            try {
                                // The converted value is truncated, not rounded, so 72.58 kg
                                // selects 72 on this wheel.
                                if(value.isNotEmpty()) metaDataMap[DS_SELECTED_VALUE.key] = UnitConversions.gramsToKilograms(weightFromDataModel).toDouble().toInt()
                            }catch(nfe : NumberFormatException){
                                logger.warning("Number format exception $weightFromDataModel")
                            }
                            // The whole-part wheel is labelled ".", while the decimal wheel
                            // carries the unit name.
                            metaDataMap[DS_LABEL_VALUE.key] = "."
                        }
                        ViewValues.STATUTE_US.key, ViewValues.STATUTE_UK.key -> {
                            //Ranges from 2 to 999 lbs
                            metaDataMap[DS_MINIMUM_VALUE.key] = 2
                            metaDataMap[DS_MAXIMUM_VALUE.key] = 999
                            try {
                                if(value.isNotEmpty()) metaDataMap[DS_SELECTED_VALUE.key] = UnitConversions.kilogramsToPounds(weightFromDataModel).toDouble().toInt()
                            }catch(nfe : NumberFormatException){
                                logger.warning("Number format exception $weightFromDataModel")
                            }
                            metaDataMap[DS_LABEL_VALUE.key] = "."
                        }
                    }
                }
                2 -> { //Decimal part of weight
                    val measurementUnit = getDataValueFromDataModel(settingsViewModel, dependencies[0][VALUE_ID.key].toString())
                    when (measurementUnit) {
                        ViewValues.METRIC.key -> {
                            // The decimal wheel offers one digit, 0 to 9, for either unit, which
                            // matches the single digit that setValueInDataModel reads back.
                            metaDataMap[DS_MINIMUM_VALUE.key] = 0
                            metaDataMap[DS_MAXIMUM_VALUE.key] = 9
                            try{
                                val weight = UnitConversions.gramsToKilograms(weightFromDataModel).toDouble()
                                // Taking the fraction as a BigDecimal and shifting it one place
                                // truncates to the first decimal digit: 72.58 gives 0.58, then
                                // 5.8, then 5.
                                metaDataMap[DS_SELECTED_VALUE.key] = weight.toBigDecimal().remainder(java.math.BigDecimal.ONE).movePointRight(1).toInt()
                            }catch(nfe : NumberFormatException){
                                logger.warning("Number format exception $weightFromDataModel")
                            }

                            metaDataMap[DS_LABEL_VALUE.key] = context.getString(StringIds.lbl_kg)
                        }
                        ViewValues.STATUTE_US.key, ViewValues.STATUTE_UK.key -> {
                            metaDataMap[DS_MINIMUM_VALUE.key] = 0
                            metaDataMap[DS_MAXIMUM_VALUE.key] = 9
                            try{
                                val weight = UnitConversions.kilogramsToPounds(weightFromDataModel).toDouble()
                                // The pounds digit is rounded rather than truncated: 154.32 gives
                                // 3.2 and selects 3, while 154.37 gives 3.7 and selects 4.
                                metaDataMap[DS_SELECTED_VALUE.key] = ((weight - weight.toInt()) * 10).roundToInt()
                            }catch(nfe : NumberFormatException){
                                logger.warning("Number format exception $weightFromDataModel")
                            }

                            metaDataMap[DS_LABEL_VALUE.key] = context.getString(StringIds.lbl_lbs)
                        }
                    }
                }
            }
        }
        return metaDataMap
    }

    /**
     * A display value that is not a List writes nothing.
     */
    override fun setValueInDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, displayValue: Any?) {
        (displayValue as? List<*>)?.let {

            val dependencies = settingsViewModel.getDependencies(viewAttributeMap)
            // An empty list clears the stored weight to an empty string.
            if (!it.isEmpty()) {
                // With no dependency list, or with only one wheel value, the whole part is stored
                // as is, with no conversion to grams.
                var newWeight = (it[0] as Number).toInt().toString()
                dependencies?.let { list ->
                    if (it.size > 1) {
                        // Two wheel values such as 72 and 5 become "72.5", which is then converted
                        // to grams using the unit from the first dependency. An unknown unit
                        // stores an empty string.
                        val fullDisplayValue = String.format("%d.%d", it[0], it[1])
                        logger.info("Weight display value $fullDisplayValue")
                        val kilograms = fullDisplayValue.toDouble()
                        val measurementUnit = getDataValueFromDataModel(settingsViewModel, list[0][VALUE_ID.key].toString())
                        val weightInGrams = when (measurementUnit) {
                            ViewValues.METRIC.key -> UnitConversions.toGramsString(kilograms)
                            ViewValues.STATUTE_US.key, ViewValues.STATUTE_UK.key -> UnitConversions.poundsToGrams(kilograms)
                            else -> {
                                logger.warning("Unknown MeasurementUnit: $measurementUnit")
                                ""
                            }
                        }
                        newWeight = weightInGrams
                    }
                }
                settingsViewModel.updateValueAndNotify(viewAttributeMap[VALUE_ID.key].toString(), newWeight)
            } else {
                logger.warning("Data object empty to save")
                settingsViewModel.updateValueAndNotify(viewAttributeMap[VALUE_ID.key].toString(), "")
            }
        }
    }
}
