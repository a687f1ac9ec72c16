/*
 * Converts sync manifest messages between protobuf and domain models in both directions. The parse
 * methods turn V2SyncMetaObject and SyncChangeObject messages into WebDigestModel and
 * WebDigestResponseModel values, and the to...Proto methods build the matching messages back. Each
 * list-level method maps over changesList with an item-level method, which in turn maps each
 * SyncPartChange through parsePartChange or parsePartResponse. Items are keyed either by a unit id
 * or by a UUID, and the unit and object methods come in pairs for each key kind. The class holds
 * no state, so its methods can be called in any order.
 */
package app.sync.mapping2

import app.device.UnitId
import app.device.parseUnitId
import com.garmin.explore.network.protobuf.ProtobufMissingRequiredOptional
import com.garmin.explore.network.protobuf.SyncV2.SyncChangeObject
import com.garmin.explore.network.protobuf.SyncV2.SyncPartChange
import com.garmin.explore.network.protobuf.SyncV2.V2SyncMetaObject
import com.garmin.explore.network.protobuf.addAllSyncChangeObjectItems
import com.garmin.explore.network.protobuf.addAllV2SyncMetaObjectItems
import com.garmin.explore.sync.SimpleDigestResponse
import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.WebDigestResponseModel
import melvotix.toDate
import melvotix.toTimestamp
import melvotix.unitIdToString
import melvotix.uuidToString
import java.util.UUID

/**
 * Parses server sync manifest models into domain models.
 */
class ChangeSyncMapper {

    // -- Parse methods --

    fun parseUnitDigest(changeObject: SyncChangeObject): WebDigestModel.UnitChange? {
        // Throws when the unit id field is unset. An id that is set but that parseUnitId turns
        // into null makes the method return null, and list callers then drop that item through
        // mapNotNull.
        if (!changeObject.hasUnitId()) { throw ProtobufMissingRequiredOptional("UnitId", changeObject) }
        return UnitId.parseUnitId(changeObject.unitId)?.let { unitId ->
            if (changeObject.hasDelete() && changeObject.delete) {
                WebDigestModel.UnitChange.UnitDelete(unitId)
            } else {
                // A part change missing its part type or timestamp throws from parsePartChange
                // instead of being skipped. An item with no changes yields an update with an empty
                // list.
                val changes = changeObject.changesList
                    ?.mapNotNull { partChange -> parsePartChange(partChange) }
                    .orEmpty()
                WebDigestModel.UnitChange.UnitUpdate(unitId, changes)
            }
        }
    }

    fun parseObjectDigest(changeObject: SyncChangeObject): WebDigestModel.UuidChange {
        if (!changeObject.hasUUID()) { throw ProtobufMissingRequiredOptional("UUID", changeObject) }
        // UUID.fromString throws IllegalArgumentException on a malformed string, which aborts the
        // whole enclosing list parse.
        val uuid = UUID.fromString(changeObject.uuid)
        // Cases are tried in order: delete wins over timestamp, and a set timestamp makes a
        // UuidWithTimestamp that ignores the changes list. For example, delete=true with a
        // timestamp gives UuidDelete, and delete unset with a timestamp gives UuidWithTimestamp.
        return when {
            changeObject.hasDelete() && changeObject.delete -> WebDigestModel.UuidChange.UuidDelete(uuid)
            changeObject.hasTimestamp() -> WebDigestModel.UuidChange.UuidWithTimestamp(uuid, changeObject.timestamp.toDate())
            else -> {
                val changes = changeObject.changesList
                    ?.mapNotNull { partChange -> parsePartChange(partChange) }
                    .orEmpty()
                WebDigestModel.UuidChange.UuidUpdate(uuid, changes)
            }
        }
    }

    /**
     * Unit items whose id parses to null are dropped, while items missing the unit id field throw.
     */
    fun parseUnitResponseMeta(metaObject: V2SyncMetaObject): WebDigestResponseModel {
        val changed = metaObject.changesList
            ?.mapNotNull { changeObject -> parseUnitResponseItem(changeObject) }
            .orEmpty()
        return WebDigestResponseModel(changed)
    }

    fun parseObjectResponseMeta(metaObject: V2SyncMetaObject): WebDigestResponseModel {
        val changed = metaObject.changesList
            ?.mapNotNull { changeObject -> parseObjectResponseItem(changeObject) }
            .orEmpty()
        return WebDigestResponseModel(changed)
    }

