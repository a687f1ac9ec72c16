/*
 * Turns a hydration container setting into a display string and picker metadata, and writes the
 * user's choice back. The setting is made of two values held in other entries: a volume and a
 * unit. Each method asks the view model for the view's transform dependencies, walks them, and
 * branches on each dependency's ID to reach the entry named by its VALUE_ID. Display joins the
 * formatted volume and the unit with the value_with_unit_string resource. Metadata maps the stored
 * unit onto an index among three localized unit names. Writes take a list holding the volume and
 * then the unit.
 */
package app.settings.transform

import android.content.Context
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.UnitConversions
import com.garmin.android.apps.explore.R.string as StringIds
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.constants.ViewKeys.DS_MAXIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_MINIMUM_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_POSSIBLE_VALUES
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_UNIT
import com.garmin.welnonix.app.constants.ViewKeys.DS_SELECTED_VALUE
import com.garmin.welnonix.app.constants.ViewKeys.DS_UNIT
import com.garmin.welnonix.app.constants.ViewKeys.DS_VOLUME
import com.garmin.welnonix.app.constants.ViewKeys.VALUE_ID
import com.garmin.androiddynamicsettings.app.constants.ViewValues.UNIT
import com.garmin.androiddynamicsettings.app.constants.ViewValues.VOLUME
import com.garmin.androiddynamicsettings.app.util.LoggingGroup

