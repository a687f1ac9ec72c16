/*
 * Shows and edits a vigorous intensity zone number whose lower bound follows a moderate zone value
 * stored in another setting. The display falls back to the auto label when the dependent view is
 * disabled, and to zone 4 when the stored value is zero or below. The picker metadata lists only
 * zones above the moderate zone, up to 5, and the picked value is written back unchanged as a
 * string.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys.DS_MAXIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_MINIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_POSSIBLE_VALUES
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.VALUE_ID

class VigorousIntensityZoneTransform(context: Context) : SettingsTransform(context) {

    override val logger = SettingsLogger("VigorousIntensityZoneTransform")

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        if (!settingsViewModel.isDependentViewEnabled(viewAttributeMap)) {
            return context.getString(StringIds.lbl_auto_abbreviation)
        }
        val intensityZone = try {
            val value = UnitConversions.toIntSafe(getDataModelValue(settingsViewModel, viewAttributeMap))
            // A stored value of zero or below shows as zone 4, the same default used for the
            // picker's selected value.
            if (value <= 0) 4 else value
        } catch (nfe: NumberFormatException) {
            logger.logException("Error finding data for display", nfe)
            return "--"
        }
        val displayValue = context.getString(StringIds.lbl_zone_value, intensityZone.toString())
        logger.info("getDisplayFromDataModel: returning $displayValue")
        return displayValue
    }

    override fun getMetaDataFromDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, total: Int): HashMap<String,Any> {
        val selectedZone = UnitConversions.toIntSafe(getDataModelValue(settingsViewModel, viewAttributeMap)).let {
            if (it <= 0) 4 else it
        }
        var min = 3
        val max = 5
        // Only the first dependency is read, and it is treated as the moderate zone. A value of
        // zero or below keeps the default min of 3.
        settingsViewModel.getDependencies(viewAttributeMap)?.firstOrNull()?.let { dependency ->
            val moderateZone = UnitConversions.toIntSafe(getDataModelValue(settingsViewModel, dependency))
            logger.info("Found value of moderate zone: $moderateZone")
            if (moderateZone > 0) min = moderateZone
        } ?: run {
            logger.warning("Could not find dependencies for the transform, setting to default: $min")
        }
        //Need to add 1 to make sure that the range is not focused on the moderate intensity zone
        min+=1

        // This local total hides the total parameter, which this method does not read. With a
        // moderate zone of 2, min becomes 3 and total is 3, giving labels for zones 3, 4 and 5.
        // With the default min, it becomes 4 and total is 2, giving zones 4 and 5.
        val total = max - min + 1 // range widget can have a max range of only 5
        val displayValues = arrayOfNulls<String>(total)
        //Set zone values with final zone values
        for (zone in 0..<total) {
            displayValues[zone] = context.getString(StringIds.lbl_zone_value, (zone + min).toString())
        }
        return hashMapOf(
                DS_POSSIBLE_VALUES.key to displayValues,
                DS_SELECTED_VALUE.key to selectedZone,
                DS_MINIMUM_VALUE.key to min,
                DS_MAXIMUM_VALUE.key to max
        )
    }

    override fun setValueInDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, displayValue: Any?) {
        logger.info("postDataValueFromDisplay: Received displayValue(zone) [$displayValue]")
        settingsViewModel.updateValueAndNotify(viewAttributeMap[VALUE_ID.key].toString(), displayValue.toString())
    }
}
