package ui.map

/**
 * The ratio of friendlyDistance to actualDistance.
 */
internal fun ScaleBarScale.toMeters(): Double {
    return friendlyDistance.meters / actualDistance.meters
}
