/*
 * Configures NumberInputDialog for an intensity-minutes goal: whole numbers from 150 to 10080, a
 * default of 150 with its default button shown, and a fixed title.
 */
package app.dialog

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.res.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class IntensityMinutesGoalDialog(
    context: Context,
    transform: SettingsTransform,
    settingsViewModel: SettingsViewModel2,
    attributeMap: Map<String, Any?>
) : NumberInputDialog(context, transform, settingsViewModel, attributeMap) {

    override val logger = SettingsLogger("IntensityMinutesGoalDialog", LoggingGroup.INTENSITY_MINUTES.tag)

    override val minValue: Int = 150

    override val maxValue: Int = 10080

    override val defaultValue: Int = 150

    override val isDefaultButtonVisible: Boolean = true

    /**
     * The format arguments are the bounds widened by one, 149 and 10081, and the text is
     * recomputed each time this getter is read.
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
        titleTextView.text = context.getString(R.string.intensity_minutes_goal_title)
    }
}
