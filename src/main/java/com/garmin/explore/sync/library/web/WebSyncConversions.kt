/*
 * Converts between the sync library's per-component change types (SyncUpdates, SyncItems,
 * SyncChanges) and the web service's digest, response and payload models, in both directions.
 * Outgoing local updates become WebDigestModel entries whose parts are keyed by small integer part
 * types (0, 1, 2, 4, 8, 16). Incoming digests and responses are turned back into parts-info
 * records using the same numbers, so a part's number must match on both sides. Payload helpers
 * flatten each record into an IdPartsList of id, id type and non-null parts, and rebuild records
 * by picking parts out by class. Many helpers cast elements to concrete types and throw
 * ClassCastException when a list holds another kind.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.account.network.SyncEvent
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.IdWithParts
import com.garmin.explore.sync.SimpleDigestResponse
import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.WebChangesModel
import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.sync.SyncComponent
import com.garmin.sync.SyncLineType
import com.garmin.sync.parts.SyncCollectionPart
import app.device.UnitId
import app.library.entity.SyncEventEntity
import app.activity.model.ActivityRecord
import app.activity.model.ContactMethod
import app.activity.model.DataCollection
import app.activity.model.MapItem
import java.util.UUID

/**
 * Reports whether an update set carries nothing to send; internal contact updates have only an
 * updates collection, so only that is checked.
 */
fun SyncUpdates.isEmptyChange(): Boolean = when (this) {
    is SyncUpdates.WaypointUpdates -> updates.isEmpty() && deletes.isEmpty()
    is SyncUpdates.CollectionUpdates -> updates.isEmpty() && deletes.isEmpty()
    is SyncUpdates.CollectionListUpdates -> updates.isEmpty() && deletes.isEmpty()
    is SyncUpdates.LineUpdates -> updates.isEmpty() && deletes.isEmpty()
    is SyncUpdates.ContactUpdates -> updates.isEmpty() && deletes.isEmpty()
    is SyncUpdates.InternalContactUpdates -> updates.isEmpty()
}

/**
 * Concatenates the item lists of two SyncItems of the same kind, with this's items first; line
 * items keep this's lineType and ignore partial's. When the kinds differ, the result is an empty
 * WaypointItems whatever the inputs were, so both sides' items are dropped.
 */
infix fun SyncItems.mergeChanges(partial: SyncItems): SyncItems = when {
    // CollectionItems
    this is SyncItems.CollectionItems && (partial is SyncItems.CollectionItems) -> SyncItems.CollectionItems(items + partial.items)
    // CollectionListItems
    this is SyncItems.CollectionListItems && (partial is SyncItems.CollectionListItems) -> SyncItems.CollectionListItems(
        items + partial.items
    )
    // WaypointItems
    this is SyncItems.WaypointItems && (partial is SyncItems.WaypointItems) -> SyncItems.WaypointItems(
        items + partial.items
    )
    // LineItems
    this is SyncItems.LineItems && (partial is SyncItems.LineItems) -> SyncItems.LineItems(
        items + partial.items, lineType = lineType
    )
    // ContactItems
    this is SyncItems.ContactItems && (partial is SyncItems.ContactItems) -> SyncItems.ContactItems(
        items + partial.items
    )
    // InternalContactItems
    this is SyncItems.InternalContactItems && (partial is SyncItems.InternalContactItems) -> SyncItems.InternalContactItems(
        items + partial.items
    )
    // Items of different kinds cannot be merged
    else -> SyncItems.WaypointItems(items = emptyList())
}

/**
 * Picks one of the service's MessageSyncOps by line type; the when covers all four SyncLineType
 * values, so a new value will not compile until it is mapped here.
 */
fun ExploreSyncService.forLineType(lineType: SyncLineType): ExploreSyncService.MessageSyncOps = when (lineType) {
    SyncLineType.ACTIVITY -> presetSyncOps
    SyncLineType.ROUTE -> quickTextSyncOps
    SyncLineType.TRACK -> weatherSyncOps
    SyncLineType.COURSE -> messageSyncOps
}

