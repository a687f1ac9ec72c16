/*
 * Converts sync digest models to and from their web JSON forms, with separate paths for changes
 * keyed by unit id, by UUID, and by UUID with a timestamp. A digest lists per-id changes, each
 * either a delete or an update carrying part types with derived flags and timestamps; response
 * models carry only part types per id. The model-level functions map lists of change sets through
 * the per-change-set functions, and the sealed when branches decide which JSON shape each change
 * becomes.
 */
package app.sync.mapping

import app.device.UnitId
import com.garmin.explore.sync.SimpleDigestResponse
import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.json.WebDigestModelUnitIdImpl
import com.garmin.explore.sync.json.WebDigestModelUuidImpl
import com.garmin.explore.sync.json.WebDigestResponseModelImplChange
import com.garmin.explore.sync.json.WebDigestResponseModelUnitIdImpl
import com.garmin.explore.sync.json.WebDigestResponseModelUuidImpl
import com.garmin.explore.sync.json.WebSimpleDigestResponseModelImpl
import com.garmin.explore.sync.json.WebSimpleDigestWithTimestamp
import java.util.UUID

class DigestMapper {

    /**
     * A delete becomes a change set flagged deleted with no changes given; an update copies each
     * change's derived flag, part type and timestamp.
     */
    fun toUnitIdChangeSetJson(changeSetUnitId: WebDigestModel.UnitChange): WebDigestModelUnitIdImpl.ChangeSetJson =
        when (changeSetUnitId) {
            is WebDigestModel.UnitChange.UnitDelete ->
                WebDigestModelUnitIdImpl.ChangeSetJson(
                    unitId = changeSetUnitId.unitId,
                    deleted = true
                )

            is WebDigestModel.UnitChange.UnitUpdate -> WebDigestModelUnitIdImpl.ChangeSetJson(
                unitId = changeSetUnitId.unitId,
                changes = changeSetUnitId.changes.map {
                    WebDigestModelUnitIdImpl.Change(
                        derived = it.derived,
                        partType = it.partType,
                        timeStamp = it.timeStamp
                    )
                }
            )
        }

    /**
     * Every change must be a UnitChange; a UUID change in the list fails the cast with
     * ClassCastException.
     */
    fun toUnitIdModel(model: WebDigestModel): WebDigestModelUnitIdImpl {
        return WebDigestModelUnitIdImpl(
            model.changed.map { toUnitIdChangeSetJson(it as WebDigestModel.UnitChange) }
        )
    }

    /**
     * Every change must be a UuidChange, otherwise the cast throws ClassCastException.
     */
    fun toUuidModel(model: WebDigestModel): WebDigestModelUuidImpl {
        return WebDigestModelUuidImpl(
            model.changed.map { toUuidChangeSetJson(it as WebDigestModel.UuidChange) }
        )
    }

    /**
     * Only the part type of each change is carried over, and each id must be a UnitId for the cast
     * to succeed.
     */
    fun toUnitIdResponseModel(model: WebDigestResponseModel): WebDigestResponseModelUnitIdImpl {
        return model.changed.map {
            WebDigestResponseModelUnitIdImpl.ChangeSet(
                id = it.id as UnitId,
                changes = it.changes.map { WebDigestResponseModelImplChange(it.partType) }
            )
        }
            .let { WebDigestResponseModelUnitIdImpl(it)  }
    }

    fun toUuidResponseModel(model: WebDigestResponseModel): WebDigestResponseModelUuidImpl {
        return model.changed.map {
            WebDigestResponseModelUuidImpl.ChangeSet(
                id = it.id as UUID,
                changes = it.changes.map { WebDigestResponseModelImplChange(it.partType) }
            )
        }
            .let { WebDigestResponseModelUuidImpl(it)  }
    }

    /**
     * Only the id of each change set is copied.
     */
    fun toSimpleResponseModel(model: SimpleDigestResponse): WebSimpleDigestResponseModelImpl {
        return model.changed.map {
            WebSimpleDigestResponseModelImpl.ChangeSet(
                id = it.id
            )
        }
            .let { WebSimpleDigestResponseModelImpl(it)  }
    }

