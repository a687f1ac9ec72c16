/*
 * Maps sync-layer values onto datastore and component enums. Collection items become object
 * references, and item groups and line types become SyncComponent values. Line items go through
 * toSyncComponentFromLineType, so the two mappings must stay in step.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.sync.SyncComponent
import com.garmin.sync.SyncLineType
import com.garmin.sync.parts.SyncCollectionPart

/**
 * Counts positions, giving 0 when either points or its position list is null.
 */
fun SyncLine.pointCount(): Int = points?.positions?.size ?: 0

fun SyncCollectionPart.Items.SyncCollectionItem.toCollectionObjectReference(): CollectionObjectReference {
    val type = when (this.type) {
        // Waypoints are stored under the POINT type, while every other kind keeps a type of the
        // same name.
        SyncCollectionPart.Items.Type.WAYPOINT -> CollectionObjectReference.Type.POINT
        SyncCollectionPart.Items.Type.ROUTE -> CollectionObjectReference.Type.ROUTE
        SyncCollectionPart.Items.Type.TRACK -> CollectionObjectReference.Type.TRACK
        SyncCollectionPart.Items.Type.ACTIVITY -> CollectionObjectReference.Type.ACTIVITY
        SyncCollectionPart.Items.Type.COURSE -> CollectionObjectReference.Type.COURSE
    }

    return CollectionObjectReference(
        type = type,
        uuid = uuid,
    )
}

/**
 * Only line items depend on their data, through their line type; every other item kind maps to one
 * fixed component.
 */
fun SyncItems.toSyncComponent(): SyncComponent = when (this) {
    is SyncItems.WaypointItems -> SyncComponent.WAYPOINT
    is SyncItems.LineItems -> lineType.toSyncComponentFromLineType()
    is SyncItems.CollectionItems -> SyncComponent.COLLECTION
    is SyncItems.CollectionListItems -> SyncComponent.COLLECTION_LIST
    is SyncItems.ContactItems -> SyncComponent.CONTACT
    is SyncItems.InternalContactItems -> SyncComponent.INTERNAL_CONTACTS
}

fun SyncLineType.toSyncComponentFromLineType(): SyncComponent = when (this) {
    SyncLineType.ACTIVITY -> SyncComponent.ACTIVITY
    SyncLineType.COURSE -> SyncComponent.COURSE
    SyncLineType.ROUTE -> SyncComponent.ROUTE
    SyncLineType.TRACK -> SyncComponent.TRACK
}