/**
 * Builds an item list of the same kind as this update set but with no items; putting it on the
 * left of mergeChanges yields the partial's items unchanged, and a line update keeps its lineType.
 */
fun SyncUpdates.toEmptyChanges(): SyncItems = when (this) {
    is SyncUpdates.WaypointUpdates -> SyncItems.WaypointItems(items = emptyList())
    is SyncUpdates.CollectionUpdates -> SyncItems.CollectionItems(items = emptyList())
    is SyncUpdates.CollectionListUpdates -> SyncItems.CollectionListItems(items = emptyList())
    is SyncUpdates.LineUpdates -> SyncItems.LineItems(items = emptyList(), lineType = lineType)
    is SyncUpdates.ContactUpdates -> SyncItems.ContactItems(items = emptyList())
    is SyncUpdates.InternalContactUpdates -> SyncItems.InternalContactItems(items = emptyList())
}

/**
 * Turns waypoint updates into a web digest: every delete id becomes a UuidDelete, and every update
 * becomes a UuidUpdate listing the parts that have an edit date, with data as part 0 and note as
 * part 1. Deletes come before updates in changed. An update whose parts both lack an edit date
 * still produces a UuidUpdate, with an empty change list.
 */
fun SyncUpdates.WaypointUpdates.toChangeSet(): WebDigestModel {
    // Throws ClassCastException if a delete id is not a UUID.
    val deletes = deletes.map { deleteId -> WebDigestModel.UuidChange.UuidDelete(deleteId as UUID) }
    // The unchecked cast assumes every update is a SyncWaypointPartsInfo of SyncPartVersion;
    // because of erasure, only the outer class is checked here.
    val updates = updates.map { it as SyncWaypointPartsInfo<SyncPartVersion> }.map { update ->
        val onlyDate = update.note.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.note.derived, partType = 1, timeStamp = it)
        }
        val metaDate = update.data.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.data.derived, partType = 0, timeStamp = it)
        }
        // listOfNotNull drops parts without an edit date, so data precedes note when both are
        // present.
        WebDigestModel.UuidChange.UuidUpdate(
            update.id as UUID,
            listOfNotNull(metaDate, onlyDate)
        )
    }
    return WebDigestModel(
        changed = deletes + updates
    )
}

/**
 * Same shape as the waypoint digest, with objects as part 0 and metadata as part 1.
 */
fun SyncUpdates.CollectionUpdates.toCollectionChangeSet(): WebDigestModel {
    val deletes = deletes.map { deleteId -> WebDigestModel.UuidChange.UuidDelete(deleteId as UUID) }
    val updates = updates.map { it as SyncCollectionPartsInfo<SyncPartVersion> }.map { update ->
        val objects = update.objects.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.objects.derived, partType = 0, timeStamp = it)
        }
        val metadata = update.metadata.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.metadata.derived, partType = 1, timeStamp = it)
        }
        WebDigestModel.UuidChange.UuidUpdate(
            update.id as UUID,
            listOfNotNull(objects, metadata)
        )
    }
    return WebDigestModel(
        changed = deletes + updates
    )
}

/**
 * Collection lists are keyed by UnitId rather than UUID, so this uses UnitDelete and UnitUpdate
 * entries. Each part may itself be null and is skipped both when it is missing and when it has no
 * edit date. Collections are part 0 and the active collection is part 1.
 */
fun SyncUpdates.CollectionListUpdates.toCollectionListChangeSet(): WebDigestModel {
    val deletes = deletes.map { deleteId -> WebDigestModel.UnitChange.UnitDelete(deleteId as UnitId) }
    val updates = updates.map { it as SyncCollectionListPartsInfo<UnitId, SyncPartVersion, SyncPartVersion> }.map { update ->
        val collections = update.collectionList?.let { part ->
            part.editDate?.let { WebDigestModel.ChangeInfo(derived = part.derived, partType = 0, timeStamp = it) }
        }
        val activeCollection = update.activeCollection?.let { part ->
            part.editDate?.let { WebDigestModel.ChangeInfo(derived = part.derived, partType = 1, timeStamp = it) }
        }
        WebDigestModel.UnitChange.UnitUpdate(
            update.id as UnitId,
            listOfNotNull(collections, activeCollection)
        )
    }
    return WebDigestModel(
        changed = deletes + updates
    )
}

