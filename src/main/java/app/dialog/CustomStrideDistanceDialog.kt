/*
 * Configures the shared number-entry dialog for a custom stride distance. It accepts whole numbers
 * from 1 to 99999 and has a fixed title. Its use-default button stays hidden unless a caller sets
 * defaultButtonShown to true.
 */
package app.dialog

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.res.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform

class CustomStrideDistanceDialog(
    context: Context,
    transform: SettingsTransform,
    settingsViewModel: SettingsViewModel2,
    attributeMap: Map<String, Any?>
) : NumberInputDialog(context, transform, settingsViewModel, attributeMap) {
    override val logger = SettingsLogger("CustomStrideDistanceDialog")

    override val minValue: Int
        get() = 1

    override val maxValue: Int
        get() = 99999

    /**
     * The bounds are widened by one before formatting, so for this range the message receives 0
     * and 100000.
     */
    override val errorMessage: CharSequence
        get() = String.format(
            context.getString(R.string.range_popup_error_message_format),
            context.getString(R.string.stride_distance),
            (minValue - 1).toString(),
            (maxValue + 1).toString()
        )

    var defaultButtonShown = false
    override val isDefaultButtonVisible: Boolean
        get() = defaultButtonShown

    override fun updateTitle() {
        titleTextView.text = context.getString(R.string.custom_stride_distance_title)
    }
}
