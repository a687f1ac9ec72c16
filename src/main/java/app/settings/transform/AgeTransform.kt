/*
 * Turns a stored birth date into an age in whole years for display, or "--" when the stored value
 * is empty or cannot be parsed.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.DateUtil
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import org.joda.time.DateTime
import org.joda.time.Years

class AgeTransform(context: Context) : SettingsTransform(context) {
    override val logger = SettingsLogger("AgeTransform")

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
            val dataModelValue = getDataModelValue(settingsViewModel, viewAttributeMap)
            logger.info("DTO age value $dataModelValue")
            return if (dataModelValue.isNotEmpty()) {
                val dateOfBirth = DateUtil.parseDateTime(dataModelValue) ?: return "--"
                val todaysDate = DateTime()

                // yearsBetween counts only completed years, so a birth date one day short of 30
                // years ago gives 29.
                val age = Years.yearsBetween(dateOfBirth, todaysDate)
                age.years.toString()
            } else "--"
    }
}