/**
 * Contact parts are numbered name 0, inreach 1, phone 2 and email 4; toChangesForComponent,
 * toContactItems and toFlagsFromCollectionItems read the same numbers back. Example: a contact
 * with only a phone edit date gives one ChangeInfo with partType 2.
 */
fun SyncUpdates.ContactUpdates.toContactChangeSet(): WebDigestModel {
    val deletes = deletes.map { deleteId -> WebDigestModel.UuidChange.UuidDelete(deleteId as UUID) }
    val updates = updates.map { it as SyncContactPartsInfo<SyncPartVersion> }.map { update ->
        val name = update.name.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.name.derived, partType = 0, timeStamp = it)
        }
        val inreach = update.inreach.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.inreach.derived, partType = 1, timeStamp = it)
        }
        val phone = update.phone.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.phone.derived, partType = 2, timeStamp = it)
        }
        val email = update.email.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.email.derived, partType = 4, timeStamp = it)
        }
        WebDigestModel.UuidChange.UuidUpdate(
            update.id as UUID,
            listOfNotNull(name, inreach, phone, email)
        )
    }
    return WebDigestModel(
        changed = deletes + updates
    )
}

/**
 * Line parts use points 0, summary 1, stats 2, display 4, sport 8 and assetTracking 16; the same
 * numbers appear in toLineChanges, toLineItems and toFlagsFromLines. The lineType of the update
 * set is not written into the digest.
 */
fun SyncUpdates.LineUpdates.toLineChangeSet(): WebDigestModel {
    val deletes = deletes.map { deleteId -> WebDigestModel.UuidChange.UuidDelete(deleteId as UUID) }
    val updates = updates.map { it as SyncLinePartsInfo<SyncPartVersion> }.map { update ->
        val points = update.points.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.points.derived, partType = 0, timeStamp = it)
        }
        val summary = update.summary.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.summary.derived, partType = 1, timeStamp = it)
        }
        val stats = update.stats.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.stats.derived, partType = 2, timeStamp = it)
        }
        val display = update.display.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.display.derived, partType = 4, timeStamp = it)
        }
        val sport = update.sport.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.sport.derived, partType = 8, timeStamp = it)
        }
        val assetTracking = update.assetTracking.editDate?.let {
            WebDigestModel.ChangeInfo(derived = update.assetTracking.derived, partType = 16, timeStamp = it)
        }
        // Example: edit dates on points and sport only give changes [part 0, part 8] in that
        // order.
        WebDigestModel.UuidChange.UuidUpdate(
            update.id as UUID,
            listOfNotNull(points, summary, stats, display, sport, assetTracking)
        )
    }
    return WebDigestModel(
        changed = deletes + updates
    )
}

/**
 * Rebuilds typed updates from a digest for one component. Deletes are taken only from UuidDelete
 * entries and updates only from UuidUpdate entries, so UnitChange entries are ignored here. Each
 * update becomes a map from part type to a SyncPartVersion built from the timestamp and derived
 * flag; a part absent from the map defaults to SyncPartVersion(null, false).
 */
