/*
 * Shows a time dialog with three wheels for hours, minutes and a meridies choice, configured from
 * the transform's metadata at indices 1, 2 and 3. showTimePicker inflates the layout, binds the
 * three wheels, configures them and on OK writes their values back as one list. bindViews must run
 * before configurePickers and before the OK handler, because the picker fields are lateinit and
 * throw until set. A wheel whose metadata lacks its required keys is hidden, while null metadata
 * leaves it as inflated.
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
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.welnonix.app.constants.ViewKeys.DS_MAXIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_MINIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_POSSIBLE_VALUES
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_VALUE

class TimeSelectionDialog(
    private val context: Context, private var transform: SettingsTransform,
    private var settingsViewModel: SettingsViewModel2,
    private var viewAttributeMap: Map<String, Any?>
) {
    private val logger = SettingsLogger("TimePicker")

    /**
     * Set only by bindViews and read by the configure methods and the OK handler.
     */
    private lateinit var hoursPicker: NumberPicker
    private lateinit var minutesPicker: NumberPicker
    private lateinit var meridiesPicker: NumberPicker
    private lateinit var hoursView: View
    private lateinit var minutesView: View
    private lateinit var meridiesView: View

    fun bindViews(view: View) {
        hoursView = view.findViewById(IdRes.hours_picker)
        // Each sub-layout reuses the single_number_picker_1 id, so the lookup is scoped to its
        // container view to reach the right wheel.
        hoursPicker = hoursView.findViewById(IdRes.single_number_picker_1) as NumberPicker

        minutesView = view.findViewById(IdRes.minutes_picker)
        minutesPicker = minutesView.findViewById(IdRes.single_number_picker_1) as NumberPicker

        meridiesView = view.findViewById(IdRes.meridies_picker)
        meridiesPicker  = meridiesView.findViewById(IdRes.single_number_picker_1) as NumberPicker
    }

    fun configurePickers() {
        // Metadata indices 1 and 2 feed hours and minutes; configureMeridiesPicker reads index 3.
        configurePicker(1, hoursPicker)
        configurePicker(2, minutesPicker)
        configureMeridiesPicker(meridiesPicker)
    }

    fun configureMeridiesPicker(numberPicker: NumberPicker) {
        val metaData = transform.getMetaDataFromDataModel(settingsViewModel, this.viewAttributeMap,3)

        metaData?.let {
            // Needs possible values as well as both bounds; if any is missing the wheel is hidden
            // without a log entry.
            if (metaData.containsKey(DS_MINIMUM_VALUE.key) &&
                metaData.containsKey(DS_MAXIMUM_VALUE.key) &&
                metaData.containsKey(DS_POSSIBLE_VALUES.key))
            {
                numberPicker.minValue = metaData[DS_MINIMUM_VALUE.key] as Int
                numberPicker.maxValue = metaData[DS_MAXIMUM_VALUE.key] as Int

                // The array must hold at least max - min + 1 entries or NumberPicker throws; a
                // value that is not a string array gives null, which shows plain numbers.
                numberPicker.displayedValues = (metaData[DS_POSSIBLE_VALUES.key] as? Array<String>)

                if (metaData.containsKey(DS_SELECTED_VALUE.key)) {
                    val value = metaData[DS_SELECTED_VALUE.key] as Int
                    numberPicker.value = value!!
                }
            }
            else {
                numberPicker.visibility = View.GONE
            }
        }
    }

    fun configurePicker(index:Int, numberPicker:NumberPicker) {
        val metaData = transform.getMetaDataFromDataModel(settingsViewModel, this.viewAttributeMap, index)
        metaData?.let {
            if (metaData.containsKey(DS_MINIMUM_VALUE.key) &&
                metaData.containsKey(DS_MAXIMUM_VALUE.key)) {

                numberPicker.minValue = metaData[DS_MINIMUM_VALUE.key] as Int
                numberPicker.maxValue = metaData[DS_MAXIMUM_VALUE.key] as Int

                // Here the selected value is applied before the labels, and both come from the
                // metadata at the given index.
                if(metaData.containsKey(DS_SELECTED_VALUE.key)) {
                    val value = metaData[DS_SELECTED_VALUE.key] as Int
                    numberPicker.value = value!!
                }

                if (metaData.containsKey(DS_POSSIBLE_VALUES.key)) {
                    // Possible values are optional here, unlike for the meridies wheel, and the
                    // same length rule against the range applies.
                    numberPicker.displayedValues = metaData[DS_POSSIBLE_VALUES.key] as? Array<String>
                }
            }
            else {
                // Logged as an exception, then the wheel is hidden.
                logger.logException("frameNumberPicker: Missing a necessary value")
                numberPicker.visibility = View.GONE
            }
        }
    }

    // Inflates the hours, minutes and meridies pickers and shows them in a dialog
    fun showTimePicker() {
        val view = View.inflate(context, LayoutRes.time_selection_dialog, null)
        bindViews(view)
        configurePickers()

        val alertDialog = AlertDialog.Builder(context, DialogDefaults.alert_dialog_theme)
            .setTitle(transform.getTitle(settingsViewModel, viewAttributeMap))
            .setPositiveButton(context.getString(StringIds.ok)) { _, _ ->
                // Capture the users selections.
                val times = listOf(hoursPicker.value, minutesPicker.value,meridiesPicker.value)
                transform.setValueInDataModel(settingsViewModel, viewAttributeMap, times)
            }
            .setNegativeButton(context.getString(StringIds.cancel), null)
            .setView(view)
            .create()
        UserDialogsHelper.registerDialog(alertDialog, context)
    }
}
