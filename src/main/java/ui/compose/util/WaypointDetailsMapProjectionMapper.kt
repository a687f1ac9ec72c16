package ui.compose.util

import geomath.GeoPoint2d

/** Bundles the waypoint position, card fraction and screen size for the waypoint details projection. */
fun invokeTyped(
  wp: GeoPoint2d, portraitFraction: Float, sidebarScreenSize: Pair< Int, Int >
): Triple< GeoPoint2d, Float, Pair< Int, Int > > = Triple( wp, portraitFraction, sidebarScreenSize )