fun WebDigestModel.toChangesForComponent(component: SyncComponent): SyncUpdates {
    // With associate below, a repeated uuid keeps only its last UuidUpdate, and a repeated part
    // type within one update keeps its last change.
    val deletes = changed.filterIsInstance<WebDigestModel.UuidChange.UuidDelete>()
        .map(WebDigestModel.UuidChange.UuidDelete::uuid)
    // uuid -> (part type -> version)
    val updates = changed.filterIsInstance<WebDigestModel.UuidChange.UuidUpdate>()
        .associate { update ->
            update.uuid to update.changes.associate { change ->
                change.partType to SyncPartVersion(change.timeStamp, change.derived)
            }
        }
    return when (component) {
        // Example: changes [partType 1] for a uuid give data SyncPartVersion(null, false) and a
        // note built from that change's timestamp and derived flag.
        SyncComponent.WAYPOINT -> SyncUpdates.WaypointUpdates(
            updates = updates
                .map { (uuid, parts) ->
                    SyncWaypointPartsInfo(
                        uuid,
                        data = parts[0] ?: SyncPartVersion(null, false),
                        note = parts[1] ?: SyncPartVersion(null, false)
                    )
                },
            deletes = deletes
        )

        // Collection lists are keyed by UnitId, so their digests go through
        // toCollectionListUpdates instead; reaching this branch throws.
        SyncComponent.COLLECTION_LIST -> throw IllegalArgumentException("UUID is not the id of CollectionList")

        // The V1 message components have no web digest.
        SyncComponent.PRESET, SyncComponent.QUICK_TEXT, SyncComponent.SOCIAL ->
            throw IllegalArgumentException("$component has no web digest")

        SyncComponent.COLLECTION -> SyncUpdates.CollectionUpdates(
            updates = updates
                .map { (uuid, parts) ->
                    SyncCollectionPartsInfo(
                        uuid,
                        objects = parts[0] ?: SyncPartVersion(null, false),
                        metadata = parts[1] ?: SyncPartVersion(null, false)
                    )
                },
            deletes = deletes
        )

        // The four line components share one builder and differ only in the SyncLineType recorded
        // on the result.
        SyncComponent.ROUTE -> toLineChanges(updates, deletes, SyncLineType.ROUTE)
        SyncComponent.TRACK -> toLineChanges(updates, deletes, SyncLineType.TRACK)
        SyncComponent.ACTIVITY -> toLineChanges(updates, deletes, SyncLineType.ACTIVITY)
        SyncComponent.COURSE -> toLineChanges(updates, deletes, SyncLineType.COURSE)

        // The named arguments are listed out of part order; the numbers still match
        // toContactChangeSet: name 0, inreach 1, phone 2, email 4.
        SyncComponent.CONTACT -> SyncUpdates.ContactUpdates(
            updates = updates
                .map { (uuid, parts) ->
                    SyncContactPartsInfo(
                        uuid,
                        name = parts[0] ?: SyncPartVersion(null, false),
                        email = parts[4] ?: SyncPartVersion(null, false),
                        phone = parts[2] ?: SyncPartVersion(null, false),
                        inreach = parts[1] ?: SyncPartVersion(null, false)
                    )
                },
            deletes = deletes
        )

        // Internal contacts read only UuidWithTimestamp entries, mapping each uuid to its
        // timestamp, with the last one winning on repeats. Deletes and part updates in the digest
        // are not used, and a missing transaction hash becomes an empty string.
        SyncComponent.INTERNAL_CONTACTS -> SyncUpdates.InternalContactUpdates(
            updates = changed.filterIsInstance<WebDigestModel.UuidChange.UuidWithTimestamp>()
                .associate { it.uuid to it.timeStamp },
            transactionHash = transactionHash ?: ""
        )
    }
}

/**
 * Builds LineUpdates from the part maps prepared by toChangesForComponent, filling each of the six
 * line parts from its number, or with SyncPartVersion(null, false) when absent.
 */
