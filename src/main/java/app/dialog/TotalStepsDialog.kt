/*
 * Configures the shared number-input dialog for a total-steps value. It fixes the accepted range
 * at 1 to 99999 and supplies its own logger, title and error text. It also ties the default
 * button's visibility to a private flag.
 */
package app.dialog

import android.content.Context
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform

@Suppress("unused")
class TotalStepsDialog(context: Context, transform: SettingsTransform,
                       settingsViewModel: SettingsViewModel2, attributeMap: Map<String, Any?>)
    : NumberInputDialog(context, transform, settingsViewModel, attributeMap) {

    /**
     * Starts false and is only read by isDefaultButtonVisible, so the default button stays hidden.
     */
    private var enabled = false

    private val logger8 = SettingsLogger("TotalStepsDialog")
    override val maxValue = 99999
    override val minValue = 1

    override val logger: SettingsLogger get() {
        return logger8
    }

    override val isDefaultButtonVisible get() = enabled

    /**
     * The bounds are widened by one on each side, so with 1 and 99999 the message is formatted
     * with 0 and 100000.
     */
    override val errorMessage: CharSequence get() {
        return String.format(context.getString(StringIds.popup_error_message_format), context.getString(StringIds.total_steps),
            (minValue - 1).toString(), (maxValue + 1).toString())
    }

    override fun updateTitle() {
        titleTextView.text = context.getString(StringIds.total_steps_title)
    }
}
