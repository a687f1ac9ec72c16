package com.garmin.mapengine

import com.garmin.android.apps.explore.R

/** The map feature tables: the default one, and the one of maps under Chinese rules. */
enum class FeatureTable(val nameResId: Int) {
    DEFAULT(R.string.map_feature_table_default),
    NAVINFO(R.string.map_feature_table_navinfo)
}
