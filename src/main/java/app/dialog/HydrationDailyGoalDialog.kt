/*
 * Configures NumberInputDialog for a daily hydration goal: whole numbers from 1 to 5000 with a
 * default of 500, a visible unit label and a fixed title.
 */
package app.dialog

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.res.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class HydrationDailyGoalDialog(
    context: Context,
    transform: SettingsTransform,
    settingsViewModel: SettingsViewModel2,
    attributeMap: Map<String, Any?>
) : NumberInputDialog(context, transform, settingsViewModel, attributeMap) {

    override val logger = SettingsLogger("HydrationDailyGoalDialog", LoggingGroup.HYDRATION.tag)

    /**
     * Fetched once when the object is built, so getUnitText reads this snapshot rather than the
     * live model.
     */
    private val metadata: HashMap<String, Any>? =
        transform.getMetaDataFromDataModel(settingsViewModel, attributeMap)

    override val minValue: Int = 1

    override val maxValue: Int = 5000

    override val defaultValue: Int = 500

    override val isUnitVisible: Boolean = true

    override fun getUnitText(): String {
        val unit = metadata?.get(ViewKeys.DS_SELECTED_UNIT.key)
        // Missing metadata or a missing unit entry gives an empty label.
        return unit?.toString() ?: ""
    }

    /**
     * Passes the bounds widened by one, so the format arguments are 0 and 5001; the text is
     * rebuilt on each read.
     */
    override val errorMessage: CharSequence get() {
        return String.format(
            context.getString(R.string.popup_error_message_format),
            context.getString(R.string.popup_error_value_name),
            (minValue - 1).toString(),
            (maxValue + 1).toString()
        )
    }

    override fun updateTitle() {
        titleTextView.text = context.getString(R.string.hydration_daily_goal_title)
    }
}
