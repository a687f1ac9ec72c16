/*
 * Configures NumberInputDialog for a steps goal by supplying bounds of 1 to 99999, a default of
 * 7000, a logger, an error text and a title.
 */
package app.dialog

import android.content.Context
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class StepsGoalDialog(
    context: Context,
    transform: SettingsTransform,
    settingsViewModel: SettingsViewModel2,
    attributeMap: Map<String, Any?>
) : NumberInputDialog(context, transform, settingsViewModel, attributeMap) {

    private val logger7 = SettingsLogger("StepsGoalDialog", LoggingGroup.FLOORS_CLIMBED.tag)

    override val logger: SettingsLogger get() {
        return logger7
    }

    override val minValue: Int get() {
        return 1
    }

    override val maxValue: Int get() {
        return 99999
    }

    override val defaultValue: Int get() {
        return 7000
    }

    /**
     * Fills the format with the label and the numbers just outside the allowed range, here 0 and
     * 100000.
     */
    override val errorMessage: CharSequence get() {
        return String.format(
            context.getString(StringIds.error_message_format),
            context.getString(StringIds.steps_goal_label), (minValue - 1).toString(), (maxValue + 1).toString())
    }

    override fun updateTitle() {
        titleTextView.text = context.getString(StringIds.steps_goal_title)
    }


}
