package com.garmin.mapengine

import com.garmin.android.apps.explore.R

/** The string resources that name the map engine's folders and feature table files. */
internal object StringResources {
    val featuresDirectory = R.string.map_features_directory
    val defaultFeatureTable = R.string.map_feature_table_default
    val defaultMapsDirectory = R.string.map_default_maps_directory
    val tempMapsDirectory = R.string.map_temp_maps_directory
    val garminDirectory = R.string.map_garmin_directory
    val externalMapsDirectory = R.string.map_external_maps_directory
}
