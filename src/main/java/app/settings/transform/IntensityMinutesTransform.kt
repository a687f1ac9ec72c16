/*
 * Handles intensity minutes settings wholly through the NumberInputTransform base, adding only a
 * logger tagged with the intensity minutes group.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.transforms.NumberInputTransform
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class IntensityMinutesTransform(
    context: Context,
) : NumberInputTransform(context) {
    override val logger: SettingsLogger = SettingsLogger("IntensityMinutesTransform", LoggingGroup.INTENSITY_MINUTES.tag)
}
