/*
 * Number-input setting transform that differs from NumberInputTransform only by its own logger
 * name.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.transforms.NumberInputTransform

class TotalStepsTransform(context: Context) : NumberInputTransform(context) {

    override val logger = SettingsLogger("TotalStepsTransform")
}
