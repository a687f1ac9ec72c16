/*
 * Maps each Activity value to the Android resource ids used to show it: an outlined drawable, a
 * solid drawable and a string label. The three functions are independent, stateless lookups that
 * can be called in any order. They list the same values in the same order, so one activity
 * resolves to matching resources across all three. For example, RUNNING_TRAIL gives
 * activity_running_trail_outlined, activity_running_trail_solid and label_activity_running_trail.
 * Callers get plain Int ids and must resolve them through Android resources, such as getDrawable
 * or getString, themselves.
 */
package app.display

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity

/**
 * A Kotlin object, so there is a single instance; none of its functions read or write fields, and
 * each result depends only on the activity passed in.
 */
object ActivityResources {
    @DrawableRes
    @JvmStatic
    fun getActivityOutlinedIconRes(activity: Activity): Int {
        // This when is used as an expression with no else branch, so it must cover every Activity
        // value. Adding a value to Activity stops this file compiling until a branch is added here
        // and in the two functions below.
        @DrawableRes
        val iconId = when (activity) {
            // Each value appears in exactly one branch, so branch order does not change any
            // result; the order matches the other two functions, which makes them easy to compare
            // line by line.
            Activity.GENERIC -> R.drawable.activity_generic_outlined
            Activity.RUNNING -> R.drawable.activity_running_outlined
            Activity.SWIMMING_POOL -> R.drawable.activity_swimming_pool_outlined
            Activity.CYCLING_ROAD -> R.drawable.activity_cycling_road_outlined
            Activity.WALKING -> R.drawable.activity_walking_outlined
            Activity.CROSS_COUNTRY_SKIING -> R.drawable.activity_cross_country_skiing_outlined
            Activity.ALPINE_SKIING -> R.drawable.activity_alpine_skiing_outlined
            Activity.BACKCOUNTRY_SKIING -> R.drawable.activity_backcountry_skiing_outlined
            Activity.KAYAKING -> R.drawable.activity_kayaking_outlined
            Activity.ROWING -> R.drawable.activity_rowing_outlined
            Activity.MULTISPORT -> R.drawable.activity_multisport_outlined
            Activity.TACTICAL -> R.drawable.activity_tactical_outlined
            Activity.JUMPMASTER -> R.drawable.activity_jumpmaster_outlined
            Activity.GOLF -> R.drawable.activity_golf_outlined
            Activity.BOATING -> R.drawable.activity_boating_outlined
            Activity.WINDSURFING -> R.drawable.activity_windsurfing_outlined
            Activity.MOUNTAINEERING -> R.drawable.activity_mountaineering_outlined
            Activity.CYCLING_CYCLOCROSS -> R.drawable.activity_cycling_cyclocross_outlined
            Activity.EBIKING_MOUNTAIN -> R.drawable.activity_ebiking_mountain_outlined
            Activity.SURFING -> R.drawable.activity_surfing_outlined
            Activity.SWIMMING_OPEN_WATER -> R.drawable.activity_swimming_open_water_outlined
            Activity.CYCLING_GRAVEL_BIKING -> R.drawable.activity_cycling_gravel_biking_outlined
            Activity.EBIKING_FITNESS -> R.drawable.activity_ebiking_fitness_outlined
            Activity.SNOWBOARDING -> R.drawable.activity_snowboarding_outlined
            Activity.RUNNING_TRAIL -> R.drawable.activity_running_trail_outlined
            Activity.BOXING -> R.drawable.activity_boxing_outlined
            Activity.SNOWSHOEING -> R.drawable.activity_snowshoeing_outlined
            Activity.CYCLING_MOUNTAIN -> R.drawable.activity_cycling_mountain_outlined
            Activity.CYCLING_INDOOR -> R.drawable.activity_cycling_indoor_outlined
            Activity.CYCLING_COMMUTING -> R.drawable.activity_cycling_commuting_outlined
            Activity.RUNNING_TREADMILL -> R.drawable.activity_running_treadmill_outlined
            Activity.STAND_UP_PADDLEBOARDING -> R.drawable.activity_stand_up_paddleboarding_outlined
            Activity.TRAINING_CARDIO -> R.drawable.activity_training_cardio_outlined
            Activity.TRAINING_YOGA -> R.drawable.activity_training_yoga_outlined
            Activity.FLYING -> R.drawable.activity_flying_outlined
            Activity.HUNTING_WITH_DOGS -> R.drawable.activity_hunting_with_dogs_outlined
            Activity.HUNTING -> R.drawable.activity_hunting_outlined
            Activity.CROSS_COUNTRY_SKYING_SKATE -> R.drawable.activity_cross_country_skying_skate_outlined
            Activity.EQUIPMENT_ELLIPTICAL -> R.drawable.activity_equipment_elliptical_outlined
            Activity.EQUIPMENT_STAIR_CLIMBING -> R.drawable.activity_equipment_stair_climbing_outlined
            Activity.FLOOR_CLIMBING -> R.drawable.activity_floor_climbing_outlined
            Activity.HIKING -> R.drawable.activity_hiking_outlined
            // Two values share one branch here. RUNNING_INDOOR has no icon of its own, so both it
            // and RUNNING_TRACK return activity_running_track_outlined.
            Activity.RUNNING_TRACK,  Activity.RUNNING_INDOOR -> R.drawable.activity_running_track_outlined
            Activity.CYCLING -> R.drawable.activity_cycling_outlined
            Activity.TRAINING_STRENGTH -> R.drawable.activity_training_strength_outlined
            Activity.ROWING_INDOOR -> R.drawable.activity_rowing_indoor_outlined
            Activity.HORSEBACK_RIDING -> R.drawable.activity_horseback_riding_outlined
            Activity.CYCLING_DOWNHILL -> R.drawable.activity_cycling_downhill_outlined
            Activity.EBIKING -> R.drawable.activity_ebiking_outlined
            Activity.STOPWATCH -> R.drawable.activity_stopwatch_outlined
            // SWIMMING reuses the pool icon, giving the same id as SWIMMING_POOL above; no
            // separate swimming drawable is referenced.
            Activity.SWIMMING -> R.drawable.activity_swimming_pool_outlined
            Activity.GENERIC_TRACK_ME -> R.drawable.activity_generic_track_me_outlined
            Activity.GENERIC_NAVIGATE -> R.drawable.activity_generic_navigate_outlined
            Activity.SAILING -> R.drawable.activity_sailing_outlined
            Activity.ULTRA_RUN -> R.drawable.activity_ultra_run_outlined
            Activity.KITESURFING -> R.drawable.activity_kitesurfing_outlined
        }
        // The local val exists only to carry the @DrawableRes annotation for lint; returning the
        // when directly would produce the same value.
        return iconId
    }

