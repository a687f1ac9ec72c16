/*
 * Links a birth-date picker to a stored date string. It formats the stored value for display,
 * gives the picker an allowed range and a starting date, and writes a picked day, month and year
 * back as a date string. The range depends on the default locale and is computed from the current
 * time on every call.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.DateUtil
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys.DS_MAXIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_MINIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.VALUE_ID
import org.joda.time.DateTime
import java.util.Locale

class BirthDatePickerTransform(context: Context) : SettingsTransform(context) {
    override val logger = SettingsLogger("BirthDatePickerTransform")

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {

        val dataModelValue = getDataModelValue(settingsViewModel, viewAttributeMap)
        logger.info("DTO date value $dataModelValue")

        val displayDate = DateUtil.convertToDisplayDate(dataModelValue)
        return displayDate ?: "--"
    }

    override fun getMetaDataFromDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, total: Int): HashMap<String,Any> {
        val dataModelValue = getDataModelValue(settingsViewModel, viewAttributeMap)
        logger.info("getMetaDataFromDataModel: selected value for date picker: $dataModelValue")
        //Hard coded values
        val minDate = DateTime().minusYears(100)
        // Minimum age is 13 in the US locale, 16 elsewhere
        val maxDate = if (Locale.US == Locale.getDefault()) DateTime().minusYears(13) else DateTime().minusYears(16)

        // An empty or unparseable stored date starts the picker at the latest allowed date, which
        // is the youngest permitted age.
        val date = DateUtil.parseDateTime(dataModelValue) ?: maxDate

        return hashMapOf(
                DS_MINIMUM_VALUE.key to minDate,
                DS_MAXIMUM_VALUE.key to maxDate,
                DS_SELECTED_VALUE.key to date
        )
    }

    override fun setValueInDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, displayValue: Any?) {
        (displayValue as? Array<Int>)?.let {
            // The picker array holds day, month and year in that order, while formatDate takes the
            // year first. An array of two or fewer items stores an empty string, and a value that
            // is not an array writes nothing.
            val dtoValue = if (it.size > 2) {
                val day = it[0]
                val month = it[1]
                val year = it[2]
                DateUtil.formatDate(year, month, day)
            } else {
                logger.info("Display date value empty")
                ""
            }

            settingsViewModel.updateValueAndNotify(viewAttributeMap[VALUE_ID.key] as String, dtoValue)
        }
    }
}