    fun parseUnitDigestList(metaObject: V2SyncMetaObject): WebDigestModel {
        val changed = metaObject.changesList
            ?.mapNotNull { changeObject -> parseUnitDigest(changeObject) }
            .orEmpty()
        return WebDigestModel(changed)
    }

    fun parseObjectDigestList(metaObject: V2SyncMetaObject): WebDigestModel {
        val changed = metaObject.changesList
            ?.mapNotNull { changeObject -> parseObjectDigest(changeObject) }
            .orEmpty()
        // Only the object digest list carries the transaction hash into the model;
        // parseUnitDigestList builds its model without one.
        val transactionHash = metaObject.transactionHash
        return WebDigestModel(changed, transactionHash)
    }

    /**
     * Works like parseUnitDigest but keeps only the part types and never reads the delete flag, so
     * every item with a parsable id becomes a ChangeSet.
     */
    fun parseUnitResponseItem(changeObject: SyncChangeObject): WebDigestResponseModel.ChangeSet? {
        if (!changeObject.hasUnitId()) { throw ProtobufMissingRequiredOptional("UnitId", changeObject) }
        return UnitId.parseUnitId(changeObject.unitId)?.let { unitId ->
            val changes = changeObject.changesList
                ?.mapNotNull { partChange -> parsePartResponse(partChange) }
                .orEmpty()
            WebDigestResponseModel.ChangeSet(unitId, changes)
        }
    }

    fun parseObjectResponseItem(changeObject: SyncChangeObject): WebDigestResponseModel.ChangeSet {
        if (!changeObject.hasUUID()) { throw ProtobufMissingRequiredOptional("UUID", changeObject) }
        // The UUID is stored as the ChangeSet id, and toObjectResponseProto later casts it back to
        // UUID.
        val uuid = UUID.fromString(changeObject.uuid)
        val changes = changeObject.changesList
            ?.mapNotNull { partChange -> parsePartResponse(partChange) }
            .orEmpty()
        return WebDigestResponseModel.ChangeSet(uuid, changes)
    }

    // -- Serialize methods --

    fun toUnitDigestProto(digest: WebDigestModel.UnitChange): SyncChangeObject {
        // Builds the inverse of parseUnitDigest. A delete sets only the id and delete=true, while
        // an update writes delete=false explicitly and one SyncPartChange per ChangeInfo.
        return SyncChangeObject.newBuilder().apply {
            unitId = unitIdToString(digest.unitId)
            when (digest) {
                is WebDigestModel.UnitChange.UnitDelete -> {
                    delete = true
                }
                is WebDigestModel.UnitChange.UnitUpdate -> {
                    delete = false
                    addAllSyncChangeObjectItems(digest.changes.map { changeInfo ->
                        toPartChangeProto(changeInfo)
                    })
                }
            }
        }.build()
    }

    fun toObjectDigestProto(digest: WebDigestModel.UuidChange): SyncChangeObject {
        return SyncChangeObject.newBuilder().apply {
            uuid = uuidToString(digest.uuid)
            // A UuidWithTimestamp writes only the uuid, with no delete flag and no parts.
            when (digest) {
                is WebDigestModel.UuidChange.UuidDelete -> {
                    delete = true
                }
                is WebDigestModel.UuidChange.UuidUpdate -> {
                    delete = false
                    addAllSyncChangeObjectItems(digest.changes.map { changeInfo ->
                        toPartChangeProto(changeInfo)
                    })
                }
                is WebDigestModel.UuidChange.UuidWithTimestamp -> {
                }
            }
        }.build()
    }

    fun toDeleteProto(digest: SimpleDigestResponse.ChangeSetId): SyncChangeObject {
        return SyncChangeObject.newBuilder().apply {
            // Each ChangeSetId becomes an item holding its id; the empty list adds no part
            // entries.
            uuid = uuidToString(digest.id)
            delete = false
            addAllSyncChangeObjectItems(emptyList<SyncPartChange>())
        }.build()
    }

    /**
     * Writes part type, timestamp and derived flag, the three fields parsePartChange reads back.
     * Derived is written even when false.
     */
    fun toPartChangeProto(change: WebDigestModel.ChangeInfo): SyncPartChange {
        return SyncPartChange.newBuilder().apply {
            partType = change.partType
            timeStamp = toTimestamp(change.timeStamp)
            derived = change.derived
        }.build()
    }

