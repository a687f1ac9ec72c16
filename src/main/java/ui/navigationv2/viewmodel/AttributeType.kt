package ui.navigationv2.viewmodel

import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R

/**
 * A value that the navigation card can show. The header shows the primary ones first; the user
 * reorders them (stored by name, joined with ";"). Each shows under its title ([titleRes]).
 */
enum class AttributeType(@StringRes val titleRes: Int) {
    Distance(R.string.info_field_title_distance),
    TimeEst(R.string.navigation_attribute_time_to_destination),
    Arrival(R.string.navigation_attribute_arrival),
    Speed(R.string.navigation_attribute_speed),
    Elevation(R.string.info_field_title_elevation),
    Heading(R.string.navigation_attribute_heading),
    Bearing(R.string.navigation_attribute_bearing),
    TimeMoving(R.string.navigation_attribute_time_moving),
    MovingAverage(R.string.navigation_attribute_moving_average);

    companion object {
        /** The three header positions, in their default order. */
        val primary: List<AttributeType> = listOf(Distance, TimeEst, Arrival)

        /** The rest, in declaration order. */
        val secondary: List<AttributeType> = entries - primary
    }
}
