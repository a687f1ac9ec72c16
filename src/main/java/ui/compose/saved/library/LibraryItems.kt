/*
 * Builds library item models from stored line and waypoint entities and sorts them. Both builders
 * measure from a reference point to the user's location with boundsOf. They keep the raw distance
 * in kilometers for sorting, plus a label formatted in the chosen distance system for display, and
 * they format the creation timestamp. sortLibraryItems then orders the finished models by
 * whichever field the sort preference selects.
 */
package ui.compose.saved.library

import com.garmin.explore.assets.LineColor
import app.library.entity.LineEntity
import app.library.entity.WaypointEntity
import app.coordinates.DisplayUnits.displayUnitFor
import app.coordinates.DistanceFormatter
import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.toParcelable
import java.util.Date
import ui.collection.toCoordinate
import ui.collection.collectionitems.ItemType
import ui.collection.collectionitems.toItemType
import ui.compose.util.boundsOf
import ui.compose.util.SortPreference
import ui.settings.units.DistanceSystem
import ui.stringformat.DateFormatter
import util.NaturalOrderComparator

fun List<LibraryItemModel>.sortLibraryItems(
    sortOption: SortPreference
): List<LibraryItemModel> = when (sortOption) {
    // Items whose distance could not be measured carry 0.0, so they sort ahead of every measured
    // item.
    SortPreference.Distance -> sortedBy { it.distance }
    SortPreference.NameAZ -> sortedWith(compareBy(NaturalOrderComparator) { it.name })
    // Sorts ascending and then reverses the whole list, so items with equal names also appear in
    // reversed order.
    SortPreference.NameZA -> sortedWith(compareBy(NaturalOrderComparator) { it.name }).reversed()
    // An item without a tag date is ranked as if tagged at the moment of sorting, which places it
    // ahead of every tagged item.
    SortPreference.RecentlyAdded -> sortedByDescending { it.tagCreatedDate ?: Date() }
    SortPreference.DateCreated -> sortedByDescending { it.dateCreated }
    else -> this
}

/**
 * Distance is measured from startPoint, while centerPoint is only stored as the item's position,
 * so the two points may differ.
 */
internal fun LineEntity.trackToLibraryItem(
    userLocation: GeoPoint2d,
    distanceFormatter: DistanceFormatter,
    distanceSystem: DistanceSystem,
    dateFormatter: DateFormatter,
    startPoint: GeoPoint2d,
    centerPoint: GeoPoint2d,
    tagCreatedDate: Date? = null
): LibraryItemModel {
    // A null result from boundsOf gives a distance of 0.0 and an empty label, while a result of
    // 2500 meters gives a distance of 2.5.
    val userDistance = boundsOf(startPoint, userLocation)
    // meters to kilometers
    val distance = if (userDistance != null) userDistance.meters * 0.001 else 0.0
    // The display unit depends on both the distance system and the measured value, so the label's
    // unit can change with the distance.
    val formattedDistance = userDistance?.let { distanceToUser ->
        distanceFormatter.formatWithLabel(distanceToUser, displayUnitFor(distanceSystem, distanceToUser))
    }

    return LibraryItemModel(
        uuid = uuid,
        name = name.orEmpty(),
        dateCreated = timestamp,
        dateCreatedFormatted = dateFormatter.format(timestamp),
        distance = distance,
        distanceFormatted = formattedDistance.orEmpty(),
        type = lineType.toItemType(),
        lineColor = colorIndex?.let { LineColor.fromIndex(it) },
        centerPoint = centerPoint.toParcelable(),
        tagCreatedDate = tagCreatedDate
    )
}

internal fun WaypointEntity.waypointToLibraryItem(
    userLocation: GeoPoint2d,
    distanceFormatter: DistanceFormatter,
    distanceSystem: DistanceSystem,
    dateFormatter: DateFormatter,
    tagCreatedDate: Date? = null
): LibraryItemModel {
    // A waypoint with no coordinate falls back to GeoMath.invalidPoint, and that point is used
    // both for the distance and for centerPoint.
    val waypointLocation = toCoordinate(this) ?: GeoMath.invalidPoint
    val userDistance = boundsOf(waypointLocation, userLocation)
    // meters to kilometers
    val distance = if (userDistance != null) userDistance.meters * 0.001 else 0.0
    val formattedDistance = userDistance?.let { distanceToUser ->
        distanceFormatter.formatWithLabel(distanceToUser, displayUnitFor(distanceSystem, distanceToUser))
    }

    return LibraryItemModel(
        uuid = uuid,
        name = name,
        type = ItemType.WAYPOINT,
        dateCreated = timestamp,
        dateCreatedFormatted = dateFormatter.format(timestamp),
        distance = distance,
        distanceFormatted = formattedDistance.orEmpty(),
        rawSymbol = dataPart.rawSymbol,
        centerPoint = waypointLocation.toParcelable(),
        notes = noteText,
        tagCreatedDate = tagCreatedDate
    )
}
