package com.garmin.mapengine

/** The map feature tables: the default one, and the one of maps under Chinese rules. */
enum class FeatureTable {
    DEFAULT,
    NAVINFO
}
