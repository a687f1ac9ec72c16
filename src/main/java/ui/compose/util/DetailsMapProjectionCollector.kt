/*
 * Turns each (geo rect, card portrait fraction, screen size) triple into a fitted map projection
 * paired with the card's corner radius. The fraction and the screen height give a card height,
 * which selects the insets that shrink the visible rect. The helper's projection gets the
 * full-screen viewport and yields a tile at the rect's center. That tile is fitted to the rect
 * twice: first for the whole screen, then again for the visible rect.
 */
package ui.compose.util

import geomath.GeoRect2
import geomath.IntRectUtils
import geomath.MapViewFit
import geomath.Rect2
import geomath.rectCenter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that receives source triples (candidateRect, cardPortraitFraction, sidebarScreenSize)
 * and emits (projection rect, corner radius).  Holds all non-suspending dependencies in one place.
 */
internal class DetailsMapProjectionCollector(
    private val downstream: FlowCollector<Any?>,
    private val helper: SavedTabHelper
) : FlowCollector<Triple< GeoRect2, Float, Pair< Int, Int > >> {
    override suspend fun emit(value: Triple< GeoRect2, Float, Pair< Int, Int > >) {
        val (candidateRect, portraitFraction, sidebarScreenSize) = value
        val cornerRadius = helper.getCardCornerRadiusFor( portraitFraction )
        val measuredHeightOrZero =
            helper.computeClampedSize( portraitFraction, sidebarScreenSize.second )
        val topLeftPx = Rect2( sidebarScreenSize.first, sidebarScreenSize.second )
        val insetSection = helper.getDetailsMapViewInsets()
        // Insets are chosen from the measured card height, so the visible rect used by the second
        // fit follows the card's size.
        val eSection = insetSection.forCardHeight( measuredHeightOrZero )
        val visibleRect = IntRectUtils.inset( topLeftPx, eSection )

        val geoMapProjection = helper.getMapProjectionFactory()
        geoMapProjection.setViewport( topLeftPx )
        val autoCrop = geoMapProjection.getTile(candidateRect.rectCenter(), 13)
        val withECPrelim = MapViewFit.fit(
            viewport = topLeftPx,
            cropRect = candidateRect,
            innerContainer = autoCrop
        )
        val finalProjection = MapViewFit.fit(
            viewport = visibleRect, cropRect = candidateRect, innerContainer = withECPrelim
        )
        downstream.emit( finalProjection to cornerRadius )
    }
}
