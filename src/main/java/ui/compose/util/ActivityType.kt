package ui.compose.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import composetheme.iconTintColor
import com.garmin.android.apps.explore.R

/**
 * The kinds of saved activity that a summary lays out alike (see toActivityType and
 * buildActivityStats). [iconRes] is the type's solid icon, the one ActivityResources gives its
 * activity. [chartTypes] are the charts its summary shows: the ones the chart builder draws, since
 * no file gives a kind charts of its own.
 */
enum class ActivityType(@DrawableRes val iconRes: Int) {
    RUN(R.drawable.activity_running_solid),
    TRAIL_RUN(R.drawable.activity_running_trail_solid),
    ULTRARUN(R.drawable.activity_ultra_run_solid),
    WALK(R.drawable.activity_walking_solid),
    HIKE(R.drawable.activity_hiking_solid),
    CLIMB_MOUNTAINEERING(R.drawable.activity_mountaineering_solid),
    SNOWSHOE(R.drawable.activity_snowshoeing_solid),
    BIKE(R.drawable.activity_cycling_solid),
    ROAD_BIKE(R.drawable.activity_cycling_road_solid),
    GRAVEL_BIKE(R.drawable.activity_cycling_gravel_biking_solid),
    TOUR_BIKE(R.drawable.activity_cycling_solid),
    COMMUTE_BIKE(R.drawable.activity_cycling_commuting_solid),
    CYCLOCROSS(R.drawable.activity_cycling_cyclocross_solid),
    MTB_PEDAL_AND_LIFT(R.drawable.activity_cycling_mountain_solid),
    MTB_DOWNHILL(R.drawable.activity_cycling_downhill_solid),
    EBIKE(R.drawable.activity_ebiking_solid),
    EMTB(R.drawable.activity_ebiking_mountain_solid),
    OPEN_WATER(R.drawable.activity_swimming_open_water_solid),
    SUP(R.drawable.activity_stand_up_paddleboarding_solid),
    ROW(R.drawable.activity_rowing_solid),
    KAYAK(R.drawable.activity_kayaking_solid),
    BOAT(R.drawable.activity_boating_solid),
    SAIL(R.drawable.activity_sailing_solid),
    SURF(R.drawable.activity_surfing_solid),
    WINDSURF(R.drawable.activity_windsurfing_solid),
    KITEBOARD(R.drawable.activity_kitesurfing_solid),
    SKI(R.drawable.activity_alpine_skiing_solid),
    SNOWBOARD(R.drawable.activity_snowboarding_solid),
    BACKCOUNTRY_SKI(R.drawable.activity_backcountry_skiing_solid),
    XC_CLASSIC_SKI(R.drawable.activity_cross_country_skiing_solid),
    XC_SKATE_SKI(R.drawable.activity_cross_country_skying_skate_solid),
    JUMPMASTER(R.drawable.activity_jumpmaster_solid),
    TACTICAL(R.drawable.activity_tactical_solid),
    FLYING(R.drawable.activity_flying_solid),
    ENDURANCE_HORSEBACK_RIDING(R.drawable.activity_horseback_riding_solid),
    HUNT(R.drawable.activity_hunting_solid),
    TRACK_ME(R.drawable.activity_generic_track_me_solid),
    NAVIGATE(R.drawable.activity_generic_navigate_solid),
    OTHER(R.drawable.activity_generic_solid);

    val chartTypes: List<ChartType> get() = listOf(ChartType.ELEVATION, ChartType.PACE, ChartType.SPEED)

    /** The titles of the three statistics an activity card shows, in the order SavedTabHelper.buildActivityStats gives their values. */
    @get:StringRes val firstStatisticTitle: Int get() = statisticTitles()[0]
    @get:StringRes val secondStatisticTitle: Int get() = statisticTitles()[1]
    @get:StringRes val thirdStatisticTitle: Int get() = statisticTitles()[2]

    /** The colour a summary tints the type's icon and header with: the theme's icon tint (no file gives a kind a colour of its own). */
    @Composable
    fun provideColor(): Color = iconTintColor()

    private fun statisticTitles(): List<Int> {
        val distance = R.string.info_field_title_distance
        val time = R.string.chart_label_time
        val avgSpeed = R.string.info_field_title_average_speed
        val maxSpeed = R.string.info_field_title_max_speed
        val pace = R.string.info_field_title_average_pace
        val ascent = R.string.info_field_title_elevation_gain
        val descent = R.string.info_field_title_elevation_loss
        return when (this) {
            BIKE, KAYAK, BOAT, OTHER, FLYING, EBIKE, GRAVEL_BIKE, ROAD_BIKE, TOUR_BIKE, COMMUTE_BIKE, CYCLOCROSS ->
                listOf(distance, time, avgSpeed)
            JUMPMASTER, KITEBOARD, SNOWSHOE, TRACK_ME, NAVIGATE, HUNT -> listOf(time, distance, avgSpeed)
            SUP, ROW, WALK, TACTICAL, ULTRARUN -> listOf(distance, pace, time)
            RUN, TRAIL_RUN, OPEN_WATER -> listOf(distance, time, pace)
            XC_CLASSIC_SKI, XC_SKATE_SKI, SAIL -> listOf(distance, avgSpeed, time)
            HIKE, MTB_PEDAL_AND_LIFT, EMTB -> listOf(distance, time, ascent)
            SKI, SNOWBOARD -> listOf(distance, maxSpeed, descent)
            MTB_DOWNHILL -> listOf(distance, time, descent)
            BACKCOUNTRY_SKI -> listOf(distance, avgSpeed, descent)
            CLIMB_MOUNTAINEERING -> listOf(distance, descent, time)
            SURF -> listOf(distance, maxSpeed, time)
            WINDSURF -> listOf(time, distance, maxSpeed)
            ENDURANCE_HORSEBACK_RIDING -> listOf(time, avgSpeed, distance)
        }
    }
}
