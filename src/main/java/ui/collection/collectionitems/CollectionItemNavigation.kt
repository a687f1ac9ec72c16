/*
 * Maps a collection item model to the navigation action that opens its details screen, once for
 * the collection-items graph and once for the map graph. Both functions branch on itemType.
 * Waypoints and activities pass only the uuid string. Tracks, routes and courses share one
 * line-details action told apart by the LineType name. Dog tracks pass 0 and the asset unit id.
 */
package ui.collection.collectionitems

import androidx.navigation.NavDirections
import com.garmin.explore.library.datastore.LineType
import ui.map.MapFragmentDirections

/**
 * The when is the return expression, so it must cover every ItemType; a new enum value will not
 * compile until a branch is added here.
 */
fun CollectionItemsDirections.Companion.actionToItemDetails(model: CollectionItemModel) : NavDirections {
    val id = model.uuid.toString()
    return when(model.itemType) {
        ItemType.WAYPOINT -> {
            actionToWaypointDetails(id)
        }
        // DOG_TRACK requires a non-null assetUnitId; the !! throws NullPointerException otherwise.
        ItemType.DOG_TRACK -> {
            actionToAssetTrackingDetails(0, model.assetUnitId!!)
        }
        ItemType.TRACK -> {
            actionToLineDetails(id, LineType.TRACK.toString())
        }
        ItemType.ROUTE -> {
            actionToLineDetails(id, LineType.ROUTE.toString())
        }
        ItemType.COURSE -> {
            actionToLineDetails(id, LineType.COURSE.toString())
        }
        ItemType.ACTIVITY -> {
            actionToActivityDetails(id)
        }
    }
}

/**
 * Mirrors the function above with the map graph's actions, including the same non-null assetUnitId
 * requirement for dog tracks.
 */
fun MapFragmentDirections.Factory.actionToItemDetails(model: CollectionItemModel) : NavDirections {
    return when(model.itemType) {
        ItemType.WAYPOINT -> {
            actionMapToWaypointDetails(model.uuid.toString())
        }
        ItemType.DOG_TRACK -> {
            actionMapToAssetDetails(0, model.assetUnitId!!)
        }
        ItemType.TRACK -> {
            actionMapToLineDetails(model.uuid.toString(), LineType.TRACK.toString())
        }
        ItemType.ROUTE -> {
            actionMapToLineDetails(model.uuid.toString(), LineType.ROUTE.toString())
        }
        ItemType.ACTIVITY -> {
            actionMapToActivityDetails(model.uuid.toString())
        }
        ItemType.COURSE -> {
            actionMapToLineDetails(model.uuid.toString(), LineType.COURSE.toString())
        }
    }
}
