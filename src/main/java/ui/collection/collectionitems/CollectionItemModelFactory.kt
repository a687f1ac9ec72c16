/*
 * Builds the list-row model for a library waypoint or line from the entity's own fields and an
 * optional derived record of precomputed line statistics. createModel takes the symbol only from
 * waypoints and the color, sport and asset type only from lines. It then chooses a title and date,
 * and calls toItemType to classify the entity. Because toItemType throws for any line type outside
 * the four it maps, createModel throws for those lines too.
 */
package ui.collection.collectionitems

import com.garmin.explore.cache.database.LinePointDerivedRecord
import com.garmin.explore.library.datastore.LineType
import app.library.entity.AbstractLibraryItem
import app.library.entity.LineEntity
import app.library.entity.WaypointEntity
import geomath.GeoMath
import geomath.GeoPointConverter
import ui.collection.toCoordinate
import ui.stringformat.DateFormatter

/** Extract a [CollectionItemModel] out of a given library item.
 */
class CollectionItemModelFactory(private val dateFormatter: DateFormatter) {

    /**
     * Waypoints map directly and lines map by their lineType; any other lineType throws
     * IllegalArgumentException.
     */
    fun toItemType(item: AbstractLibraryItem): ItemType = when (item) {
        is WaypointEntity -> ItemType.WAYPOINT
        is LineEntity -> when (item.lineType) {
            LineType.ROUTE -> ItemType.ROUTE
            LineType.COURSE -> ItemType.COURSE
            LineType.TRACK -> ItemType.TRACK
            LineType.ACTIVITY -> ItemType.ACTIVITY
            else -> throw IllegalArgumentException("Wrong Collection Item Type")
        }
    }

    fun createModel(
        dataEntity: AbstractLibraryItem,
        derivedRecord: LinePointDerivedRecord? = null
    ): CollectionItemModel {
        // Each safe cast yields null for the other entity kind, so a waypoint model has no
        // colorIndex and a line model has no rawSymbol.
        val symbol = (dataEntity as? WaypointEntity)?.dataPart?.rawSymbol
        val color = (dataEntity as? LineEntity)?.colorIndex
        val position = toCoordinate(dataEntity)
        // Only activity lines supply sport and subSport, and their startDate replaces the entity
        // timestamp; a route or track keeps its timestamp.
        val activity = (dataEntity as? LineEntity)?.takeIf { it.lineType == LineType.ACTIVITY }
        val startDate = activity?.startDate ?: dataEntity.timestamp
        // A null or blank name such as "  " is replaced by the formatted start date, so every
        // model gets a non-empty title.
        val title = dataEntity.name?.takeIf { it.isNotBlank() } ?: dateFormatter.formatDate(startDate)
        // -180.0 marks a missing coordinate
        val shouldDisplaySpeedStats = dataEntity.latitude != null &&
                dataEntity.latitude != -180.0 &&
                dataEntity.longitude != null &&
                dataEntity.longitude != -180.0
        // Distance and average speed are dropped when either coordinate is null or -180.0, but
        // the duration is kept. With no derived record, isPlaybackCapable is false and the position falls
        // back to GeoMath.defaultPoint().
        return CollectionItemModel(
            uuid = dataEntity.uuid,
            rawSymbol = symbol,
            colorIndex = color,
            sport = activity?.sport,
            subSport = activity?.subSport,
            assetType = (dataEntity as? LineEntity)?.assetType,
            name = title,
            itemType = toItemType(dataEntity),
            position = GeoPointConverter.toParcelable(position ?: GeoMath.defaultPoint()),
            startOrCreationDate = startDate,
            distance = derivedRecord?.distance.takeIf { shouldDisplaySpeedStats },
            duration = derivedRecord?.pointCount,
            averageSpeed = derivedRecord?.averageSpeed.takeIf { shouldDisplaySpeedStats },
            isPlaybackCapable = derivedRecord?.isComplete == true
        )
    }
}