    /**
     * A UuidWithTimestamp change is written with just its uuid; its timestamp is not part of the
     * JSON change set.
     */
    fun toUuidChangeSetJson(changeSetUuid: WebDigestModel.UuidChange): WebDigestModelUuidImpl.ChangeSetJson =
        when (changeSetUuid) {
            is WebDigestModel.UuidChange.UuidDelete -> WebDigestModelUuidImpl.ChangeSetJson(
                uuid = changeSetUuid.uuid,
                deleted = true
            )

            is WebDigestModel.UuidChange.UuidUpdate -> WebDigestModelUuidImpl.ChangeSetJson(
                uuid = changeSetUuid.uuid,
                changes = changeSetUuid.changes.map {
                    WebDigestModelUuidImpl.Change(
                        derived = it.derived,
                        partType = it.partType,
                        timeStamp = it.timeStamp
                    )
                }
            )

            is WebDigestModel.UuidChange.UuidWithTimestamp -> WebDigestModelUuidImpl.ChangeSetJson(
                uuid = changeSetUuid.uuid
            )
        }

    fun fromUnitIdChangeSetJson(
        json: WebDigestModelUnitIdImpl.ChangeSetJson
    ): WebDigestModel.UnitChange? {

        // Change sets without a unit id are skipped
        val unitId = json.unitId ?: run {
            // The return inside run exits fromUnitIdChangeSetJson itself, so fromUnitIdModel's
            // mapNotNull drops the change set.
            return null
        }

        // deleted is compared to true so a null flag counts as not deleted; for example deleted =
        // null with two changes yields a UnitUpdate holding both.
        return if (json.deleted == true) {
            WebDigestModel.UnitChange.UnitDelete(unitId)
        } else {
            WebDigestModel.UnitChange.UnitUpdate(
                unitId = unitId,
                changes = json.changes.map {
                    WebDigestModel.ChangeInfo(
                        derived = it.derived,
                        partType = it.partType,
                        timeStamp = it.timeStamp,
                    )
                }
            )
        }
    }

    /**
     * Every JSON change set maps to a change here and none are dropped; a deleted flag that is
     * null or false gives an update.
     */
    fun fromUuidChangeSetJson(json: WebDigestModelUuidImpl.ChangeSetJson): WebDigestModel.UuidChange =
        when {
            json.deleted == true -> WebDigestModel.UuidChange.UuidDelete(
                uuid = json.uuid,
            )
            else -> WebDigestModel.UuidChange.UuidUpdate(
                uuid = json.uuid,
                changes = json.changes.map {
                    WebDigestModel.ChangeInfo(
                        derived = it.derived,
                        partType = it.partType,
                        timeStamp = it.timeStamp
                    )
                }
            )
        }

    /**
     * Every simple change set becomes a UuidWithTimestamp keeping its uuid and timestamp; no
     * delete or part information is read.
     */
    fun fromSimpleChangeSetJson(json: WebSimpleDigestWithTimestamp.ChangeSetJson): WebDigestModel.UuidChange =
        WebDigestModel.UuidChange.UuidWithTimestamp(
            uuid = json.uuid,
            timeStamp = json.timeStamp
        )

    fun fromUnitIdModel(json: WebDigestModelUnitIdImpl) =
        json.changed
            .mapNotNull(::fromUnitIdChangeSetJson)
            .let { WebDigestModel(it) }

    fun fromUuidModel(json: WebDigestModelUuidImpl) =
        json.changed
            .map(::fromUuidChangeSetJson)
            .let { WebDigestModel(it) }

    /**
     * The JSON hash is passed to WebDigestModel alongside the changes; the unit-id and UUID paths
     * build the model from changes alone.
     */
    fun fromSimpleModel(json: WebSimpleDigestWithTimestamp) =
        json.changed
            .map(::fromSimpleChangeSetJson)
            .let { WebDigestModel(it, json.hash) }

    /**
     * Reverse of the response-model writers: each change set keeps its id and the part type of
     * each change.
     */
    fun fromUnitIdResponseModel(json: WebDigestResponseModelUnitIdImpl): WebDigestResponseModel =
        json.changed.map { changeJson ->
            WebDigestResponseModel.ChangeSet(
                id = changeJson.id,
                changes = changeJson.changes
                    .map { WebDigestResponseModel.PartChange(it.partType) },
            )
        }.let { WebDigestResponseModel(it)}

    /**
     * Same as fromUnitIdResponseModel, with UUID ids.
     */
    fun fromUuidResponseModel(json: WebDigestResponseModelUuidImpl): WebDigestResponseModel =
        json.changed.map { changeJson ->
            WebDigestResponseModel.ChangeSet(
                id = changeJson.id,
                changes = changeJson.changes
                    .map { WebDigestResponseModel.PartChange(it.partType) },
            )
        }.let { WebDigestResponseModel(it)}
}
