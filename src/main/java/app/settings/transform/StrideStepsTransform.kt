/*
 * Keeps NumberInputTransform's behaviour unchanged and only supplies its own logger name.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.transforms.NumberInputTransform

class StrideStepsTransform(context: Context) : NumberInputTransform(context) {
    override val logger = SettingsLogger("CustomStrideStepsTransform")

}
