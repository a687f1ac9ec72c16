/*
 * A sealed set of the kinds of result a map pick can produce, each subtype carrying the data for
 * its kind. MapPickDiffCallback pairs items by subtype and compares them with equals, so the
 * fields each subtype declares decide when a list row is rebound. All subtypes except
 * ReferencePoint are data classes.
 */
package ui.map.pick

import app.coordinates.Coordinates
import app.device.UnitId
import com.garmin.explore.activeline.database.ActiveLine
import geomath.GeoPoint2d
import geomath.GeoRect2
import rf.Distance
import rf.Speed
import ui.collection.collectionitems.CollectionItemModel
import ui.messages.models.AddressModel
import ui.messages.models.ThreadItemModel
import java.util.Date
import java.util.UUID

sealed class MapPickItem {

    /**
     * A plain class whose equals, hashCode and toString are written by hand to cover exactly
     * coordinate and elevation, as a data class would.
     */
    class ReferencePoint(
            val coordinate : GeoPoint2d,
            val elevation: Distance?
    ) : MapPickItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReferencePoint) return false

            if (coordinate != other.coordinate) return false
            if (elevation != other.elevation) return false

            return true
        }

        override fun hashCode(): Int {
            var result = coordinate.hashCode()
            // Combines the two hashes with 31, using 0 for a null elevation, so equal instances
            // always hash alike.
            result = 31 * result + (elevation?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ReferencePoint(coordinate=$coordinate, elevation=$elevation)"
        }
    }

    data class Feature(
            val name: String,
            val mbr: GeoRect2
    ) : MapPickItem()

    data class Asset(val model : MapPickAssetSummary) : MapPickItem()

    data class Navigation(
            val deviceUnitId: UnitId,
            val productName: String?,
            val lineType: ActiveLine.Type
    ) : MapPickItem()

    /**
     * Equality covers every field, including timestamp, so two track points that differ only in
     * time count as different contents.
     */
    data class InReachTrackPoint(
            val deviceUnitId: UnitId,
            val timestamp : Date,
            val productName: String?,
            val position: GeoPoint2d?,
            val speed:Speed?,
            val elevation:Distance?
    ) : MapPickItem()

    data class CurrentActivity(
            val deviceUnitId:UnitId,
            val productName: String?
    )  : MapPickItem()

    data class NavigationPoint(
            val coordinate: GeoPoint2d,
            val elevation: Distance?
    ) : MapPickItem()

    /**
     * Unlike the other point kinds, this one holds Coordinates and an elevation already in String
     * form, not GeoPoint2d and Distance.
     */
    data class Point(
            val coordinateString: Coordinates,
            val elevation: String?) : MapPickItem()

    /**
     * Has the same fields as NavigationPoint, but as a separate subtype it is never matched with
     * one in the diff.
     */
    data class NewWaypoint(
            val coordinate: GeoPoint2d,
            val elevation: Distance?) : MapPickItem()

    /**
     * Equality includes the addresses list and thread, so a change in either one counts as a
     * content change.
     */
    data class InReachMessage(
            val messageUuid : UUID,
            val category : Int,
            val content : String?,
            val addresses : List<AddressModel>,
            val thread: ThreadItemModel)  : MapPickItem()

    data class UserData(val collectionItemModel : CollectionItemModel) : MapPickItem()
}
