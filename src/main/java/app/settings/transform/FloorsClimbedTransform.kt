/*
 * Reuses NumberInputTransform's number-input behaviour unchanged and only supplies a logger tagged
 * with the floors-climbed group.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.transforms.NumberInputTransform
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class FloorsClimbedTransform(context: Context) : NumberInputTransform(context) {

    override val logger = SettingsLogger("FloorsClimbedTransform", LoggingGroup.FLOORS_CLIMBED.tag)



}
