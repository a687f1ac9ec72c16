/*
 * Maps a point's place on a line (start, end or middle) to its map annotation symbol and to its
 * list icon resource, and turns a point's coordinates into display text. The coordinate text is
 * built by formatting with the chosen format and datum, then passing the result through the
 * formatter's whitespace conversion.
 */
package ui.details.point

import app.coordinates.CoordinateFormatter
import app.display.getSymbolIcon
import com.garmin.explore.assets.Symbol
import com.garmin.mapengine.MapAnnotationAtlasSymbol
import geomath.GeoDatum
import geomath.GeoPoint2d
import ui.settings.units.CoordinateFormat

/**
 * The when must cover every LinePosition, so a new position will not compile until it gets a
 * symbol here and an icon in getIconRes.
 */
fun getSymbol(linePosition: LinePosition): MapAnnotationAtlasSymbol =
    when (linePosition) {
        LinePosition.START -> MapAnnotationAtlasSymbol.LINE_NODE_START
        LinePosition.END -> MapAnnotationAtlasSymbol.LINE_NODE_END
        LinePosition.MIDDLE -> MapAnnotationAtlasSymbol.LINE_NODE
    }

fun getIconRes(linePosition: LinePosition): Int =
    when (linePosition) {
        LinePosition.START -> Symbol.GREEN_CIRCLE.getSymbolIcon()
        LinePosition.END -> Symbol.RED_CIRCLE.getSymbolIcon()
        LinePosition.MIDDLE -> Symbol.BUOY_VIOLET.getSymbolIcon()
    }

fun formatPointCoordinates(
    coordinateFormatter: CoordinateFormatter,
    geoPoint: GeoPoint2d,
    format: CoordinateFormat,
    geoDatum: GeoDatum
): String {
    return coordinateFormatter.toWhitespaceString(coordinateFormatter.formatCoordinate(geoPoint, format, geoDatum))
}
