/*
 * Converts collection sync changes in both directions between an IdPartsList of SyncCollectionPart
 * and the WebCollectionModelImpl JSON model. Each part becomes one WebCollectionPartJson whose
 * partType gives its kind: 0 is an items part carrying includedItems, and 1 is a named part
 * carrying a name. Item types travel as integers through collectionItemTypeEnumAdapter, which is
 * built from collectionItemTypeToJsonInt. Reading back drops whatever cannot be mapped instead of
 * failing.
 */
package com.garmin.explore.sync.json.serializationconverter

import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import com.garmin.explore.sync.json.WebCollectionModelImpl
import com.garmin.explore.sync.json.WebCollectionPartJson
import com.garmin.network.WebEnumAdapterInt
import com.garmin.sync.parts.SyncCollectionPart
import app.kotlin.UnitType
import java.util.UUID

internal class JsonCollectionConverter {
    private val collectionItemTypeEnumAdapter = WebEnumAdapterInt({ collectionItemTypeToJsonInt(it as SyncCollectionPart.Items.Type) }, SyncCollectionPart.Items.Type.values())

    /**
     * Expects every id to be a UUID and every part to be a SyncCollectionPart; otherwise the casts
     * throw ClassCastException.
     */
    fun toWebCollectionModel(model: IdPartsList<*, *>) =
        WebCollectionModelImpl(
            changed = model.changed.map {
                WebCollectionModelImpl.Change(
                    id = it.idValue as UUID,
                    parts = it.partList.map { part -> toWebCollectionPart(part as SyncCollectionPart) }
                )
            }
        )

    /**
     * The partType values written here (0 and 1) must match the codes that fromWebCollectionPart
     * reads back.
     */
    fun toWebCollectionPart(syncCollectionPart: SyncCollectionPart) : WebCollectionPartJson =
        when (syncCollectionPart) {
            is SyncCollectionPart.Items -> WebCollectionPartJson(
                derived = syncCollectionPart.derived,
                timeStamp = syncCollectionPart.timeStamp,
                partType = 0,

                includedItems = syncCollectionPart.items.map {
                    WebCollectionPartJson.Item(
                        timeStamp = it.timeStamp,
                        uuid = it.uuid,
                        type = collectionItemTypeEnumAdapter.toInt(it.type),
                        included = it.included
                    )
                }
            )
            is SyncCollectionPart.NamedCollectionPart -> WebCollectionPartJson(
                derived = syncCollectionPart.derived,
                timeStamp = syncCollectionPart.timeStamp,
                partType = 1,
                name = syncCollectionPart.name
            )
        }

    fun fromWebCollectionModel(json: WebCollectionModelImpl): IdPartsList<UUID, SyncCollectionPart> =
        IdPartsList(
            changed = json.changed.map {
                IdWithParts(
                    idValue = it.id,
                    idType = UnitType.INSTANCE,
                    partList = it.parts.mapNotNull(::fromWebCollectionPart)
                )
            }
        )

    /**
     * An unknown partType gives null. An items part whose includedItems is null also gives null,
     * but an empty list gives an Items part with no items.
     */
    private fun fromWebCollectionPart(json: WebCollectionPartJson): SyncCollectionPart? = when (json.partType) {
        0 -> when (val items = json.includedItems) {
            null -> null
            else -> SyncCollectionPart.Items(
                json.derived,
                json.timeStamp,
                items.mapNotNull(::fromWebCollectionItem)
            )
        }
        1 -> SyncCollectionPart.NamedCollectionPart(
            json.derived,
            json.timeStamp,
            json.name ?: ""
        )
        else -> null
    }

    /**
     * Returns null when fromInt gives null for item.type, which leaves the item out of its part. A
     * known code maps back, for example 4 becomes COURSE.
     */
    private fun fromWebCollectionItem(item: WebCollectionPartJson.Item) : SyncCollectionPart.Items.SyncCollectionItem? =
        (collectionItemTypeEnumAdapter.fromInt(item.type) as SyncCollectionPart.Items.Type?)?.let {
            SyncCollectionPart.Items.SyncCollectionItem(
                item.timeStamp,
                item.uuid,
                it,
                item.included,
            )
        }

    /**
     * These codes are used both when writing items and when reading them back. Changing one
     * changes both the output and how existing JSON is understood.
     */
    private fun collectionItemTypeToJsonInt(type: SyncCollectionPart.Items.Type) =
        when (type) {
            SyncCollectionPart.Items.Type.WAYPOINT -> 0
            SyncCollectionPart.Items.Type.ROUTE -> 1
            SyncCollectionPart.Items.Type.TRACK -> 2
            SyncCollectionPart.Items.Type.ACTIVITY -> 3
            SyncCollectionPart.Items.Type.COURSE -> 4
        }

}
