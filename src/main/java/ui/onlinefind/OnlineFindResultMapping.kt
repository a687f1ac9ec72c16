/*
 * Turns library collections and items into result models for the online find list. A collection
 * keeps only its name, its id and the COLLECTION type. A library item also gets a position, a
 * media type, an icon, an optional line colour and a subtitle.
 */
package ui.onlinefind

import com.garmin.explore.assets.LineColor
import com.garmin.explore.assets.Symbol
import com.garmin.explore.sync.library.device.toGeoCoordinateSystem
import app.display.getSymbolIcon
import geomath.GeoMath
import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d
import app.library.entity.CollectionEntity
import app.library.entity.LibraryItem

/* Converters to map library items to presentation models. */

internal fun CollectionEntity.fromCollectionItem() =
    OnlineFindResultModel(
        title = name,
        resultId = uuid.toString(),
        resultType = MediaType.COLLECTION
    )

fun LibraryItem.fromSearchResult(): OnlineFindResultModel {
    // Both coordinates are needed, so if either one is null the whole position becomes the invalid
    // point rather than half a point.
    val position = if (latitude == null || longitude == null) {
        // Items without coordinates get an invalid point
        GeoPointConverter.toParcelable(GeoMath.INVALID_POINT)
    } else {
        ParcelableGeoPoint2d(latitude!!, longitude!!, coordinateSystem.toGeoCoordinateSystem())
    }
    val mediaType = when (this) {
        is LibraryItem.Line -> lineType.toMediaType()
        is LibraryItem.Waypoint -> MediaType.WAYPOINT
    }

    // Only lines get a colour, and only when colorIndex is set.
    val lineColor = when (this) {
        is LibraryItem.Line -> colorIndex?.let { LineColor.fromIndex(it) }
        else -> null
    }

    // A waypoint uses its symbol icon when rawSymbol maps to a Symbol, and otherwise the waypoint
    // media icon.
    val icon = when (this) {
        is LibraryItem.Line -> mediaType.iconRes
        is LibraryItem.Waypoint -> Symbol.fromCode(rawSymbol)?.let { it.getSymbolIcon() } ?: mediaType.iconRes
    }

    // A missing name gives an empty title.
    val title = name ?: ""

    // Collection names ["Hikes", "Alps"] give the subtitle "Hikes, Alps", and an item in no
    // collection gets an empty subtitle.
    val subtitle = collectionsNames.joinToString(", ")

    return OnlineFindResultModel(
        position = position,
        title = title,
        subtitle = subtitle,
        resultId = uuid.toString(),
        resultType = mediaType,
        lineColor = lineColor,
        icon = icon
    )
}
