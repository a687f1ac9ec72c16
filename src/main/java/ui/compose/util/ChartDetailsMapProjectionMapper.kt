package ui.compose.util

import geomath.GeoRect2

/**
 * Pairs the rect with the screen size for the chart details projection.
 */
fun invokeChartDetails(
  candidateRect: GeoRect2, sidebarScreenSize: Pair< Int, Int >
): Pair<
    GeoRect2, Pair< Int, Int >
  > = candidateRect to sidebarScreenSize
