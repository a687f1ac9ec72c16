/*
 * Turns each (waypoint position, card portrait fraction, screen size) triple into a fitted
 * projection paired with the card's corner radius. No target rect is given, unlike the rect-based
 * collectors. Instead, the tile taken at the waypoint supplies its own display bounds as the crop
 * rect. A single fit is then done against the card-inset visible rect.
 */
package ui.compose.util

import geomath.GeoPoint2d
import geomath.IntRectUtils
import geomath.MapViewFit
import geomath.Rect2
import geomath.toFloat
import kotlinx.coroutines.flow.FlowCollector

/** Single responsibility: receive (waypoint geo position, card fraction, sidebar screen size)
 * and emit (projection rect, corner radius). */
internal class WaypointDetailsMapProjectionCollector(
  private val downstream: FlowCollector<Any?>,
  private val helper: SavedTabHelper
) : FlowCollector<Triple< GeoPoint2d, Float, Pair< Int, Int > >>
{
  override suspend fun emit( value: Triple< GeoPoint2d, Float, Pair< Int, Int > > )
  {
    val ( wp, portraitFraction, sidebarScreenSize ) = value
    val cornerRadius = helper.getCardCornerRadiusFor( portraitFraction )
    val measuredHeightOrZero =
      helper.computeClampedSize( portraitFraction, sidebarScreenSize.second )
    val topLeftPx = Rect2( sidebarScreenSize.first, sidebarScreenSize.second )
    val visibleRect = IntRectUtils.inset( topLeftPx, helper.getDetailsMapViewInsets().forCardHeight( measuredHeightOrZero ) )

    val mapEnvelope = helper.getMapProjectionFactory()
    mapEnvelope.setViewport( topLeftPx )
    val autoCrop =
      mapEnvelope.getTile( wp, 13 )
    val displayBounds = autoCrop.getDisplayBounds()
    val displayRect = autoCrop.boundsToRect( displayBounds )

    // The tile's float conversion serves as both the horizontal and the vertical margin.
    val finalProjection = MapViewFit.fit(
              innerContainer = autoCrop, cropRect = displayRect, viewport = visibleRect,
              marginX = autoCrop.toFloat(), marginY = autoCrop.toFloat() )

    downstream.emit( finalProjection to cornerRadius )
  }
}
