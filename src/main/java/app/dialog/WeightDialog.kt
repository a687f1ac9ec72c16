/*
 * Shows a two-column number-picker dialog for a weight setting, filling each column from metadata
 * that the transform returns for index 1 or 2. The pickers are looked up inside show() and
 * captured by the positive-button lambda. That lambda passes both current values, in column order,
 * back to the transform. The negative button has no listener.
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
import com.garmin.welnonix.app.constants.ViewKeys.DS_LABEL_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_MAXIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_MINIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_VALUE
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class WeightDialog(private var context: Context,
                   private var transform: SettingsTransform,
                   private var viewModel: SettingsViewModel2,
                   private var viewAttributes: Map<String, Any?>
) {
    private val logger = SettingsLogger("WeightPicker", groupTag = LoggingGroup.WEIGHT.tag)

    /**
     * Range and label are handled separately here. A missing minimum or maximum hides only the
     * picker and leaves the label showing. A missing label keeps the layout's own text.
     */
    private fun setupPicker(index: Int, picker: NumberPicker, label: StyledTextView) {
        logger.info("frameWeightPicker: viewId=[$index]")
        // With null metadata the column keeps its inflated defaults, and its value is still sent
        // on confirm.
        val metaData = transform.getMetaDataFromDataModel(viewModel, viewAttributes, index) ?: return
        if (metaData.containsKey(DS_MINIMUM_VALUE.key) && metaData.containsKey(DS_MAXIMUM_VALUE.key)) {
            picker.minValue = metaData[DS_MINIMUM_VALUE.key] as Int
            picker.maxValue = metaData[DS_MAXIMUM_VALUE.key] as Int
            // The selected value is applied only after the range is set, so NumberPicker checks it
            // against the new bounds.
            if (metaData.containsKey(DS_SELECTED_VALUE.key)) {
                picker.value = metaData[DS_SELECTED_VALUE.key] as Int
            }
        } else {
            // The hidden picker's value is still included in the list sent on confirm.
            picker.visibility = View.GONE
        }
        if (metaData.containsKey(DS_LABEL_VALUE.key)) {
            label.text = metaData[DS_LABEL_VALUE.key] as String
        }
    }

    fun show() {
        logger.info("showWeightPicker: ")
        // The layout holds two picker and label pairs with distinct ids, so each is found directly
        // on the inflated root.
        val customSetting = View.inflate(context, LayoutRes.double_number_picker, null)
        val picker1 = customSetting.findViewById<NumberPicker>(IdRes.number_picker_1)
        val label1 = customSetting.findViewById<StyledTextView>(IdRes.label_1)
        setupPicker(1, picker1, label1)
        val picker2 = customSetting.findViewById<NumberPicker>(IdRes.number_picker_2)
        val label2 = customSetting.findViewById<StyledTextView>(IdRes.label_2)
        setupPicker(2, picker2, label2)
        val dialog = AlertDialog.Builder(context, DialogDefaults.dialog_theme)
            .setTitle(transform.getTitle(viewModel, viewAttributes))
            .setPositiveButton(context.getString(StringIds.positive_button)) { _: DialogInterface, _: Int ->
                transform.setValueInDataModel(
                    viewModel, viewAttributes,
                    listOf(picker1.value, picker2.value)
                )
            }
            .setView(customSetting)
            .setNegativeButton(context.getString(StringIds.negative_button), null).create()
        // The dialog is created here and passed to the helper; show() does not display it
        // directly.
        UserDialogsHelper.registerDialog(dialog, context)
    }
}
