/*
 * Configures the shared number-entry dialog for a custom stride step count. It accepts whole
 * numbers from 0 to 99999 and has a fixed title. Its use-default button is hidden until a caller
 * sets defaultButtonShown to true.
 */
package app.dialog

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.res.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform

class CustomStrideStepsDialog(context: Context,
                              transform: SettingsTransform,
                              settingsViewModel: SettingsViewModel2,
                              attributeMap: Map<String, Any?>
): NumberInputDialog(context, transform, settingsViewModel, attributeMap) {
    override val logger = SettingsLogger("CustomStrideStepsDialog")

    override val minValue: Int
        get() = 0

    override val maxValue: Int
        get() = 99999

    /**
     * Only the upper limit goes into this message, and it is not widened, so it receives 99999. No
     * lower bound is mentioned because 0 is allowed.
     */
    override val errorMessage: CharSequence
        get() = String.format(
            context.getString(R.string.popup_error_message_with_only_upper_limit),
            context.getString(R.string.stride_steps),
            maxValue.toString()
        )

    var defaultButtonShown = false
    override val isDefaultButtonVisible: Boolean
        get() = defaultButtonShown

    override fun updateTitle() {
        titleTextView.text = context.getString(R.string.custom_stride_steps_title)
    }
}
