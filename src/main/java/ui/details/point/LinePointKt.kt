package ui.details.point

import app.coordinates.CoordinateFormatter
import display.icon
import com.garmin.explore.assets.Symbol
import com.garmin.mapengine.MapAnnotationAtlasSymbol
import geomath.GeoDatum
import geomath.GeoPoint2d
import ui.settings.units.CoordinateFormat

/**
 * Map symbol for a node, chosen by its place on the line. The when covers every LinePosition.
 */
fun getSymbol(linePosition: LinePosition): MapAnnotationAtlasSymbol =
    when (linePosition) {
        LinePosition.START -> MapAnnotationAtlasSymbol.LINE_NODE_START
        LinePosition.END -> MapAnnotationAtlasSymbol.LINE_NODE_END
        LinePosition.MIDDLE -> MapAnnotationAtlasSymbol.LINE_NODE
    }

/**
 * Icon resource for the same positions: green start, red end, violet middle.
 */
fun getIconRes(linePosition: LinePosition): Int =
    when (linePosition) {
        LinePosition.START -> Symbol.GREEN_CIRCLE.icon
        LinePosition.END -> Symbol.RED_CIRCLE.icon
        LinePosition.MIDDLE -> Symbol.BUOY_VIOLET.icon
    }

fun formatPointCoordinates(
    coordinateFormatter: CoordinateFormatter,
    geoPoint: GeoPoint2d,
    format: CoordinateFormat,
    geoDatum: GeoDatum
): String {
    // Formats the point in the given format and datum, then passes that result through
    // toWhitespaceString.
    return coordinateFormatter.toWhitespaceString(coordinateFormatter.formatCoordinate(geoPoint, format, geoDatum))
}