    /**
     * Mirrors the outlined mapping branch for branch, with _outlined replaced by _solid; for
     * example, KAYAKING yields activity_kayaking_solid. When adding an activity, keep the two
     * functions in step, or its outlined and solid icons can stop matching.
     */
    @DrawableRes
    @JvmStatic
    fun getActivitySolidIconRes(activity: Activity): Int {
        // The same exhaustiveness rule applies: with no else branch, every Activity value needs a
        // solid drawable here.
        @DrawableRes
        val iconId = when (activity) {
            Activity.GENERIC -> R.drawable.activity_generic_solid
            Activity.RUNNING -> R.drawable.activity_running_solid
            Activity.SWIMMING_POOL -> R.drawable.activity_swimming_pool_solid
            Activity.CYCLING_ROAD -> R.drawable.activity_cycling_road_solid
            Activity.WALKING -> R.drawable.activity_walking_solid
            Activity.CROSS_COUNTRY_SKIING -> R.drawable.activity_cross_country_skiing_solid
            Activity.ALPINE_SKIING -> R.drawable.activity_alpine_skiing_solid
            Activity.BACKCOUNTRY_SKIING -> R.drawable.activity_backcountry_skiing_solid
            Activity.KAYAKING -> R.drawable.activity_kayaking_solid
            Activity.ROWING -> R.drawable.activity_rowing_solid
            Activity.MULTISPORT -> R.drawable.activity_multisport_solid
            Activity.TACTICAL -> R.drawable.activity_tactical_solid
            Activity.JUMPMASTER -> R.drawable.activity_jumpmaster_solid
            Activity.GOLF -> R.drawable.activity_golf_solid
            Activity.BOATING -> R.drawable.activity_boating_solid
            Activity.WINDSURFING -> R.drawable.activity_windsurfing_solid
            Activity.MOUNTAINEERING -> R.drawable.activity_mountaineering_solid
            Activity.CYCLING_CYCLOCROSS -> R.drawable.activity_cycling_cyclocross_solid
            Activity.EBIKING_MOUNTAIN -> R.drawable.activity_ebiking_mountain_solid
            Activity.SURFING -> R.drawable.activity_surfing_solid
            Activity.SWIMMING_OPEN_WATER -> R.drawable.activity_swimming_open_water_solid
            Activity.CYCLING_GRAVEL_BIKING -> R.drawable.activity_cycling_gravel_biking_solid
            Activity.EBIKING_FITNESS -> R.drawable.activity_ebiking_fitness_solid
            Activity.SNOWBOARDING -> R.drawable.activity_snowboarding_solid
            Activity.RUNNING_TRAIL -> R.drawable.activity_running_trail_solid
            Activity.BOXING -> R.drawable.activity_boxing_solid
            Activity.SNOWSHOEING -> R.drawable.activity_snowshoeing_solid
            Activity.CYCLING_MOUNTAIN -> R.drawable.activity_cycling_mountain_solid
            Activity.CYCLING_INDOOR -> R.drawable.activity_cycling_indoor_solid
            Activity.CYCLING_COMMUTING -> R.drawable.activity_cycling_commuting_solid
            Activity.RUNNING_TREADMILL -> R.drawable.activity_running_treadmill_solid
            Activity.STAND_UP_PADDLEBOARDING -> R.drawable.activity_stand_up_paddleboarding_solid
            Activity.TRAINING_CARDIO -> R.drawable.activity_training_cardio_solid
            Activity.TRAINING_YOGA -> R.drawable.activity_training_yoga_solid
            Activity.FLYING -> R.drawable.activity_flying_solid
            Activity.HUNTING_WITH_DOGS -> R.drawable.activity_hunting_with_dogs_solid
            Activity.HUNTING -> R.drawable.activity_hunting_solid
            Activity.CROSS_COUNTRY_SKYING_SKATE -> R.drawable.activity_cross_country_skying_skate_solid
            Activity.EQUIPMENT_ELLIPTICAL -> R.drawable.activity_equipment_elliptical_solid
            Activity.EQUIPMENT_STAIR_CLIMBING -> R.drawable.activity_equipment_stair_climbing_solid
            Activity.FLOOR_CLIMBING -> R.drawable.activity_floor_climbing_solid
            Activity.HIKING -> R.drawable.activity_hiking_solid
            // This matches the outlined mapping: RUNNING_INDOOR and RUNNING_TRACK both return
            // activity_running_track_solid.
            Activity.RUNNING_TRACK,  Activity.RUNNING_INDOOR -> R.drawable.activity_running_track_solid
            Activity.CYCLING -> R.drawable.activity_cycling_solid
            Activity.TRAINING_STRENGTH -> R.drawable.activity_training_strength_solid
            Activity.ROWING_INDOOR -> R.drawable.activity_rowing_indoor_solid
            Activity.HORSEBACK_RIDING -> R.drawable.activity_horseback_riding_solid
            Activity.CYCLING_DOWNHILL -> R.drawable.activity_cycling_downhill_solid
            Activity.EBIKING -> R.drawable.activity_ebiking_solid
            Activity.STOPWATCH -> R.drawable.activity_stopwatch_solid
            // SWIMMING again falls back to the pool's solid icon, the same id that SWIMMING_POOL
            // returns.
            Activity.SWIMMING -> R.drawable.activity_swimming_pool_solid
            Activity.GENERIC_TRACK_ME -> R.drawable.activity_generic_track_me_solid
            Activity.GENERIC_NAVIGATE -> R.drawable.activity_generic_navigate_solid
            Activity.SAILING -> R.drawable.activity_sailing_solid
            Activity.ULTRA_RUN -> R.drawable.activity_ultra_run_solid
            Activity.KITESURFING -> R.drawable.activity_kitesurfing_solid
        }
        // The returned id is whatever the matching branch chose; no value is computed or cached
        // between calls.
        return iconId
    }

