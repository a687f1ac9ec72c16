/*
 * Shows a dialog with a single number wheel whose range and starting value come from the
 * transform's metadata at index 0, and writes the picked number back through the transform when OK
 * is pressed. showMenstrualCyclePicker inflates the picker layout, has frameMenstrualPicker fill
 * the wheel and its label, then builds the dialog and passes it to UserDialogsHelper. The label
 * under the wheel shows a plural quantity text for the current number and is rebuilt on every
 * wheel change.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.NumberPicker
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.style as DialogDefaults
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes
import app.res.ResourceIdsFour
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewKeys.DS_MAXIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_MINIMUM_VALUE
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class MenstrualCyclePicker(
    private var context: Context, private var transform: SettingsTransform,
    private var settingsViewModel: SettingsViewModel2,
    private var viewAttrs: Map<String, Any?>
) {
    private val logger = SettingsLogger("MenstrualCyclePicker", LoggingGroup.MCT.tag)

    fun showMenstrualCyclePicker() {
        logger.info("showMenstrualCyclePicker: ")

        val view = View.inflate(context, LayoutRes.single_number_picker, null)
        val numberPicker = view.findViewById<NumberPicker>(IdRes.single_number_picker_1)
        val menstrualCycleLabel = view.findViewById<StyledTextView>(IdRes.number_picker_label)

        frameMenstrualPicker(numberPicker, menstrualCycleLabel)

        // OK stores the raw wheel number rather than an index; Cancel has no listener and only
        // dismisses.
        val alertDialog = AlertDialog.Builder(context, DialogDefaults.alert_dialog_theme)
            .setTitle(transform.getTitle(settingsViewModel, viewAttrs))
            .setPositiveButton(context.getString(StringIds.ok)) { _, _ ->
                transform.setValueInDataModel(
                    settingsViewModel, viewAttrs, numberPicker.value)
            }
            .setNegativeButton(context.getString(StringIds.cancel), null)
            .setView(view)
            .create()
        // The dialog is created but not shown here; it is passed to UserDialogsHelper together
        // with the context.
        UserDialogsHelper.registerDialog(alertDialog, context)
    }

    fun frameMenstrualPicker(numberPicker: NumberPicker, menstrualCycleLabel: StyledTextView) {
        logger.info("frameMenstrualPicker: ")
        // Null metadata leaves the wheel and label as inflated and attaches no change listener.
        val meta = transform.getMetaDataFromDataModel(settingsViewModel, viewAttrs, 0)

        if (meta != null) {
            // Both bounds are required; without them the wheel and label are hidden, yet the
            // listener below is still attached.
            if (meta.containsKey(DS_MINIMUM_VALUE.key) && meta.containsKey(DS_MAXIMUM_VALUE.key)) {
                // Bounds must be Int values or the cast throws, and NumberPicker rejects negative
                // bounds.
                numberPicker.minValue = meta[DS_MINIMUM_VALUE.key] as Int
                numberPicker.maxValue = meta[DS_MAXIMUM_VALUE.key] as Int
                // Without a selected value the label is cleared and the wheel rests on its default
                // position.
                val text = if (meta.containsKey(ViewKeys.DS_SELECTED_VALUE.key)) {
                    val value = meta[ViewKeys.DS_SELECTED_VALUE.key] as Int
                    logger.info("Got selected value: $value")
                    numberPicker.value = value!!
                    // getQuantityText picks the plural form that matches the number.
                    context.resources.getQuantityText(ResourceIdsFour.idSecond, value)
                } else {
                    ""
                }
                menstrualCycleLabel.text = text
            } else {
                numberPicker.visibility = View.GONE
                menstrualCycleLabel.visibility = View.GONE
            }

            // Keeps the label in step with the wheel as the user scrolls.
            numberPicker.setOnValueChangedListener { _, _, newVal ->
                menstrualCycleLabel.text = context.resources.getQuantityText(ResourceIdsFour.idSecond,
                    newVal
                )
            }
        }
    }
}
