/*
 * Configures the shared number-entry dialog for a floors-climbed goal. It accepts whole numbers
 * from 1 to 999, and 10 is the value the use-default button fills in. Its logging is tagged with
 * the floors-climbed group.
 */
package app.dialog

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.res.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class FloorsClimbedGoalsDialog(
    context: Context,
    transform: SettingsTransform,
    settingsViewModel: SettingsViewModel2,
    attributeMap: Map<String, Any?>
) : NumberInputDialog(context, transform, settingsViewModel, attributeMap) {
    override val logger = SettingsLogger("FloorsClimbedGoalsDialog", LoggingGroup.FLOORS_CLIMBED.tag)

    override val minValue: Int
        get() = 1

    override val maxValue: Int
        get() = 999

    override val defaultValue: Int
        get() = 10

    /**
     * The bounds are widened by one for the message, so this range reports 0 and 1000.
     */
    override val errorMessage: CharSequence
        get() = String.format(context.getString(R.string.range_popup_error_message_format), context.getString(R.string.floors_climbed),
            (minValue - 1).toString(), (maxValue + 1).toString() )

    override fun updateTitle() {
        titleTextView.text = context.getString(R.string.floors_climbed_goal_title)
    }
}
