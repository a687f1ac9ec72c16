/*
 * Helpers for saved collections: boundsOf turns two points into a Distance in meters, and
 * sortCollection returns collection items in a new order picked by a preference.
 */
package ui.compose.util

import geomath.GeoMath
import geomath.GeoPoint2d
import geomath.distanceMeters
import ui.compose.saved.collections.CollectionItemModel
import rf.Distance
import util.NaturalOrderComparator

/**
 * Gives null when either point equals GeoMath.INVALID_POINT, so no distance comes from that
 * sentinel.
 */
fun boundsOf(start: GeoPoint2d, end: GeoPoint2d): Distance? {
    return when {
        (start == GeoMath.INVALID_POINT) -> null
        (end == GeoMath.INVALID_POINT) -> null
        else -> Distance(start.distanceMeters(end))
    }
}

fun sortCollection(collectionModels: List<CollectionItemModel>, sortPreference: SortPreference):
    List<CollectionItemModel> = with(collectionModels) {
    when (sortPreference) {
    // The arguments are swapped, so the most recently edited items come first.
    SortPreference.LastModified -> sortedWith(kotlin.Comparator { o1, o2 ->
        compareValues(o2.editDate, o1.editDate)
    })
    SortPreference.NameAZ -> {
        val comparator = NaturalOrderComparator
        sortedWith(kotlin.Comparator { o1, o2 ->
            comparator.compare(o1.name, o2.name)
        })
    }
    // Sorts A to Z with the natural-order comparator, then reverses the whole list.
    SortPreference.NameZA -> {
        val comparator = NaturalOrderComparator
        sortedWith(kotlin.Comparator { o1, o2 ->
            comparator.compare(o1.name, o2.name)
        }).reversed()
    }
    // Nearest first; a preference matched by no branch falls to else and keeps the input order.
    SortPreference.Distance -> sortedWith(kotlin.Comparator { o1, o2 ->
        compareValues(o1.distanceToCenter, o2.distanceToCenter)
    })
    else -> this
}
}