private fun toLineChanges(
    updates: Map<UUID, Map<Int, SyncPartVersion>>,
    deletes: List<UUID>,
    lineType: SyncLineType
): SyncUpdates.LineUpdates = SyncUpdates.LineUpdates(
    updates = updates
        .map { (uuid, parts) ->
            SyncLinePartsInfo(
                uuid,
                points = parts[0] ?: SyncPartVersion(null, false),
                summary = parts[1] ?: SyncPartVersion(null, false),
                stats = parts[2] ?: SyncPartVersion(null, false),
                display = parts[4] ?: SyncPartVersion(null, false),
                sport = parts[8] ?: SyncPartVersion(null, false),
                assetTracking = parts[16] ?: SyncPartVersion(null, false)
            )
        },
    deletes = deletes,
    lineType = lineType
)

/**
 * Counterpart of toChangesForComponent for collection lists: it reads UnitDelete and UnitUpdate
 * entries only, with part 0 as the collection list and part 1 as the active collection. A missing
 * part defaults to SyncPartVersion(null, false), and a repeated unit id keeps its last update.
 */
fun WebDigestModel.toCollectionListUpdates(): SyncUpdates.CollectionListUpdates {
    val deletes = changed.filterIsInstance<WebDigestModel.UnitChange.UnitDelete>()
        .map(WebDigestModel.UnitChange.UnitDelete::unitId)
    // unit id -> (part type -> version)
    val updates = changed.filterIsInstance<WebDigestModel.UnitChange.UnitUpdate>()
        .associate { update ->
            update.unitId to update.changes.associate { change ->
                change.partType to SyncPartVersion(change.timeStamp, change.derived)
            }
        }
    return SyncUpdates.CollectionListUpdates(
        updates = updates
            .map { (unitId, parts) ->
                SyncCollectionListPartsInfo(
                    unitId,
                    collectionList = parts[0] ?: SyncPartVersion(null, false),
                    activeCollection = parts[1] ?: SyncPartVersion(null, false)
                )
            },
        deletes = deletes
    )
}

/**
 * Maps a change set to its component; line changes defer to their lineType's own mapping.
 */
fun SyncChanges.toSyncComponent(): SyncComponent = when (this) {
    is SyncChanges.WaypointChanges -> SyncComponent.WAYPOINT
    is SyncChanges.CollectionChanges -> SyncComponent.COLLECTION
    is SyncChanges.CollectionListChanges -> SyncComponent.COLLECTION_LIST
    is SyncChanges.LineChanges -> lineType.toSyncComponentFromLineType()
    is SyncChanges.ContactChanges -> SyncComponent.CONTACT
    is SyncChanges.InternalContactChanges -> SyncComponent.INTERNAL_CONTACTS
}

/**
 * Both the COLLECTION and COLLECTION_ITEM web components map to SyncComponent.COLLECTION, so the
 * reverse direction cannot tell them apart.
 */
val WebChangesModel.Component.syncComponent: SyncComponent
    get() = when (this) {
        WebChangesModel.Component.WAYPOINT -> SyncComponent.WAYPOINT
        WebChangesModel.Component.COLLECTION -> SyncComponent.COLLECTION
        WebChangesModel.Component.ROUTE -> SyncComponent.ROUTE
        WebChangesModel.Component.TRACK -> SyncComponent.TRACK
        WebChangesModel.Component.COURSE -> SyncComponent.COURSE
        WebChangesModel.Component.ACTIVITY -> SyncComponent.ACTIVITY
        WebChangesModel.Component.CONTACT -> SyncComponent.CONTACT
        WebChangesModel.Component.COLLECTION_ITEM -> SyncComponent.COLLECTION
        WebChangesModel.Component.COLLECTION_LIST -> SyncComponent.COLLECTION_LIST
    }

/**
 * Arguments are passed by position, so their order must follow SyncEvent's constructor parameters;
 * reordering fields on either side would silently swap values of the same type.
 */
fun SyncEventEntity.toSyncEvent(): SyncEvent =
    SyncEvent(syncEntityName, syncAction, syncActionSucceeded, countOfEntitiesSynced, syncClient, syncServer, timeStamp)

/**
 * Flattens each collection list into an IdWithParts with Unit as the id type and only the non-null
 * parts; a list with neither part yields an empty part list. toCollectionListPayload reverses
 * this.
 */