    @StringRes
    fun getActivityLabelRes(activity: Activity): Int {
        // The result is a string resource id to pass to getString, not the label text itself, so
        // the shown text follows the device locale.
        @StringRes
        val labelId = when (activity) {
            Activity.GENERIC -> R.string.label_activity_generic
            Activity.RUNNING -> R.string.label_activity_running
            Activity.SWIMMING_POOL -> R.string.label_activity_swimming_pool
            Activity.CYCLING_ROAD -> R.string.label_activity_cycling_road
            Activity.WALKING -> R.string.label_activity_walking
            Activity.CROSS_COUNTRY_SKIING -> R.string.label_activity_cross_country_skiing
            Activity.ALPINE_SKIING -> R.string.label_activity_alpine_skiing
            Activity.BACKCOUNTRY_SKIING -> R.string.label_activity_backcountry_skiing
            Activity.KAYAKING -> R.string.label_activity_kayaking
            Activity.ROWING -> R.string.label_activity_rowing
            Activity.MULTISPORT -> R.string.label_activity_multisport
            Activity.TACTICAL -> R.string.label_activity_tactical
            Activity.JUMPMASTER -> R.string.label_activity_jumpmaster
            Activity.GOLF -> R.string.label_activity_golf
            Activity.BOATING -> R.string.label_activity_boating
            Activity.WINDSURFING -> R.string.label_activity_windsurfing
            Activity.MOUNTAINEERING -> R.string.label_activity_mountaineering
            Activity.CYCLING_CYCLOCROSS -> R.string.label_activity_cycling_cyclocross
            Activity.EBIKING_MOUNTAIN -> R.string.label_activity_ebiking_mountain
            Activity.SURFING -> R.string.label_activity_surfing
            Activity.SWIMMING_OPEN_WATER -> R.string.label_activity_swimming_open_water
            Activity.CYCLING_GRAVEL_BIKING -> R.string.label_activity_cycling_gravel_biking
            Activity.EBIKING_FITNESS -> R.string.label_activity_ebiking_fitness
            Activity.SNOWBOARDING -> R.string.label_activity_snowboarding
            Activity.RUNNING_TRAIL -> R.string.label_activity_running_trail
            Activity.BOXING -> R.string.label_activity_boxing
            Activity.SNOWSHOEING -> R.string.label_activity_snowshoeing
            Activity.CYCLING_MOUNTAIN -> R.string.label_activity_cycling_mountain
            Activity.CYCLING_INDOOR -> R.string.label_activity_cycling_indoor
            Activity.CYCLING_COMMUTING -> R.string.label_activity_cycling_commuting
            Activity.RUNNING_TREADMILL -> R.string.label_activity_running_treadmill
            Activity.STAND_UP_PADDLEBOARDING -> R.string.label_activity_stand_up_paddleboarding
            Activity.TRAINING_CARDIO -> R.string.label_activity_training_cardio
            Activity.TRAINING_YOGA -> R.string.label_activity_training_yoga
            Activity.FLYING -> R.string.label_activity_flying
            Activity.HUNTING_WITH_DOGS -> R.string.label_activity_hunting_with_dogs
            Activity.HUNTING -> R.string.label_activity_hunting
            Activity.CROSS_COUNTRY_SKYING_SKATE -> R.string.label_activity_cross_country_skying_skate
            Activity.EQUIPMENT_ELLIPTICAL -> R.string.label_activity_equipment_elliptical
            Activity.EQUIPMENT_STAIR_CLIMBING -> R.string.label_activity_equipment_stair_climbing
            Activity.FLOOR_CLIMBING -> R.string.label_activity_floor_climbing
            Activity.HIKING -> R.string.label_activity_hiking
            // RUNNING_INDOOR gets the track label, so indoor and track activities show the same
            // name as well as the same icons.
            Activity.RUNNING_TRACK,  Activity.RUNNING_INDOOR -> R.string.label_activity_running_track
            Activity.CYCLING -> R.string.label_activity_cycling
            Activity.TRAINING_STRENGTH -> R.string.label_activity_training_strength
            Activity.ROWING_INDOOR -> R.string.label_activity_rowing_indoor
            Activity.HORSEBACK_RIDING -> R.string.label_activity_horseback_riding
            Activity.CYCLING_DOWNHILL -> R.string.label_activity_cycling_downhill
            Activity.EBIKING -> R.string.label_activity_ebiking
            Activity.STOPWATCH -> R.string.label_activity_stopwatch
            // SWIMMING shows the pool label, so by name it cannot be told apart from
            // SWIMMING_POOL; its icons are shared the same way.
            Activity.SWIMMING -> R.string.label_activity_swimming_pool
            Activity.GENERIC_TRACK_ME -> R.string.label_activity_generic_track_me
            Activity.GENERIC_NAVIGATE -> R.string.label_activity_generic_navigate
            Activity.SAILING -> R.string.label_activity_sailing
            Activity.ULTRA_RUN -> R.string.label_activity_ultra_run
            Activity.KITESURFING -> R.string.label_activity_kitesurfing
        }
        // As in the icon functions, the local val only carries the @StringRes annotation; the
        // result is the id from the matching branch.
        return labelId
    }
}
