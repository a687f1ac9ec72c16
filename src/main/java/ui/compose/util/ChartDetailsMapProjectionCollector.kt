/*
 * Fits a map projection to each incoming geo rect and screen size, then emits it downstream. A
 * tile taken at the rect's center is first fitted to the rect against the full-screen viewport.
 * That result is then refitted against the screen shrunk by the detail insets without the card.
 */
package ui.compose.util

import geomath.GeoRect2
import geomath.IntRectUtils
import geomath.MapViewFit
import geomath.Rect2
import geomath.rectCenter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that receives (rect, screen size) pairs and emits the map projection fitted to them.
 */
internal class ChartDetailsMapProjectionCollector(
  private val downstream: FlowCollector<Any?>,
  private val helper: SavedTabHelper
) : FlowCollector<Pair< GeoRect2, Pair< Int, Int > >> {
  override suspend fun emit( value: Pair< GeoRect2, Pair< Int, Int > > ) {
    val (candidateRect, sizePair) = value
    val (screenW, screenH) = sizePair
    val topLeftPx = Rect2( screenW, screenH )
    // The card part of the insets is dropped here. The details collectors instead pick insets from
    // a measured card height.
    val visibleRect = helper.getDetailsMapViewInsets().withoutCard().let { i ->
      IntRectUtils.inset( topLeftPx, i ) }
    val geoMapProjection = helper.getMapProjectionFactory()
    geoMapProjection.setViewport( topLeftPx )
    val autoCrop =
      geoMapProjection.getTile( candidateRect.rectCenter(), 13 )
    val withECPrelim =
      MapViewFit.fit( autoCrop, candidateRect, viewport = topLeftPx )
    val finalProjection =
      MapViewFit.fit( withECPrelim, candidateRect, viewport = visibleRect )
    downstream.emit( finalProjection )
  }
}