fun SyncChanges.CollectionListChanges.toCollectionListData(): IdPartsList<*, *> = IdPartsList(
    changes.map { it as SyncCollectionList }.map { collectionList ->
        IdWithParts(
            collectionList.id,
            Unit,
            listOfNotNull(collectionList.collections, collectionList.activeCollection)
        )
    }
)

/**
 * Lines carry their sport in the id-type slot, which toLinePayloadOfType reads back as a UnitId;
 * the six record parts follow, with null ones dropped.
 */
fun SyncChanges.LineChanges.toLineData(): IdPartsList<*, *> = IdPartsList(
    changes.map { it as SyncLine }.map { line ->
        IdWithParts(
            line.id,
            line.sport,
            listOfNotNull(line.points, line.summary, line.stats, line.display, line.sportData, line.tracking)
        )
    }
)

/**
 * Waypoints flatten to their id, Unit, and their non-null data and note parts.
 */
fun SyncChanges.WaypointChanges.toWaypointData(): IdPartsList<*, *> = IdPartsList(
    changes.map { it as SyncWaypoint }.map { waypoint ->
        IdWithParts(
            waypoint.id,
            Unit,
            listOfNotNull(waypoint.data, waypoint.note)
        )
    }
)

/**
 * Collections flatten to their id, Unit, and their non-null objects and metadata parts.
 */
fun SyncChanges.CollectionChanges.toCollectionData(): IdPartsList<*, *> = IdPartsList(
    changes.map { it as SyncCollection }.map { collection ->
        IdWithParts(
            collection.id,
            Unit,
            listOfNotNull(collection.objects, collection.metadata)
        )
    }
)

/**
 * Contacts flatten to their id, Unit, and their non-null name, phone, email and inReach parts, in
 * that order.
 */
fun SyncChanges.ContactChanges.toContactData(): IdPartsList<*, *> = IdPartsList(
    changes.map { it as SyncInReachContact }.map { contact ->
        IdWithParts(
            contact.id,
            Unit,
            listOfNotNull(contact.name, contact.phone, contact.email, contact.inReach)
        )
    }
)

/**
 * Turns boolean line part flags into the part numbers the web response uses, keyed by uuid.
 * Example: points and stats true, all others false, gives [0, 2]. A repeated id keeps its last
 * list.
 */
fun SyncItems.LineItems.toFlagsFromLines(): WebDigestResponseModel = WebDigestResponseModel.fromUuidParts(
    items.map { it as SyncLinePartsInfo<Boolean> }.associate { info ->
        info.id as UUID to listOfNotNull(
            if (info.points) 0 else null,
            if (info.summary) 1 else null,
            if (info.stats) 2 else null,
            if (info.display) 4 else null,
            if (info.sport) 8 else null,
            if (info.assetTracking) 16 else null
        )
    }
)

/**
 * Contact flags map name to 0, inreach to 1, phone to 2 and email to 4; for example, inreach and
 * email set gives [1, 4].
 */
fun SyncItems.ContactItems.toFlagsFromCollectionItems(): WebDigestResponseModel = WebDigestResponseModel.fromUuidParts(
    items.map { it as SyncContactPartsInfo<Boolean> }.associate { info ->
        info.id as UUID to listOfNotNull(
            if (info.name) 0 else null,
            if (info.inreach) 1 else null,
            if (info.phone) 2 else null,
            if (info.email) 4 else null
        )
    }
)

/**
 * Waypoint flags: data gives 0 and note gives 1.
 */
fun SyncItems.WaypointItems.toFlagsFromWaypoints(): WebDigestResponseModel = WebDigestResponseModel.fromUuidParts(
    items.map { it as SyncWaypointPartsInfo<Boolean> }.associate { info ->
        info.id as UUID to listOfNotNull(
            if (info.data) 0 else null,
            if (info.note) 1 else null
        )
    }
)

/**
 * Collection flags: objects gives 0 and metadata gives 1.
 */
