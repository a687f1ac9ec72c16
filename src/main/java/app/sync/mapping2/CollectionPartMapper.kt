/*
 * Converts per-collection sync parts between SyncCollectionPart and SyncV2 protobuf messages in
 * both directions, keyed by collection UUID. A part is either an item list or the collection's
 * name. In an item list, each item has a UUID, item type, time stamp and inclusion flag. The name
 * comes with an optional name time stamp. Encoding flows from toCollectionPartBundle through
 * toPartModel, which uses toProtoItemType for each item. Decoding flows from
 * toCollectionPartChange through syncPart, which uses toSyncItemType. The mapper keeps no state,
 * so the calls need no particular order.
 */
package app.sync.mapping2

import com.garmin.explore.network.protobuf.ProtobufMissingRequiredOptional
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.explore.network.protobuf.addAllCollectionPartItemsModelItems
import com.garmin.explore.network.protobuf.addAllV2SyncBaseModelCollectionPartBaseItems
import com.garmin.explore.network.protobuf.addAllV2SyncBundleCollectionPartBaseItems
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import com.garmin.sync.parts.SyncCollectionPart
import app.kotlin.UnitType
import melvotix.toDate
import melvotix.toTimestamp
import melvotix.uuidToString
import java.util.Date
import java.util.UUID

internal class CollectionPartMapper {
    /**
     * This mapping and toSyncItemType are inverses over the same five item types, so an item's
     * type survives an encode and decode unchanged.
     */
    fun toProtoItemType(syncType: SyncCollectionPart.Items.Type): SyncV2.CollectionItemType =
            when (syncType) {
                SyncCollectionPart.Items.Type.WAYPOINT -> SyncV2.CollectionItemType.CollectionItemTypeWaypoint
                SyncCollectionPart.Items.Type.ROUTE -> SyncV2.CollectionItemType.CollectionItemTypeRoute
                SyncCollectionPart.Items.Type.TRACK -> SyncV2.CollectionItemType.CollectionItemTypeTrack
                SyncCollectionPart.Items.Type.ACTIVITY -> SyncV2.CollectionItemType.CollectionItemTypeActivity
                SyncCollectionPart.Items.Type.COURSE -> SyncV2.CollectionItemType.CollectionItemTypeCourse
            }

    fun toSyncItemType(model: SyncV2.CollectionItemType): SyncCollectionPart.Items.Type =
            when (model) {
                SyncV2.CollectionItemType.CollectionItemTypeWaypoint -> SyncCollectionPart.Items.Type.WAYPOINT
                SyncV2.CollectionItemType.CollectionItemTypeRoute -> SyncCollectionPart.Items.Type.ROUTE
                SyncV2.CollectionItemType.CollectionItemTypeTrack -> SyncCollectionPart.Items.Type.TRACK
                SyncV2.CollectionItemType.CollectionItemTypeActivity -> SyncCollectionPart.Items.Type.ACTIVITY
                SyncV2.CollectionItemType.CollectionItemTypeCourse -> SyncCollectionPart.Items.Type.COURSE
            }

    /**
     * The shared derived flag and part time stamp go on the wrapper. The kind-specific payload is
     * built as a CollectionPartBase and attached last.
     */
    fun toPartModel(part: SyncCollectionPart): SyncV2.PartBaseModel {
        val builder = SyncV2.PartBaseModel.newBuilder()
        builder.setDerived(part.derived)
        builder.setTimeStamp(builder.toTimestamp(part.timeStamp))
        // Part kind: 0 for the item list, 1 for the name
        builder.setType(
                when (part) {
                    is SyncCollectionPart.Items -> 0
                    is SyncCollectionPart.NamedCollectionPart -> 1
                }
        )
        val partBaseBuilder = SyncV2.CollectionPartBase.newBuilder()
        when (part) {
            is SyncCollectionPart.Items -> {
                val itemsBuilder = SyncV2.CollectionPartItemsModel.newBuilder()
                itemsBuilder.addAllCollectionPartItemsModelItems(
                        part.items.map { item ->
                            val itemBuilder = SyncV2.CollectionItemModel.newBuilder()
                            itemBuilder.setUUID(itemBuilder.uuidToString(item.uuid))
                            itemBuilder.setType(toProtoItemType(item.type))
                            itemBuilder.setTimeStamp(itemBuilder.toTimestamp(item.timeStamp))
                            itemBuilder.setIncluded(item.included)
                            itemBuilder.build()
                        }
                )
                partBaseBuilder.setItems(itemsBuilder.build())
            }
            is SyncCollectionPart.NamedCollectionPart -> {
                val nameBuilder = SyncV2.CollectionPartNameModel.newBuilder()
                nameBuilder.setName(part.name)
                // The name time stamp is written only when present. syncPart restores it as null
                // when the field is absent, so a missing name time stamp survives a round trip.
                part.nameTimeStamp?.let {
                    nameBuilder.setTimeStamp(nameBuilder.toTimestamp(it))
                }
                partBaseBuilder.setName(nameBuilder.build())
            }
        }
        builder.setCollectionPartBase(partBaseBuilder.build())
        return builder.build()
    }

