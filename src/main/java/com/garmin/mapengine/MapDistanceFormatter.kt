package com.garmin.mapengine

/** Writes a distance in meters as the map shows it, in the user's units with their label. */
interface MapDistanceFormatter {
    fun formatDistance(distance: Double): String
}
