package com.garmin.mapengine

/**
 * The name `DogStateFormatter` gives the map's [DistanceFormatter] (a distance in meters as the map shows it,
 * in the user's units with their label), which the asset tracking overlay takes.
 */
typealias MapDistanceFormatter = DistanceFormatter
