/*
 * Shows a single-wheel dialog for picking an intensity zone, loading the range, starting value and
 * optional labels from the transform's metadata with id 1. The chosen value is saved as one Int.
 * showDialog inflates the layout, hides its header, fills the wheel, and then builds a dialog
 * whose only button writes the wheel's value back. With no negative button and cancel disabled,
 * confirming is the only user exit.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.NumberPicker
import app.dsl.helpers.SettingsLogger
import app.res.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys

class IntensityZoneDialog(
    private val context: Context,
    private val transform: SettingsTransform,
    private val viewModel: SettingsViewModel2,
    private val attributeMap: Map<String, Any?>
) {
    private val logger = SettingsLogger("IntensityZoneDialog")

    private fun populatePicker(dialogView: View) {
        val metadataMap = transform.getMetaDataFromDataModel(
            viewModel,
            attributeMap,
            1
        )
        // Null metadata leaves the wheel at its layout defaults. Otherwise the minimum, maximum
        // and selected entries must all be Ints or the cast throws, and the value is set after the
        // range because NumberPicker clamps it.
        if (metadataMap != null) {
            logger.info("Received metadataMap: \n$metadataMap")
            val picker = dialogView.findViewById<NumberPicker>(R.id.intensityZonePicker)
            picker.minValue = metadataMap[ViewKeys.DS_MINIMUM_VALUE.key] as Int
            picker.maxValue = metadataMap[ViewKeys.DS_MAXIMUM_VALUE.key] as Int
            picker.value = metadataMap[ViewKeys.DS_SELECTED_VALUE.key] as Int
            // A missing entry, or one that is not a String array, yields null, which shows plain
            // numbers.
            picker.displayedValues = metadataMap[ViewKeys.DS_POSSIBLE_VALUES.key] as? Array<String>
            picker.wrapSelectorWheel = false // Don't wrap around past the min and max values
        }
    }

    fun showDialog() {
        logger.info("showDialog: ")

        val dialogView = View.inflate(context, R.layout.dialog_intensity_zone, null)
        // This is the same wheel instance that populatePicker fills; the button reads its value at
        // click time.
        val picker = dialogView.findViewById<NumberPicker>(R.id.intensityZonePicker)
        val headerTextView = dialogView.findViewById<StyledTextView>(R.id.intensityZoneHeader)
        headerTextView.visibility = View.GONE

        populatePicker(dialogView)

        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.DialogTheme)
            .setTitle(transform.getTitle(viewModel, attributeMap))
            .setView(dialogView)
            .setPositiveButton(context.getString(R.string.zone_positive_button)) { _, _ ->
                logger.info("Positive button pressed: ")
                // Unlike the height and hydration dialogs, this sends a single Int, not a list.
                transform.setValueInDataModel(viewModel, attributeMap, picker.value)
            }
            // Not cancelable: back press or outside touch won't dismiss the dialog
            .setCancelable(false)
            .create()

        UserDialogsHelper.registerDialog(dialog, context)
    }
}