fun SyncItems.CollectionItems.toFlagsFromCollections(): WebDigestResponseModel = WebDigestResponseModel.fromUuidParts(
    items.map { it as SyncCollectionPartsInfo<Boolean> }.associate { info ->
        info.id as UUID to listOfNotNull(
            if (info.objects) 0 else null,
            if (info.metadata) 1 else null
        )
    }
)

/**
 * Collection list flags are compared with true, so a null flag counts as not set; results are
 * keyed by UnitId and built with fromUnitIdParts.
 */
fun SyncItems.CollectionListItems.toFlagsFromCollectionLists(): WebDigestResponseModel =
    WebDigestResponseModel.fromUnitIdParts(
        items.map { it as SyncCollectionListPartsInfo<UnitId, Boolean, Boolean> }.associate { info ->
            info.id as UnitId to listOfNotNull(
                if (info.collectionList == true) 0 else null,
                if (info.activeCollection == true) 1 else null
            )
        }
    )

/**
 * Every item must be a UUID, otherwise the cast throws.
 */
fun SyncItems.InternalContactItems.toInternalContactsModel(): SimpleDigestResponse =
    SimpleDigestResponse.fromIds(items.map { it as UUID })

/**
 * Rebuilds waypoints from a payload by taking, for each id, the first part of each class; parts of
 * any other class are ignored, and a missing part stays null.
 */
fun IdPartsList<*, *>.toWaypointPayloadData(): SyncChanges.WaypointChanges = SyncChanges.WaypointChanges(
    changed.map { info ->
        SyncWaypoint(
            id = info.idValue as UUID,
            data = info.partList.find {
                it is MapItem.Data
            } as? MapItem.Data,
            note = info.partList.find {
                it is MapItem.Note
            } as? MapItem.Note
        )
    }
)

/**
 * Collections take the first Items part as objects and the first NamedCollectionPart as metadata.
 */
fun IdPartsList<*, *>.toCollectionPayload(): SyncChanges.CollectionChanges = SyncChanges.CollectionChanges(
    changed.map { info ->
        SyncCollection(
            id = info.idValue as UUID,
            objects = info.partList.find {
                it is SyncCollectionPart.Items
            } as? SyncCollectionPart.Items,
            metadata = info.partList.find {
                it is SyncCollectionPart.NamedCollectionPart
            } as? SyncCollectionPart.NamedCollectionPart
        )
    }
)

/**
 * Unlike the other payload readers, contacts use lastOrNull, so when a class appears more than
 * once the last part wins. Example: parts [Name a, Phone p, Name b] give name b and phone p.
 */
fun IdPartsList<*, *>.toContactPayload(): SyncChanges.ContactChanges = SyncChanges.ContactChanges(
    changed.map { info ->
        SyncInReachContact(
            id = info.idValue as UUID,
            name = info.partList.lastOrNull {
                it is ContactMethod.Name
            } as? ContactMethod.Name,
            phone = info.partList.lastOrNull {
                it is ContactMethod.Phone
            } as? ContactMethod.Phone,
            email = info.partList.lastOrNull {
                it is ContactMethod.Email
            } as? ContactMethod.Email,
            inReach = info.partList.lastOrNull {
                it is ContactMethod.InReach
            } as? ContactMethod.InReach
        )
    }
)

/**
 * Collection lists are keyed by UnitId; each part is the first of its class, or null.
 */
fun IdPartsList<*, *>.toCollectionListPayload(): SyncChanges.CollectionListChanges = SyncChanges.CollectionListChanges(
    changed.map { info ->
        SyncCollectionList(
            id = info.idValue as UnitId,
            collections = info.partList.find {
                it is DataCollection.Collections
            } as? DataCollection.Collections,
            activeCollection = info.partList.find {
                it is DataCollection.ActiveCollection
            } as? DataCollection.ActiveCollection
        )
    }
)

/**
 * The sport is read from idType as a UnitId, matching toLineData, and the cast throws if it is
 * anything else, including Unit. lineType comes from the caller because the payload does not carry
 * it.
 */
