/*
 * Shows and edits a daily hydration goal: a whole number whose unit comes from a separate UNIT
 * dependency. getDisplayValue reads the goal from the view's own value and the unit from the
 * dependency, then joins them with value_with_unit_string. getMetaDataFromDataModel returns the
 * same pair as the selected unit and the selected value. Writes go through the
 * NumberInputTransform base. Both reads throw NoSuchElementException when the view has no
 * transform dependencies.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.NumberInputTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_UNIT
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_VALUE
import com.garmin.androiddynamicsettings.app.constants.ViewValues.UNIT
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class HydrationDailyGoalTransform(
    context: Context,
) : NumberInputTransform(context) {
    override val logger: SettingsLogger = SettingsLogger("HydrationDailyGoalTransform", LoggingGroup.HYDRATION.tag)

    override fun getDisplayValue(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
    ): String {
        val unit =
            settingsViewModel.getTransformDependencies(viewAttributeMap)?.let { dependencies ->
                var unit = ""
                // If no dependency has the UNIT ID, the unit stays empty and the goal is shown
                // without one. If several do, the last one wins.
                dependencies.forEach { dependency ->
                    dependency[ViewKeys.ID.key].let {
                        when (it) {
                            UNIT.key -> {
                                getDataValueFromDataModel(
                                    settingsViewModel,
                                    dependency[ViewKeys.VALUE_ID.key] as String,
                                ).let { dependencyUnit ->
                                    unit = dependencyUnit
                                }
                            }
                            else -> {}
                        }
                    }
                }
                unit
            } ?: throw missingUnitDependencyError(viewAttributeMap)

        return String.format(
            context.getString(StringIds.value_with_unit_string),
            getViewValue(settingsViewModel, viewAttributeMap).let {
                // The goal passes through toIntSafe and back to text, so the display shows the
                // integer form of the stored value.
                UnitConversions.toIntSafe(it).toString()
            },
            unit,
        )
    }

    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        dependencyId: Int,
    ): HashMap<String, Any> {
        // The goal is read from the view's own VALUE_ID, not from a dependency.
        val volume =
            getDataValueFromDataModel(
                settingsViewModel,
                viewAttributeMap[ViewKeys.VALUE_ID.key].toString(),
            ).let { volume ->
                UnitConversions.toIntSafe(volume)
            }

        // Only the first dependency is checked. If the list is empty, or its first entry is not
        // the UNIT dependency, the result is null and the error below is thrown, even when a UNIT
        // dependency appears later.
        return settingsViewModel.getTransformDependencies(viewAttributeMap)?.let { dependencies ->
            if (dependencies.isNotEmpty()) {
                when (val dependency = dependencies[0]) {
                    else -> {
                        when (dependency[ViewKeys.ID.key]) {
                            UNIT.key -> {
                                val dependencyUnitId = dependency[ViewKeys.VALUE_ID.key] as String
                                val unit =
                                    getDataValueFromDataModel(
                                        settingsViewModel,
                                        dependencyUnitId,
                                    )
                                // The unit is returned as its stored string, not as an index, next
                                // to the goal as an Int.
                                hashMapOf<String, Any>(
                                    DS_SELECTED_UNIT.key to unit,
                                    DS_SELECTED_VALUE.key to volume,
                                )
                            }
                            else -> null
                        }
                    }
                }
            } else {
                null
            }
        }
            ?: throw missingUnitDependencyError(viewAttributeMap)
    }

    private fun missingUnitDependencyError(attributeMap: Map<*, *>): Throwable = NoSuchElementException("This transform does not have the required unit dependency. attributeMap=[$attributeMap]")
}
