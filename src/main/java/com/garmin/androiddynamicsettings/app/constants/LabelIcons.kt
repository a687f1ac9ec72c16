/*
 * Pairs each icon name string with a drawable resource and an optional tint, which no constant
 * here sets, so customIconTint is null for all of them.
 */
package com.garmin.androiddynamicsettings.app.constants

import com.garmin.android.apps.explore.R.drawable as DrawableIds

/**
 * Enum constants are single shared instances, so assigning iconName or drawable changes it for
 * every user of that constant.
 */
enum class LabelIcons(var iconName: String, var drawable: Int, val customIconTint: Int? = null) {
    MUSIC("musicIcon", DrawableIds.ic_music),
    GARMIN_PAY("garminPayIcon", DrawableIds.ic_garmin_pay),
    TEXT_RESPONSES("textResponses", DrawableIds.ic_text_responses),
    LTE("lteIcon", DrawableIds.ic_lte),
    ACTIVITIES_APP("activitiesAppsIcon", DrawableIds.ic_activities_app),
    APPEARANCE("appearanceIcon", DrawableIds.ic_appearance),
    SOUNDS_ALERTS("soundsAlertsIcon", DrawableIds.ic_sounds_alerts),
    ACTIVITY_OPTIONS("activityOptionsIcon", DrawableIds.ic_activity_options),
    ACTIVITY_TRACKING("activityTrackingIcon", DrawableIds.ic_activity_tracking),
    USER_SETTINGS("userSettingsIcon", DrawableIds.ic_user_settings),
    GENERAL("generalIcon", DrawableIds.ic_general),
    SYNC("sync", DrawableIds.ic_sync),
    SOLAR_INTENSITY("solarIcon", DrawableIds.ic_solar_intensity),
    HAND_ALIGNMENT("handAlignmentIcon", DrawableIds.ic_hand_alignment)
}
