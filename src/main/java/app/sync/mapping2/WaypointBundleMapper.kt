/*
 * Converts a SyncV2 waypoint bundle into an IdPartsList of UUID-keyed MapItem parts, and back.
 * fromProto checks each changed model and part for required fields and passes each
 * WaypointPartBase to toPartModel. toProtoBundle goes the other way, building each part with
 * toProtoPartBaseModel. A missing required field throws ProtobufMissingRequiredOptional rather
 * than falling back to a default.
 */
package app.sync.mapping2

import com.garmin.explore.network.protobuf.ProtobufMissingRequiredOptional
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import app.activity.model.MapItem
import app.kotlin.UnitType
import melvotix.toDate
import melvotix.toTimestamp
import melvotix.uuidToString
import java.util.Date
import java.util.UUID

/**
 * Converts between IdPartsList<UUID, MapItem> and V2SyncBundle_WaypointPartBase, and also
 * converts single waypoint parts.
 */
class WaypointBundleMapper {

    /**
     * Checks run in order: first UUID, then each part's TimeStamp and WaypointPartBase. The first
     * missing field aborts the whole conversion.
     */
    fun fromProto(waypointProto: SyncV2.V2SyncBundle_WaypointPartBase): IdPartsList<UUID, MapItem> {
        return IdPartsList(waypointProto.changedList.map { model ->
            if (!model.hasUUID()) {
                throw ProtobufMissingRequiredOptional("UUID", model)
            }
            // UUID.fromString throws IllegalArgumentException for a malformed uuid string. idType
            // is always UnitType.INSTANCE.
            IdWithParts(
                idValue = UUID.fromString(model.uuid),
                idType = UnitType.INSTANCE,
                partList = model.partsList.mapNotNull { baseModel ->
                    if (!baseModel.hasTimeStamp()) {
                        throw ProtobufMissingRequiredOptional("TimeStamp", baseModel)
                    }
                    if (!baseModel.hasWaypointPartBase()) {
                        throw ProtobufMissingRequiredOptional("WaypointPartBase", baseModel)
                    }
                    // derived is true only when the field is present and set. A part holding
                    // neither a data item nor a note makes toPartModel return null, and mapNotNull
                    // drops it, so an id can end up with fewer parts than the proto had.
                    toPartModel(
                        model = baseModel.waypointPartBase,
                        derived = baseModel.hasDerived() && baseModel.derived,
                        date = baseModel.timeStamp.toDate()
                    )
                }
            )
        })
    }

    /**
     * Each changed entry becomes one base model carrying the id string and its parts, converted in
     * list order.
     */
    fun toProtoBundle(model: IdPartsList<UUID, MapItem>): SyncV2.V2SyncBundle_WaypointPartBase =
        SyncV2.V2SyncBundle_WaypointPartBase.newBuilder().apply {
            addAllChanged(model.changed.mapNotNull { idWithParts ->
                val id = idWithParts.idValue
                val parts = idWithParts.partList
                SyncV2.V2SyncBaseModel_WaypointPartBase.newBuilder().apply {
                    uuid = uuidToString(id)
                    addAllParts(parts.map(::toProtoPartBaseModel))
                }.build()
            })
        }.build()

    /**
     * Throws NoWhenBranchMatchedException for a MapItem that is neither a Data nor a
     * Note.
     */
    fun toProtoPartBaseModel(mapItem: MapItem): SyncV2.PartBaseModel = SyncV2.PartBaseModel.newBuilder().apply {
        derived = mapItem.derived
        timeStamp = toTimestamp(mapItem.timeStamp)

        // isDataItem is computed once and used both for the type index and for choosing which
        // payload to build below.
        val isDataItem = mapItem is MapItem.Data
        // Part type index: 0 for data items, 1 for notes.
        type = when {
            isDataItem -> 0
            mapItem is MapItem.Note -> 1
            else -> throw NoWhenBranchMatchedException()
        }

        waypointPartBase = SyncV2.WaypointPartBase.newBuilder().apply {
            if (isDataItem) {
                dataItem = SyncV2.WaypointDataModel.newBuilder().apply {
                    val dataItem = mapItem as MapItem.Data
                    // A null coordinate is written as -180.0. toPartModel only checks that the
                    // field is present, so it reads the value back as -180.0, not null.
                    latitude = dataItem.latitude ?: -180.0
                    longitude = dataItem.longitude ?: -180.0

                    spatialRefSystem = SyncEnumConverters.toProtoSpatialReferenceSystem(
                        dataItem.coordinateSystem
                    )

                    // Optional fields are set only when non-null, which leaves their has flag
                    // false so toPartModel restores null.
                    dataItem.createDate?.let { date ->
                        createDate = toTimestamp(date)
                    }

                    // Elevation travels in the proto's travelMode field as a Double, and
                    // toPartModel reads travelMode back into elevation.
                    dataItem.elevation?.let { travelMode = it.toDouble() }
                    dataItem.name?.let { name = it }

                    dataItem.iconIndex?.let { icon = it }
                }.build()
            } else if (mapItem is MapItem.Note) {
                // A null text leaves the field unset; a set text comes back unchanged.
                noteItem = SyncV2.WaypointNoteModel.newBuilder().apply {
                    mapItem.text?.let { text = it }
                }.build()
            }
        }.build()
    }.build()

    /**
     * hasDataItem is checked before hasNoteItem. A base with neither item returns null.
     */
    fun toPartModel(
        model: SyncV2.WaypointPartBase,
        derived: Boolean,
        date: Date
    ): MapItem? = when {
        model.hasDataItem() -> {
            val dataItem = model.dataItem
            // Latitude and longitude are the only required data fields; every other field is
            // optional.
            if (!dataItem.hasLatitude()) {
                throw ProtobufMissingRequiredOptional("Latitude", dataItem)
            }
            if (!dataItem.hasLongitude()) {
                throw ProtobufMissingRequiredOptional("Longitude", dataItem)
            }
            // Every optional field goes through takeIf on its has flag, so an unset field becomes
            // null instead of the proto default. For example, an unset icon would read as 0 but
            // yields a null iconIndex.
            MapItem.Data(
                derived = derived,
                timeStamp = date,
                latitude = dataItem.latitude,
                longitude = dataItem.longitude,
                coordinateSystem = SyncEnumConverters.toCoordinateSystem(
                    dataItem.spatialRefSystem
                ),
                createDate = dataItem.createDate.takeIf { dataItem.hasCreateDate() }?.toDate(),
                elevation = dataItem.travelMode.takeIf { dataItem.hasTravelMode() },

                // Unset proto strings read as empty; null is used here instead.
                name = dataItem.name.takeIf { dataItem.hasName() },

                iconIndex = dataItem.icon.takeIf { dataItem.hasIcon() }
            )
        }
        model.hasNoteItem() -> MapItem.Note(
            derived = derived,
            timeStamp = date,

            // Unset proto strings read as empty; null is used here instead.
            text = model.noteItem.text.takeIf { model.noteItem.hasText() }
        )
        else -> null
    }
}
