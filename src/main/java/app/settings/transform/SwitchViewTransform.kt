/*
 * Maps a boolean switch to configurable stored values and back. getDisplayValue reports the
 * checked state as "true" or "false", and forces the stored value off when the view it depends on
 * is disabled. setValueInDataModel turns a Boolean into the view's on or off value before writing
 * it under VALUE_ID. bindView copies the checked state onto a SwitchCompat.
 */
package app.settings.transform

import android.content.Context
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

/**
 * Switch On/Off Transform returns "true" or "false"
 */
class SwitchViewTransform(context: Context) : SettingsTransform(context) {

    override val logger = SettingsLogger("SwitchViewTransform", LoggingGroup.SWITCH.tag)

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        val dependentViewEnabled = settingsViewModel.isDependentViewEnabled(viewAttributeMap)
        val enableStateFlag = settingsViewModel.isCheckedStatus(viewAttributeMap) ?: false
        // When the dependent view is disabled, a checked switch is written back as off, so reading
        // the display value changes the data model; an unchecked switch is left alone.
        return if (dependentViewEnabled) {
            logger.info("Enabled state : [$enableStateFlag]")
            enableStateFlag.toString()
        } else {
            if (enableStateFlag) {
                setValueInDataModel(settingsViewModel, viewAttributeMap, false)
            }
            false.toString()
        }
    }

    override fun setValueInDataModel(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>, data: Any?) {
        // The on and off values are each resolved in the same order: first a literal ON_VALUE or
        // OFF_VALUE, then a value looked up by ON_VALUE_ID or OFF_VALUE_ID, and finally "true" or
        // "false".
        var onValue: String = true.toString()
        var offValue: String = false.toString()
        if (viewAttributeMap.containsKey(ViewKeys.ON_VALUE.key)) {
            onValue = viewAttributeMap[ViewKeys.ON_VALUE.key].toString()
        } else if (viewAttributeMap.containsKey(ViewKeys.ON_VALUE_ID.key)) {
            onValue = getDataValueFromDataModel(settingsViewModel, viewAttributeMap[ViewKeys.ON_VALUE_ID.key].toString())
        }
        if (viewAttributeMap.containsKey(ViewKeys.OFF_VALUE.key)) {
            offValue = viewAttributeMap[ViewKeys.OFF_VALUE.key].toString()
        } else if (viewAttributeMap.containsKey(ViewKeys.OFF_VALUE_ID.key)) {
            offValue = getDataValueFromDataModel(settingsViewModel, viewAttributeMap[ViewKeys.OFF_VALUE_ID.key].toString())
        }
        // Boolean data picks the resolved on or off string. Any other data is stored as given, and
        // null is stored as "false".
        if (data as? Boolean != null) {
            val switchData = if (!data) offValue else onValue
            settingsViewModel.updateValueAndNotify(viewAttributeMap[ViewKeys.VALUE_ID.key].toString(), switchData)
        } else {
            settingsViewModel.updateValueAndNotify(viewAttributeMap[ViewKeys.VALUE_ID.key].toString(), data ?: false.toString())
        }
    }

    override fun bindView(view: View, settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>) {
        (view as? SwitchCompat)?.let {
            val checkedSate = settingsViewModel.isCheckedStatus(viewAttributeMap)
            // A null checked status shows the switch as unchecked.
            it.isChecked = checkedSate ?: false
        } ?: logger.debug("Not a Switch View")
    }
}