    /**
     * Chooses the part kind by which payload is present, items first; the numeric type on the
     * wrapper is not consulted. Returns null when neither payload is set, and callers drop that
     * part.
     */
    fun syncPart(base: SyncV2.CollectionPartBase, derived: Boolean, timeStamp: Date): SyncCollectionPart? = when {
        base.hasItems() -> SyncCollectionPart.Items(
                derived,
                timeStamp,
                base.items.includedItemsList.map { model ->
                    if (!model.hasTimeStamp()) {
                        // All four item fields are required. One incomplete item makes the whole
                        // decode throw instead of skipping that item, as does a malformed UUID
                        // through UUID.fromString.
                        throw ProtobufMissingRequiredOptional("TimeStamp", model)
                    }
                    if (!model.hasUUID()) {
                        throw ProtobufMissingRequiredOptional("UUID", model)
                    }
                    if (!model.hasType()) {
                        throw ProtobufMissingRequiredOptional("Type", model)
                    }
                    if (!model.hasIncluded()) {
                        throw ProtobufMissingRequiredOptional("Included", model)
                    }
                    SyncCollectionPart.Items.SyncCollectionItem(
                            model.timeStamp.toDate(),
                            UUID.fromString(model.uuid),
                            toSyncItemType(model.type),
                            model.included
                    )
                }
        )
        // Only the name time stamp is checked for presence; the name is taken as is. takeIf reads
        // the time stamp field even when it is absent but discards it, so toDate runs only on a
        // field that is set.
        base.hasName() -> base.name.let { model ->
            SyncCollectionPart.NamedCollectionPart(
                    derived,
                    timeStamp,
                    model.name,
                    model.timeStamp.takeIf { model.hasTimeStamp() }?.toDate()
            )
        }
        else -> null
    }

    /**
     * A collection entry is never skipped, unlike unparseable unit ids in
     * CollectionListPartMapper. A missing UUID throws ProtobufMissingRequiredOptional, and a
     * malformed one makes UUID.fromString throw. As a result, each entry in the bundle yields
     * exactly one IdWithParts.
     */
    fun toCollectionPartChange(collectionProto: SyncV2.V2SyncBundle_CollectionPartBase): IdPartsList<UUID, SyncCollectionPart> =
            IdPartsList(
                    collectionProto.changedList.map { base ->
                        if (!base.hasUUID()) {
                            throw ProtobufMissingRequiredOptional("UUID", base)
                        }
                        IdWithParts(
                                UUID.fromString(base.uuid),
                                UnitType.INSTANCE,
                                base.partsList.mapNotNull { model ->
                                    if (!model.hasTimeStamp()) {
                                        // Each wrapper needs a time stamp and a payload. Derived
                                        // counts as false when absent, and wrappers whose payload
                                        // has neither kind are dropped.
                                        throw ProtobufMissingRequiredOptional("TimeStamp", model)
                                    }
                                    if (!model.hasCollectionPartBase()) {
                                        throw ProtobufMissingRequiredOptional("CollectionPartBase", model)
                                    }
                                    syncPart(
                                            model.collectionPartBase,
                                            model.hasDerived() && model.derived,
                                            model.timeStamp.toDate()
                                    )
                                }
                        )
                    }
            )

    /**
     * Writes one base model per changed collection, holding the UUID as a string and its parts
     * encoded in order by toPartModel.
     */
    fun toCollectionPartBundle(model: IdPartsList<UUID, SyncCollectionPart>): SyncV2.V2SyncBundle_CollectionPartBase {
        val builder = SyncV2.V2SyncBundle_CollectionPartBase.newBuilder()
        builder.addAllV2SyncBundleCollectionPartBaseItems(
                model.changed.mapNotNull { change ->
                    val uuid = change.idValue
                    val parts = change.partList
                    val baseBuilder = SyncV2.V2SyncBaseModel_CollectionPartBase.newBuilder()
                    baseBuilder.setUUID(baseBuilder.uuidToString(uuid))
                    baseBuilder.addAllV2SyncBaseModelCollectionPartBaseItems(parts.map { toPartModel(it) })
                    baseBuilder.build()
                }
        )
        return builder.build()
    }
}
