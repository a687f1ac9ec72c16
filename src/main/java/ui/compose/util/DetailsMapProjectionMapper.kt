package ui.compose.util

import geomath.GeoRect2

/**
 * Bundles the rect, card fraction and screen size for the details projection.
 */
fun invokeTyped(
  candidateRect: GeoRect2, cardPortraitFraction: Float, sidebarScreenSize: Pair< Int, Int >
): Triple< GeoRect2, Float, Pair< Int, Int > > = Triple( candidateRect, cardPortraitFraction, sidebarScreenSize )