fun IdPartsList<*, *>.toLinePayloadOfType(lineType: SyncLineType): SyncChanges.LineChanges = SyncChanges.LineChanges(
    changes = changed.map { info ->
        SyncLine(
            id = info.idValue as UUID,
            sport = info.idType as UnitId,
            points = info.partList.find {
                it is ActivityRecord.PointsRecord
            } as? ActivityRecord.PointsRecord,
            summary = info.partList.find {
                it is ActivityRecord.SummaryRecord
            } as? ActivityRecord.SummaryRecord,
            stats = info.partList.find {
                it is ActivityRecord.StatsRecord
            } as? ActivityRecord.StatsRecord,
            display = info.partList.find {
                it is ActivityRecord.DisplayRecord
            } as? ActivityRecord.DisplayRecord,
            sportData = info.partList.find {
                it is ActivityRecord.SportRecord
            } as? ActivityRecord.SportRecord,
            tracking = info.partList.find {
                it is ActivityRecord.AssetTrackingRecord
            } as? ActivityRecord.AssetTrackingRecord
        )
    },
    lineType = lineType
)

/**
 * Turns a response into collection items flagging which parts it lists: 0 is objects and 1 is
 * metadata, and other numbers are ignored. Part types are gathered into a set, so duplicates do
 * not matter.
 */
fun WebDigestResponseModel.toCollectionItems(): SyncItems = SyncItems.CollectionItems(
    changed.map { changeSet ->
        val partTypes = changeSet.changes.map { it.partType }.toHashSet()
        SyncCollectionPartsInfo(
            changeSet.id as UUID,
            objects = partTypes.contains(0),
            metadata = partTypes.contains(1)
        )
    }
)

/**
 * Collection list ids must be UnitIds; part 0 flags the collection list and part 1 the active
 * collection.
 */
fun WebDigestResponseModel.toCollectionListItems(): SyncItems = SyncItems.CollectionListItems(
    changed.map { changeSet ->
        val partTypes = changeSet.changes.map { it.partType }.toHashSet()
        SyncCollectionListPartsInfo(
            changeSet.id as UnitId,
            collectionList = partTypes.contains(0),
            activeCollection = partTypes.contains(1)
        )
    }
)

/**
 * Example: part types [1, 4] give inreach and email true, and name and phone false.
 */
fun WebDigestResponseModel.toContactItems(): SyncItems = SyncItems.ContactItems(
    changed.map { changeSet ->
        val partTypes = changeSet.changes.map { it.partType }.toHashSet()
        SyncContactPartsInfo(
            changeSet.id as UUID,
            name = partTypes.contains(0),
            email = partTypes.contains(4),
            phone = partTypes.contains(2),
            inreach = partTypes.contains(1)
        )
    }
)

/**
 * Line part numbers follow toLineChangeSet; the lineType is supplied by the caller.
 */
fun WebDigestResponseModel.toLineItems(lineType: SyncLineType): SyncItems = SyncItems.LineItems(
    changed.map { changeSet ->
        val partTypes = changeSet.changes.map { it.partType }.toHashSet()
        SyncLinePartsInfo(
            changeSet.id as UUID,
            points = partTypes.contains(0),
            summary = partTypes.contains(1),
            stats = partTypes.contains(2),
            display = partTypes.contains(4),
            sport = partTypes.contains(8),
            assetTracking = partTypes.contains(16)
        )
    },
    lineType = lineType
)

/**
 * Waypoint responses flag data for part 0 and note for part 1.
 */
fun WebDigestResponseModel.toWaypointItems(): SyncItems = SyncItems.WaypointItems(
    changed.map { changeSet ->
        val partTypes = changeSet.changes.map { it.partType }.toHashSet()
        SyncWaypointPartsInfo(
            changeSet.id as UUID,
            data = partTypes.contains(0),
            note = partTypes.contains(1)
        )
    }
)
