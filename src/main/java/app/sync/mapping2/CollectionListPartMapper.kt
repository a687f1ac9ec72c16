/*
 * Converts collection-list sync parts between the app's DataCollection model and SyncV2 protobuf
 * messages, in both directions. Encoding starts at toCollectionListBundle, which groups parts by
 * unit id, and passes each part to toListPartModel. Decoding runs the other way:
 * toCollectionListPartChange checks each unit entry and part wrapper, then hands the payload to
 * syncPart to build the model. A DataCollection is either a list of collections with per-item
 * inclusion flags or a single active collection. The mapper holds no state, so its methods can be
 * called in any order.
 */
package app.sync.mapping2

import app.activity.model.DataCollection
import com.garmin.explore.network.protobuf.ProtobufMissingRequiredOptional
import com.garmin.explore.network.protobuf.SyncV2
import com.garmin.explore.network.protobuf.addAllCollectionListPartItemsModelItems
import com.garmin.explore.network.protobuf.addAllV2SyncBaseModelCollectionListPartBaseItems
import com.garmin.explore.network.protobuf.addAllV2SyncBundleCollectionListPartBaseItems
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import app.kotlin.UnitType
import app.device.UnitId
import app.device.parseUnitId
import melvotix.toDate
import melvotix.toTimestamp
import melvotix.unitIdToString
import melvotix.uuidToString
import java.util.Date
import java.util.UUID

internal class CollectionListPartMapper {
    /**
     * Picks the part kind by which sub-message is present, checking the collection list first. The
     * numeric type written by toListPartModel is not read here. Returns null when neither
     * sub-message is set, and callers drop such parts.
     */
    fun syncPart(base: SyncV2.CollectionListPartBase, derived: Boolean, timeStamp: Date): DataCollection? = when {
        base.hasCollections() -> DataCollection.Collections(
                derived,
                timeStamp,
                base.collections
                        .includedCollectionsList
                        .map { model ->
                            if (!model.hasTimeStamp()) {
                                // Every item must carry a time stamp, UUID and inclusion flag. One
                                // incomplete item makes the whole decode throw; it is not skipped.
                                throw ProtobufMissingRequiredOptional("TimeStamp", model)
                            }
                            if (!model.hasUUID()) {
                                throw ProtobufMissingRequiredOptional("UUID", model)
                            }
                            if (!model.hasIncluded()) {
                                throw ProtobufMissingRequiredOptional("Included", model)
                            }
                            // UUID.fromString throws IllegalArgumentException for a malformed id,
                            // which also aborts the whole decode.
                            DataCollection.Collections.Item(
                                    UUID.fromString(model.uuid),
                                    model.timeStamp.toDate(),
                                    model.included
                            )
                        }
        )
        base.hasActiveCollection() -> base.activeCollection.let { model ->
            DataCollection.ActiveCollection(
                    derived,
                    timeStamp,
                    // An empty id means no active collection
                    if (!model.activeCollection.isNullOrEmpty()) UUID.fromString(model.activeCollection) else null
            )
        }
        else -> null
    }

    /**
     * The shared derived flag and part time stamp go on the PartBaseModel wrapper. The
     * kind-specific payload is built as a CollectionListPartBase and attached last.
     */
    fun toListPartModel(part: DataCollection): SyncV2.PartBaseModel {
        val builder = SyncV2.PartBaseModel.newBuilder()
        builder.setDerived(part.derived)
        builder.setTimeStamp(builder.toTimestamp(part.timeStamp))
        // Part kind: 0 for the collection list, 1 for the active collection
        builder.setType(
                when (part) {
                    is DataCollection.Collections -> 0
                    is DataCollection.ActiveCollection -> 1
                }
        )
        val partBaseBuilder = SyncV2.CollectionListPartBase.newBuilder()
        when (part) {
            is DataCollection.Collections -> {
                val itemsBuilder = SyncV2.CollectionListPartItemsModel.newBuilder()
                itemsBuilder.addAllCollectionListPartItemsModelItems(
                        part.collections.map { item ->
                            val itemBuilder = SyncV2.CollectionListItemModel.newBuilder()
                            itemBuilder.setUUID(itemBuilder.uuidToString(item.uuid))
                            itemBuilder.setTimeStamp(itemBuilder.toTimestamp(item.timeStamp))
                            itemBuilder.setIncluded(item.included)
                            itemBuilder.build()
                        }
                )
                partBaseBuilder.setCollections(itemsBuilder.build())
            }
            is DataCollection.ActiveCollection -> {
                val activeBuilder = SyncV2.CollectionListActiveCollectionModel.newBuilder()
                // A null uuid leaves the field unset instead of writing a value. syncPart reads a
                // missing or empty id back as no active collection, so a null survives a round
                // trip.
                part.uuid?.let { activeBuilder.setActiveCollection(activeBuilder.uuidToString(it)) }
                partBaseBuilder.setActiveCollection(activeBuilder.build())
            }
        }
        builder.setCollectionListPartBase(partBaseBuilder.build())
        return builder.build()
    }

    /**
     * Emits one base model per changed unit. Each holds the unit id as a string and every part of
     * that unit encoded by toListPartModel, in list order.
     */
    fun toCollectionListBundle(model: IdPartsList<UnitId, DataCollection>): SyncV2.V2SyncBundle_CollectionListPartBase {
        val builder = SyncV2.V2SyncBundle_CollectionListPartBase.newBuilder()
        builder.addAllV2SyncBundleCollectionListPartBaseItems(
                model.changed.mapNotNull { change ->
                    val unitId = change.idValue
                    val parts = change.partList
                    val baseBuilder = SyncV2.V2SyncBaseModel_CollectionListPartBase.newBuilder()
                    baseBuilder.setUnitId(baseBuilder.unitIdToString(unitId))
                    baseBuilder.addAllV2SyncBaseModelCollectionListPartBaseItems(parts.map { toListPartModel(it) })
                    baseBuilder.build()
                }
        )
        return builder.build()
    }

    /**
     * A missing unit id throws. An id that UnitId.parseUnitId cannot parse yields null instead, so
     * that entry and all its parts are dropped without an error.
     */
    fun toCollectionListPartChange(proto: SyncV2.V2SyncBundle_CollectionListPartBase): IdPartsList<UnitId, DataCollection> =
            IdPartsList(
                    proto.changedList.mapNotNull { base ->
                        if (!base.hasUnitId()) {
                            throw ProtobufMissingRequiredOptional("UnitId", base)
                        }
                        UnitId.parseUnitId(base.unitId)?.let { unitId ->
                            IdWithParts(
                                    unitId,
                                    UnitType.INSTANCE,
                                    base.partsList.mapNotNull { model ->
                                        if (!model.hasTimeStamp()) {
                                            // Each wrapper needs both a time stamp and a
                                            // collection-list payload before syncPart is called.
                                            throw ProtobufMissingRequiredOptional("TimeStamp", model)
                                        }
                                        if (!model.hasCollectionListPartBase()) {
                                            throw ProtobufMissingRequiredOptional("CollectionListPartBase", model)
                                        }
                                        // Derived is optional and counts as false when absent. A
                                        // null from syncPart, meaning neither payload kind was
                                        // set, is dropped by mapNotNull.
                                        syncPart(
                                                model.collectionListPartBase,
                                                model.hasDerived() && model.derived,
                                                model.timeStamp.toDate()
                                        )
                                    }
                            )
                        }
                    }
            )
}
