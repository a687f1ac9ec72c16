package com.garmin.explore.sync.library.web

/**
 * Holds up to 3 parts of a synced collection list: its id, the collection list and the
 * active collection.
 */
data class SyncCollectionListPartsInfo<IdPart, ListPart, ActivePart>(
    val id: IdPart?,
    val collectionList: ListPart?,
    val activeCollection: ActivePart?
)