class HydrationContainerTransform(
    context: Context,
) : SettingsTransform(context) {
    override val logger = SettingsLogger("HydrationContainerTransform", LoggingGroup.HYDRATION.tag)

    /**
     * Returns "--" when the view has no transform dependencies. Otherwise it fills a map with a
     * volume and a unit and formats both into one string. A dependency whose VALUE_ID is not a
     * String is skipped, so its slot stays absent and the string template turns it into the text
     * null.
     */
    override fun getDisplayValue(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
    ): String = settingsViewModel.getTransformDependencies(viewAttributeMap)
        ?.let { dependencies ->
            HashMap<String, Any>().apply {
                // Dependencies are matched by their ID. If two share an ID, the later one
                // overwrites the map entry set by the earlier one.
                for (dependency in dependencies) {
                    when (dependency[ViewKeys.ID.key]) {
                        VOLUME.key -> {
                            (dependency[VALUE_ID.key] as? String)?.let { volumeDependencyId ->
                                getDataValueFromDataModel(
                                    settingsViewModel,
                                    volumeDependencyId,
                                ).let { volume ->
                                    logger.info("Hydration Volume $volume")
                                    // An empty stored volume becomes "--". Any other volume goes
                                    // through formatNumberString before it is shown.
                                    this[DS_VOLUME.key] = volume
                                        .takeIf { it.isNotEmpty() }
                                        ?.let {
                                            UnitConversions.formatNumberString(it)
                                        } ?: "--"
                                }
                            }
                        }

                        UNIT.key -> {
                            (dependency[VALUE_ID.key] as? String)?.let { unitDependencyId ->
                                getDataValueFromDataModel(
                                    settingsViewModel,
                                    unitDependencyId,
                                ).let { unit ->
                                    logger.info("Hydration Unit $unit")
                                    // The unit is shown exactly as stored, with no formatting, and
                                    // an empty unit becomes "--".
                                    this[DS_UNIT.key] = unit
                                        .takeIf { it.isNotEmpty() }
                                        ?: "--"
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }.let { hashMap ->
                context.getString(StringIds.value_with_unit_string, "${hashMap[DS_VOLUME.key]}", "${hashMap[DS_UNIT.key]}")
                    ?: "--"
            }
        }
        ?: "--"

    /**
     * Builds the picker metadata: the selected volume, the selected unit index and the fixed unit
     * choices. With no transform dependencies it returns an empty map, so not even the bounds or
     * the choice list are set.
     */
    override fun getMetaDataFromDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        dependencyId: Int,
    ): HashMap<String, Any> = settingsViewModel.getTransformDependencies(viewAttributeMap)
        ?.let { dependencies ->
            HashMap<String, Any>().apply {
                for (dependency in dependencies) {
                    when (dependency[ViewKeys.ID.key]) {
                        VOLUME.key -> {
                            // Here VALUE_ID is turned into a key with toString rather than a safe
                            // String cast, so a missing ID is looked up as the text null.
                            getDataValueFromDataModel(
                                settingsViewModel,
                                dependency[VALUE_ID.key].toString(),
                            ).let { volume ->
                                logger.info("Hydration Metadata volume $volume")
                                volume.takeIf { it.isNotEmpty() }?.let {
                                    // Only a positive volume becomes the selected value. For
                                    // example "500" gives 500, while anything toIntSafe maps to
                                    // zero or below leaves DS_SELECTED_VALUE unset.
                                    UnitConversions.toIntSafe(it).takeIf { value ->
                                        value > 0
                                    }?.let { value ->
                                        this[DS_SELECTED_VALUE.key] = value
                                    }
                                }
                            }
                        }

                        UNIT.key -> {
                            getDataValueFromDataModel(
                                settingsViewModel,
                                dependency[VALUE_ID.key].toString(),
                            ).let { unit ->
                                logger.info("Hydration Metadata unit $unit")
                                unit.takeIf { it.isNotEmpty() }?.let {
                                    // The stored unit is compared with the three localized unit
                                    // names to get index 0, 1 or 2, in the same order as
                                    // DS_POSSIBLE_VALUES below. A unit stored in another language
                                    // or spelling matches none of them and leaves DS_SELECTED_UNIT
                                    // unset.
                                    when {
                                        it == getLocalizedString(StringIds.hydration_unit_first) -> 0
                                        it == getLocalizedString(StringIds.hydration_unit_second) -> 1
                                        it == getLocalizedString(StringIds.hydration_unit_third) -> 2
                                        else -> null
                                    }?.let { value ->
                                        this[DS_SELECTED_UNIT.key] = value
                                    }
                                }
                            }
                        }

                        else -> {}
                    }
                }

                // These bounds cover the unit index, so they must stay in step with the three
                // entries of DS_POSSIBLE_VALUES.
                this[DS_MINIMUM_VALUE.key] = 0
                this[DS_MAXIMUM_VALUE.key] = 2
                this[DS_POSSIBLE_VALUES.key] =
                    arrayOf(
                        getLocalizedString(StringIds.hydration_unit_first),
                        getLocalizedString(StringIds.hydration_unit_second),
                        getLocalizedString(StringIds.hydration_unit_third),
                    )
            }
        }
        ?: HashMap()

    /**
     * Anything other than a List is ignored. A view with no transform dependencies throws
     * NullPointerException here through the non-null assertion.
     */
    override fun setValueInDataModel(
        settingsViewModel: SettingsViewModel2,
        viewAttributeMap: Map<*, *>,
        value: Any?,
    ) {
        (value as? List<*>)?.let { values ->
            settingsViewModel.getTransformDependencies(viewAttributeMap)!!.forEach { dependency ->
                when (dependency[ViewKeys.ID.key]) {
                    VOLUME.key -> {
                        // values[0] is the volume. An empty list writes the empty string to both
                        // the volume and the unit.
                        if (values.isNotEmpty()) {
                            settingsViewModel.updateValueAndNotify(
                                dependency[VALUE_ID.key] as String,
                                values[0],
                            )
                        } else {
                            settingsViewModel.updateValueAndNotify(
                                dependency[VALUE_ID.key] as String,
                                "",
                            )
                        }
                    }

                    UNIT.key -> {
                        // values[1] is the unit, so a non-empty list needs at least two items or
                        // the indexing throws IndexOutOfBoundsException.
                        if (values.isNotEmpty()) {
                            settingsViewModel.updateValueAndNotify(
                                dependency[VALUE_ID.key] as String,
                                values[1],
                            )
                        } else {
                            settingsViewModel.updateValueAndNotify(
                                dependency[VALUE_ID.key] as String,
                                "",
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
