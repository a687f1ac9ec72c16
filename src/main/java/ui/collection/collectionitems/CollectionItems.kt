/*
 * Provides sort comparators for collection item models, plus conversions between ItemType,
 * LineType and collection object reference types. Every comparator except compareByName is built
 * fresh by a function call. compareByName is a property whose getter builds a new comparator on
 * each access. The type conversions cover only the kinds each target enum can express and throw
 * for the rest.
 */
package ui.collection.collectionitems

import com.garmin.explore.assets.Activity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.LineType
import comparison.ComparatorUtils
import geomath.GeoPoint2d
import geomath.GeoPointConverter
import geomath.distanceMeters
import util.NaturalOrderComparator

/**
 * Models with no colorIndex, which includes every waypoint built by the factory, sort as if they
 * had the default line color.
 */
internal fun CollectionItemModel.getColor() = colorIndex ?: LineColor.defaultColor().index

internal fun compareByColor() = Comparator<CollectionItemModel> { o1, o2 -> ComparatorUtils.compareValues(o1.getColor(), o2.getColor()) }
/**
 * The arguments are swapped so newer dates sort first.
 */
internal fun compareByDateDesc() = Comparator<CollectionItemModel> { o1, o2 -> ComparatorUtils.compareValues(o2.startOrCreationDate, o1.startOrCreationDate) }
/**
 * Both distances are recomputed from userLocation on every comparison; multiplying by 1.0 makes
 * both operands Double whatever numeric type distanceMeters returns.
 */
internal fun compareByDistanceFrom(userLocation: GeoPoint2d) =
    Comparator<CollectionItemModel> { o1, o2 ->
        ComparatorUtils.compareValues(
            userLocation.distanceMeters(
                GeoPointConverter.toGeoPoint2d(
                    o1.position
                )
            ) * 1.0,
            userLocation.distanceMeters(
                GeoPointConverter.toGeoPoint2d(
                    o2.position
                )
            ) * 1.0
        )
    }

internal val compareByName: Comparator<CollectionItemModel>
    get() {
        val comparator: Comparator<String> = NaturalOrderComparator
        return Comparator<CollectionItemModel> { o1, o2 ->
            val name1 = o1.name.orEmpty()
            val name2 = o2.name.orEmpty()

            comparator.compare(name1, name2)
        }
    }

internal fun compareByIndex() = Comparator<CollectionItemModel> { o1, o2 ->
    ComparatorUtils.compareValues(o1.rawSymbol, o2.rawSymbol)
}
internal fun compareByActivityType() =
    Comparator<CollectionItemModel> { o1, o2 ->
        val (activity1, activity2) = arrayOf(o1, o2).map { model ->
            val sport = model.sport
            val subSport = model.subSport

            when {
                // A model missing either sport or subSport gets no activity and compares by an
                // empty name, the same as a non-activity item.
                sport == null || subSport == null -> null
                else -> Activity.fromSport(sport, subSport)
            }
        }

        ComparatorUtils.compareValues(activity1?.name.orEmpty(), activity2?.name.orEmpty())
    }

val ItemType.collectionObjectType
    get() = when (this) {
        ItemType.WAYPOINT -> CollectionObjectReference.Type.POINT
        ItemType.ROUTE -> CollectionObjectReference.Type.ROUTE
        ItemType.TRACK -> CollectionObjectReference.Type.TRACK
        ItemType.ACTIVITY -> CollectionObjectReference.Type.ACTIVITY
        ItemType.COURSE -> CollectionObjectReference.Type.COURSE
        // DOG_TRACK shares TRACK's reference type, so this mapping cannot be reversed
        // unambiguously.
        ItemType.DOG_TRACK -> CollectionObjectReference.Type.TRACK
    }

internal fun LineType.toItemType() = when (this) {
    LineType.ROUTE -> ItemType.ROUTE
    LineType.TRACK -> ItemType.TRACK
    LineType.ACTIVITY -> ItemType.ACTIVITY
    LineType.COURSE -> ItemType.COURSE
    else -> throw IllegalArgumentException("Wrong Collection Item Type")
}

/**
 * WAYPOINT and DOG_TRACK have no LineType and throw IllegalArgumentException.
 */
internal fun ItemType.toLineType() = when (this) {
    ItemType.ROUTE -> LineType.ROUTE
    ItemType.TRACK -> LineType.TRACK
    ItemType.ACTIVITY -> LineType.ACTIVITY
    ItemType.COURSE -> LineType.COURSE
    else -> throw IllegalArgumentException("Wrong Collection Item Type")
}

/**
 * Pairs the uuid with the item type.
 */
val CollectionItemModel.uuidAndItemType: UUIDAndItemType get() = UUIDAndItemType(uuid, itemType)
