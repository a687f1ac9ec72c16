/*
 * Builds and shows a three-column hours, minutes and seconds picker dialog for a bottom-time
 * setting. show() inflates the layout, binds the views and then configures each column from
 * metadata that the transform returns for index 1, 2 or 3. bindViews must run before setupPickers,
 * because the lateinit fields are read there. On the positive button, the three current picker
 * values are written back through the transform as a single list in hours, minutes, seconds order.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.NumberPicker
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.style as DialogDefaults
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class TotalBottomTimeDialog(private val context: Context,
                            private var transform: SettingsTransform,
                            private var viewModel: SettingsViewModel2,
                            private var viewAttributes: Map<String, Any?>
) {
    /**
     * Tagged with the bottom-time logging group, so its messages are grouped with other
     * bottom-time logs.
     */
    private val logger = SettingsLogger("TotalBottomTimePicker", groupTag = LoggingGroup.BOTTOM_TIME.tag)

    private lateinit var hoursView: View
    private lateinit var hoursPicker: NumberPicker
    private lateinit var hoursLabel: StyledTextView

    private lateinit var minutesView: View
    private lateinit var minutesPicker: NumberPicker
    private lateinit var minutesLabel: StyledTextView

    private lateinit var secondsView: View
    private lateinit var secondsPicker: NumberPicker
    private lateinit var secondsLabel: StyledTextView

    /**
     * Creates and initializes the lateinit view variables
     */
    private fun bindViews(view: View) {

        // bottom-time-hours
        hoursView = view.findViewById(IdRes.hours_picker)
        // Each column layout reuses the same child ids, so the lookup is scoped to that column's
        // view and not to the whole dialog.
        hoursPicker = hoursView.findViewById(IdRes.single_number_picker_1)
        hoursLabel = hoursView.findViewById(IdRes.single_label_1)

        // bottom-time-minutes
        minutesView = view.findViewById(IdRes.minutes_picker)
        minutesPicker = minutesView.findViewById(IdRes.single_number_picker_1)
        minutesLabel = minutesView.findViewById(IdRes.single_label_1)

        // bottom-time-seconds
        secondsView = view.findViewById(IdRes.seconds_picker)
        secondsPicker = secondsView.findViewById(IdRes.single_number_picker_1)
        secondsLabel = secondsView.findViewById(IdRes.single_label_1)
    }

    private fun setupPickers() {
        // The index passed to the transform sets which metadata fills which column: 1 is hours, 2
        // is minutes, 3 is seconds.
        setupPicker(1, hoursPicker, hoursLabel)
        setupPicker(2, minutesPicker, minutesLabel)
        setupPicker(3, secondsPicker, secondsLabel)
    }

    private fun setupPicker(index: Int, picker: NumberPicker, label: StyledTextView) {
        // With null metadata the column keeps its inflated defaults and stays visible, and its
        // value is still sent on confirm.
        val metaData = transform.getMetaDataFromDataModel(viewModel, viewAttributes, index) ?: return

        // Minimum, maximum and label are all required; the selected value is optional.
        if(!metaData.containsKey(ViewKeys.DS_MINIMUM_VALUE.key) ||
            !metaData.containsKey(ViewKeys.DS_MAXIMUM_VALUE.key) ||
            !metaData.containsKey(ViewKeys.DS_LABEL_VALUE.key)) {
            logger.logException("framePicker: Missing a necessary value")

            // If any of the mandatory data is missing, simply hide the fields.
            picker.visibility = View.GONE
            // The column's container view stays visible, and the hidden picker's current value is
            // still part of the submitted list.
            label.visibility = View.GONE
            return
        }

        // A key that is present but holds null or a non-Int value makes these casts throw.
        picker.minValue = metaData[ViewKeys.DS_MINIMUM_VALUE.key] as Int
        picker.maxValue = metaData[ViewKeys.DS_MAXIMUM_VALUE.key] as Int
        label.text = metaData[ViewKeys.DS_LABEL_VALUE.key] as String

        // The selected value is applied only after the range is set, so NumberPicker checks it
        // against the new bounds.
        if (metaData.containsKey(ViewKeys.DS_SELECTED_VALUE.key)) {
            picker.value = metaData[ViewKeys.DS_SELECTED_VALUE.key] as Int
        }
    }

    fun show() {
        val customSetting = View.inflate(context, LayoutRes.total_bottom_time_picker, null)

        // Views must be bound before setupPickers reads them.
        bindViews(customSetting)
        setupPickers()

        val dialog = AlertDialog.Builder(context, DialogDefaults.dialog_theme)
            .setTitle(transform.getTitle(viewModel, viewAttributes))

            .setPositiveButton(context.getString(StringIds.positive_button)
            ) { _: DialogInterface, _: Int ->
                transform.setValueInDataModel(viewModel, viewAttributes,
                    listOf(hoursPicker.value, minutesPicker.value, secondsPicker.value))
            }

            .setNegativeButton(context.getString(StringIds.negative_button), null)
            .setView(customSetting).create()

        // The dialog is created here and passed to the helper; show() does not display it
        // directly.
        UserDialogsHelper.registerDialog(dialog, context)
    }
}
