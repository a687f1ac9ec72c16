/*
 * Converts collection-list sync changes between the sync model and the web JSON model, in both
 * directions. Each change's parts go through toWebPart or fromWebPart, which in turn convert each
 * collection item with toWebItem or fromWebItem.
 */
package app.sync.mapping

import app.activity.model.DataCollection
import app.device.UnitId
import app.kotlin.UnitType
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import com.garmin.explore.sync.json.WebCollectionListModelImpl
import com.garmin.explore.sync.json.WebCollectionListPartJson

/**
 * Converts collection-list sync parts to and from web JSON. The partType codes must agree in both
 * directions: 0 is Collections and 1 is ActiveCollection.
 */
class CollectionListMapper {

    /**
     * Expects every id to be a UnitId and every part list to hold DataCollection values; a
     * different id type fails the cast with ClassCastException.
     */
    fun toWebModel(model: IdPartsList<*, *>): WebCollectionListModelImpl =
        model.changed.map {
            WebCollectionListModelImpl.Change(
                id = it.idValue as UnitId,
                parts = (it.partList as List<DataCollection>).map(::toWebPart)
            )
        }.let {
            WebCollectionListModelImpl(it)
        }

    /**
     * Parts with an unknown partType come back null from fromWebPart and are dropped, so a change
     * can end up with an empty part list while its id is kept.
     */
    fun fromWebModel(json: WebCollectionListModelImpl): IdPartsList<UnitId, DataCollection> =
        json.changed.map { change ->
            IdWithParts(
                idValue = change.id,
                idType = UnitType.INSTANCE,
                partList = change.parts.mapNotNull(::fromWebPart)
            )
        }
            .let(::IdPartsList)

    fun toWebPart(syncCollectionListPart: DataCollection): WebCollectionListPartJson {
        // The when is exhaustive over the two DataCollection kinds, so each part gets exactly one
        // code; fields that belong only to the other kind are omitted here and take the JSON
        // constructor's defaults.
        return when (syncCollectionListPart) {
            is DataCollection.Collections -> WebCollectionListPartJson(
                derived = syncCollectionListPart.derived,
                timeStamp = syncCollectionListPart.timeStamp,
                partType = 0,
                includedCollections = syncCollectionListPart.collections.map(::toWebItem)
            )

            is DataCollection.ActiveCollection -> WebCollectionListPartJson(
                derived = syncCollectionListPart.derived,
                timeStamp = syncCollectionListPart.timeStamp,
                partType = 1,
                activeCollection = syncCollectionListPart.uuid
            )
        }
    }

    fun fromWebPart(json: WebCollectionListPartJson): DataCollection? {
        return when (json.partType) {
            // A missing includedCollections list reads as an empty list rather than failing.
            0 -> DataCollection.Collections(
                derived = json.derived,
                timeStamp = json.timeStamp,
                collections = json.includedCollections?.map(::fromWebItem) ?: emptyList()
            )

            1 -> DataCollection.ActiveCollection(
                derived = json.derived,
                timeStamp = json.timeStamp,
                uuid = json.activeCollection
            )

            else -> null
        }
    }

    /**
     * Copies uuid, timestamp and included flag unchanged, and fromWebItem copies the same three
     * fields back.
     */
    fun toWebItem(item: DataCollection.Collections.Item): WebCollectionListPartJson.Item =
        WebCollectionListPartJson.Item(
            uuid = item.uuid,
            timeStamp = item.timeStamp,
            included = item.included
        )

    fun fromWebItem(item: WebCollectionListPartJson.Item): DataCollection.Collections.Item =
        DataCollection.Collections.Item(
            uuid = item.uuid,
            timeStamp = item.timeStamp,
            included = item.included,
        )
}