    /**
     * Only the part type is written, matching parsePartResponse, which reads nothing else.
     */
    fun toPartResponseProto(change: WebDigestResponseModel.PartChange): SyncPartChange {
        return SyncPartChange.newBuilder().apply {
            partType = change.partType
        }.build()
    }

    fun toUnitResponseProto(changeSet: WebDigestResponseModel.ChangeSet): SyncChangeObject {
        return SyncChangeObject.newBuilder().apply {
            // The ChangeSet id must be a UnitId, as parseUnitResponseItem stores it. A UUID id
            // makes this cast throw ClassCastException.
            unitId = unitIdToString(changeSet.id as UnitId)
            addAllSyncChangeObjectItems(changeSet.changes.map { changeInfo ->
                toPartResponseProto(changeInfo)
            })
        }.build()
    }

    fun toMetaDigestProto(digest: WebDigestModel): V2SyncMetaObject {
        return V2SyncMetaObject.newBuilder().apply {
            // Every entry of changed must be a UnitChange or the cast throws; object digests go
            // through toMetaObjectDigestProto instead. No transaction hash is written here.
            addAllV2SyncMetaObjectItems(digest.changed.map { unitDigest -> toUnitDigestProto(unitDigest as WebDigestModel.UnitChange) })
        }.build()
    }

    fun toMetaResponseProto(digestResponse: WebDigestResponseModel): V2SyncMetaObject {
        return V2SyncMetaObject.newBuilder().apply {
            addAllV2SyncMetaObjectItems(digestResponse.changed.map { changeSet ->
                toUnitResponseProto(changeSet)
            })
        }.build()
    }

    fun toObjectResponseProto(changeSet: WebDigestResponseModel.ChangeSet): SyncChangeObject {
        return SyncChangeObject.newBuilder().apply {
            // Pairs with parseObjectResponseItem. The id must be a UUID or the cast throws
            // ClassCastException.
            uuid = uuidToString(changeSet.id as UUID)
            addAllSyncChangeObjectItems(changeSet.changes.map { changeInfo ->
                toPartResponseProto(changeInfo)
            })
        }.build()
    }

    fun toMetaObjectDigestProto(digest: WebDigestModel): V2SyncMetaObject {
        return V2SyncMetaObject.newBuilder().apply {
            // Every entry must be a UuidChange or the cast throws. This is the object counterpart
            // of toMetaDigestProto.
            addAllV2SyncMetaObjectItems(digest.changed.map { objectDigest ->
                toObjectDigestProto(objectDigest as WebDigestModel.UuidChange)
            })
        }.build()
    }

    fun toMetaObjectResponseProto(digestResponse: WebDigestResponseModel): V2SyncMetaObject {
        return V2SyncMetaObject.newBuilder().apply {
            addAllV2SyncMetaObjectItems(digestResponse.changed.map { changeSet ->
                toObjectResponseProto(changeSet)
            })
        }.build()
    }

    fun toDeleteMetaProto(digest: SimpleDigestResponse): V2SyncMetaObject {
        return V2SyncMetaObject.newBuilder().apply {
            addAllV2SyncMetaObjectItems(digest.changed.map { deleteObject ->
                toDeleteProto(deleteObject)
            })
        }.build()
    }

    // -- Helpers --

    fun parsePartChange(change: SyncPartChange): WebDigestModel.ChangeInfo {
        // Part type and timestamp are both required. A missing one throws and fails the whole
        // enclosing parse, not just this part.
        if (!change.hasPartType()) { throw ProtobufMissingRequiredOptional("PartType", change) }
        if (!change.hasTimeStamp()) { throw ProtobufMissingRequiredOptional("TimeStamp", change) }
        // An unset derived flag reads as false, so only an explicit true marks the part as
        // derived.
        val derived = change.hasDerived() && change.derived
        val timeStamp = change.timeStamp.toDate()
        return WebDigestModel.ChangeInfo(derived, change.partType, timeStamp)
    }

    fun parsePartResponse(change: SyncPartChange): WebDigestResponseModel.PartChange {
        if (!change.hasPartType()) { throw ProtobufMissingRequiredOptional("PartType", change) }
        return WebDigestResponseModel.PartChange(change.partType)
    }
}
