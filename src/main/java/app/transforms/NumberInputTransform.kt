/*
 * Base transform for number inputs. It reads the view's raw value through getViewValue, passes it
 * through UnitConversions.formatNumberString for display and metadata, and writes a formatted
 * value back under the view's value id, with notification.
 */
package app.transforms

import android.content.Context
import com.garmin.welnonix.app.constants.ViewKeys
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import app.settings.viewmodel.SettingsViewModel2

abstract class NumberInputTransform(context: Context) : SettingsTransform(context) {

    val numberInputLogger = SettingsLogger("BaseNumberInputTransform")

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        val dataValue = getViewValue(settingsViewModel, viewAttributeMap)
        logger.info("getDisplayFromDataModel: $dataValue")

        // An empty value shows the placeholder "--" instead of going through formatNumberString.
        return if (dataValue.isNotEmpty()) UnitConversions.formatNumberString(dataValue) else "--"
    }

    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        index: Int
    ): HashMap<String, Any> {
        val value = getViewValue(settingsViewModel, viewAttributeMap)
        return hashMapOf<String, Any>().apply {
            // When the value is empty, the map stays empty, so callers find no selected-value key
            // instead of a placeholder.
            if (value.isNotEmpty()) {
                put(ViewKeys.DS_SELECTED_VALUE.key, UnitConversions.formatNumberString(value))
            }
        }
    }

    override fun setValueInDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, value: Any?) {
        val updated = UnitConversions.formatNumberString(value.toString())
        // The attribute map must hold VALUE_ID as a String; this unchecked cast throws if the key
        // is missing or holds another type.
        val valueKey = viewAttributeMap[ViewKeys.VALUE_ID.key] as String
        settingsViewModel.updateValueAndNotify(valueKey, updated)
    }
}
