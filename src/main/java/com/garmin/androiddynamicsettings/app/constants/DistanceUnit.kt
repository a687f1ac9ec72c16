/*
 * Pairs each distance unit's key string with the string resource id of its label.
 */
package com.garmin.androiddynamicsettings.app.constants

import com.garmin.android.apps.explore.R.string as StringIds

enum class DistanceUnit(val key: String, val unit_string_id: Int){
    FOOT("foot", StringIds.unit_foot),
    METER("meter", StringIds.unit_meter);
}
