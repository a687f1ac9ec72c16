/*
 * Maps Activity and ChartType values onto choices for the UI. toActivityType collapses Activity
 * values into the smaller ActivityType set. getChartLabelResource picks an Android string resource
 * id for a chart label from the chosen DistanceSystem. Both are plain when-lookups with no shared
 * state; the only other values are the two private resource constants at the bottom, which the
 * elevation branch reads.
 */
package ui.compose.util

import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import ui.settings.units.DistanceSystem

/**
 * Several Activity values share one ActivityType, e.g. CYCLING and CYCLING_INDOOR both give BIKE,
 * and HUNTING_WITH_DOGS and HUNTING both give HUNT; any value not listed falls through the else to
 * OTHER, so a new Activity gets OTHER until a branch is added here.
 */
fun Activity.toActivityType(): ActivityType {
    return when (this) {
        Activity.RUNNING -> ActivityType.RUN
        Activity.RUNNING_TRAIL -> ActivityType.TRAIL_RUN
        Activity.CYCLING,
        Activity.CYCLING_INDOOR -> ActivityType.BIKE
        Activity.CYCLING_DOWNHILL -> ActivityType.MTB_DOWNHILL
        Activity.WALKING -> ActivityType.WALK
        Activity.SWIMMING_OPEN_WATER -> ActivityType.OPEN_WATER
        Activity.STAND_UP_PADDLEBOARDING -> ActivityType.SUP
        Activity.ROWING -> ActivityType.ROW
        Activity.KAYAKING -> ActivityType.KAYAK
        Activity.BOATING -> ActivityType.BOAT
        Activity.JUMPMASTER -> ActivityType.JUMPMASTER
        Activity.TACTICAL -> ActivityType.TACTICAL
        Activity.ALPINE_SKIING -> ActivityType.SKI
        Activity.SNOWBOARDING -> ActivityType.SNOWBOARD
        Activity.BACKCOUNTRY_SKIING -> ActivityType.BACKCOUNTRY_SKI
        Activity.CROSS_COUNTRY_SKIING -> ActivityType.XC_CLASSIC_SKI
        Activity.CROSS_COUNTRY_SKYING_SKATE -> ActivityType.XC_SKATE_SKI
        Activity.HIKING -> ActivityType.HIKE
        Activity.MOUNTAINEERING -> ActivityType.CLIMB_MOUNTAINEERING
        Activity.GENERIC -> ActivityType.OTHER
        Activity.FLYING -> ActivityType.FLYING
        Activity.SAILING -> ActivityType.SAIL
        Activity.SURFING -> ActivityType.SURF
        Activity.CYCLING_MOUNTAIN -> ActivityType.MTB_PEDAL_AND_LIFT
        Activity.KITESURFING -> ActivityType.KITEBOARD
        Activity.WINDSURFING -> ActivityType.WINDSURF
        Activity.ULTRA_RUN -> ActivityType.ULTRARUN
        Activity.SNOWSHOEING -> ActivityType.SNOWSHOE
        Activity.EBIKING,
        Activity.EBIKING_FITNESS -> ActivityType.EBIKE
        Activity.EBIKING_MOUNTAIN -> ActivityType.EMTB
        Activity.CYCLING_GRAVEL_BIKING -> ActivityType.GRAVEL_BIKE
        Activity.CYCLING_ROAD -> ActivityType.ROAD_BIKE
        Activity.CYCLING_COMMUTING -> ActivityType.COMMUTE_BIKE
        Activity.CYCLING_CYCLOCROSS -> ActivityType.CYCLOCROSS
        Activity.HORSEBACK_RIDING -> ActivityType.ENDURANCE_HORSEBACK_RIDING
        Activity.GENERIC_TRACK_ME -> ActivityType.TRACK_ME
        Activity.GENERIC_NAVIGATE -> ActivityType.NAVIGATE
        Activity.HUNTING_WITH_DOGS,
        Activity.HUNTING -> ActivityType.HUNT
        else -> ActivityType.OTHER
    }
}

/**
 * Returns null for every chart type other than ELEVATION, PACE and SPEED, so callers must handle a
 * missing label.
 */
fun ChartType.getChartLabelResource(distanceSystem: DistanceSystem): Int? {
    return when (this) {
        // The ELEVATION and PACE inner whens list all four DistanceSystem values with no else, so
        // adding a value stops compilation here; SPEED instead sends NAUTICAL and NAUTICAL_US to
        // knots through its else.
        ChartType.ELEVATION -> when (distanceSystem) {
            DistanceSystem.METRIC,
            DistanceSystem.NAUTICAL -> metricLabels
            DistanceSystem.US,
            DistanceSystem.NAUTICAL_US -> elevationLabelsUs
        }

        ChartType.PACE -> when (distanceSystem) {
            DistanceSystem.METRIC,
            DistanceSystem.NAUTICAL -> R.string.label_min_per_km
            DistanceSystem.US -> R.string.label_min_per_mi
            DistanceSystem.NAUTICAL_US -> R.string.label_min_per_nm
        }

        ChartType.SPEED -> when (distanceSystem) {
            DistanceSystem.METRIC -> R.string.label_speed_kilometers_per_hour_abv
            DistanceSystem.US -> R.string.label_speed_miles_per_hour_abv
            else -> R.string.label_speed_knots
        }

        else -> null
    }
}

/**
 * Elevation uses metres for METRIC and NAUTICAL and feet for US and NAUTICAL_US.
 */
private val metricLabels = R.string.label_distance_m
private val elevationLabelsUs = R.string.label_distance_ft
