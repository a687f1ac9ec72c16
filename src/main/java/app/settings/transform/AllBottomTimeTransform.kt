/*
 * Adds up the bottom-time values stored in several other settings and shows the total as a time
 * interval, or "--" when that total comes to zero seconds.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.TimeInterval
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class AllBottomTimeTransform(context: Context): SettingsTransform(context) {
    override val logger = SettingsLogger("AllBottomTimeTransform", LoggingGroup.BOTTOM_TIME.tag)

    override fun getDisplayValue(settingsViewModel: SettingsViewModel2, viewAttributeMap: Map<*, *>): String {
        // Each transform dependency adds one bottom time in seconds, and TimeInterval receives
        // their sum. An empty stored value counts as 0.0.
        val dependencies =  settingsViewModel.getTransformDependencies(viewAttributeMap)
        var values: MutableList<Double> = ArrayList()
        dependencies.let {
            it?.forEach {
                var value = getDataModelValue(settingsViewModel, it)
                logger.info("Found dependent value: $value")
                // For stored values "120" and "", the list becomes [120.0, 0.0] and the sum passed
                // on is 120.0.
                values.add(if(value.isNotEmpty()) value.toDouble() else 0.0)
            }
        }
        // A null dependency list leaves values empty, so the sum passed on is 0.0, the same as
        // when every stored value is empty.
        val timeInterval = TimeInterval(values.sum())

        return  if(timeInterval.totalSeconds() == 0) "--" else timeInterval.toString()
    }
}
