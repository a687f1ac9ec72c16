/*
 * Renders a two-state setting as the localized on or off label from its dependencies' boolean
 * values, compared with the expected value given at construction. The first value that disagrees
 * returns the opposite label at once; for example, with expectedValue true, a dependency holding
 * "false" gives off. If every value agrees, or there are no dependencies, the label of the
 * expected value itself is returned.
 */
package app.settings.transform

import android.content.Context
import com.garmin.welnonix.app.constants.ViewKeys
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform

class BooleanDependencyTransform(
    private val expectedValue: Boolean,
    context: Context
) : SettingsTransform(context) {

    override val logger = SettingsLogger("BooleanTransform")

    override fun getDisplayValue(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>
    ): String {
        settingsViewModel.getDependencies(viewAttributeMap)?.forEach { dependents ->
            dependents.entries.forEach { (key, value) ->
                val booleanValue = (dependents[ViewKeys.VALUE_ID.key] as? String)?.let {
                    getDataValueFromDataModel(settingsViewModel, it).toBoolean()
                } ?: false
                logger.info("Dependency with key [$key]=[$value] = $booleanValue")
                // The first dependency that differs from the expected value decides the state
                if (expectedValue && !booleanValue) {
                    return getLocalizedString(StringIds.off)
                }
                if (!expectedValue && booleanValue) {
                    return getLocalizedString(StringIds.on)
                }

            }
        }
        return if (expectedValue) {
            getLocalizedString(StringIds.on)
        } else {
            getLocalizedString(StringIds.off)
        }
    }
}
