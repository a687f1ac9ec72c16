/*
 * Extension helpers that let callers fill a repeated field on a SyncV2 protobuf builder from a
 * list whose element type is unknown at the call site. Each helper casts the list to the field's
 * element type and hands it to the builder's addAll method for that field. The list's contents are
 * appended after whatever the builder already holds. The file-wide suppression covers these
 * unchecked casts.
 */
@file:Suppress("UNCHECKED_CAST")

package com.garmin.explore.network.protobuf

import com.garmin.explore.network.protobuf.SyncV2.CollectionItemModel
import com.garmin.explore.network.protobuf.SyncV2.CollectionListItemModel
import com.garmin.explore.network.protobuf.SyncV2.CollectionListPartItemsModel
import com.garmin.explore.network.protobuf.SyncV2.CollectionPartItemsModel
import com.garmin.explore.network.protobuf.SyncV2.GenericSyncPointModel
import com.garmin.explore.network.protobuf.SyncV2.LinePointsModel
import com.garmin.explore.network.protobuf.SyncV2.NamedSyncPointModel
import com.garmin.explore.network.protobuf.SyncV2.PartBaseModel
import com.garmin.explore.network.protobuf.SyncV2.RoutingMode
import com.garmin.explore.network.protobuf.SyncV2.SyncChangeObject
import com.garmin.explore.network.protobuf.SyncV2.SyncPartChange
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBaseModel_CollectionListPartBase
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBaseModel_CollectionPartBase
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBaseModel_ContactPartBase
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBaseModel_LinePartBase
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_CollectionListPartBase
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_CollectionPartBase
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_ContactPartBase
import com.garmin.explore.network.protobuf.SyncV2.V2SyncBundle_LinePartBase
import com.garmin.explore.network.protobuf.SyncV2.V2SyncMetaObject

/**
 * These helpers forward an untyped list to the builder's repeated field. Element types are not checked at
 * compile time. Each name is unique to its builder type, so a call or function reference picks
 * exactly one helper without overload resolution.
 */
fun V2SyncBundle_LinePartBase.Builder.addAllV2SyncBundleLinePartBaseItems(value: List<*>) { addAllChanged(value as List<V2SyncBaseModel_LinePartBase>) }
/**
 * Because generic types are erased, the cast itself never fails here; a mismatched element only
 * surfaces later, where it is used as the expected type.
 */
fun V2SyncBundle_CollectionPartBase.Builder.addAllV2SyncBundleCollectionPartBaseItems(value: List<*>) {
    addAllChanged(value as List<V2SyncBaseModel_CollectionPartBase>)
}

fun V2SyncBundle_CollectionListPartBase.Builder.addAllV2SyncBundleCollectionListPartBaseItems(value: List<*>) {
    addAllChanged(value as List<V2SyncBaseModel_CollectionListPartBase>)
}

fun V2SyncBundle_ContactPartBase.Builder.addAllV2SyncBundleContactPartBaseItems(value: List<*>) {
    addAllChanged(value as List<V2SyncBaseModel_ContactPartBase>)
}

/**
 * Fills the meta object's changes with SyncChangeObject entries, each of which takes its own
 * SyncPartChange list through the next helper.
 */
fun V2SyncMetaObject.Builder.addAllV2SyncMetaObjectItems(value: List<*>) { addAllChanges(value as List<SyncChangeObject>) }

fun SyncChangeObject.Builder.addAllSyncChangeObjectItems(value: List<*>) { addAllChanges(value as List<SyncPartChange>) }

/**
 * The four base-model helpers all target a parts field with PartBaseModel elements; only the
 * receiver builder differs.
 */
fun V2SyncBaseModel_CollectionListPartBase.Builder.addAllV2SyncBaseModelCollectionListPartBaseItems(value: List<*>) {
    addAllParts(value as List<PartBaseModel>)
}

fun V2SyncBaseModel_LinePartBase.Builder.addAllV2SyncBaseModelLinePartBaseItems(value: List<*>) {
    addAllParts(value as List<PartBaseModel>)
}

fun V2SyncBaseModel_CollectionPartBase.Builder.addAllV2SyncBaseModelCollectionPartBaseItems(value: List<*>) {
    addAllParts(value as List<PartBaseModel>)
}

fun V2SyncBaseModel_ContactPartBase.Builder.addAllV2SyncBaseModelContactPartBaseItems(value: List<*>) {
    addAllParts(value as List<PartBaseModel>)
}

/**
 * Appends to namedPoints; the helper names below likewise differ from the fields they fill.
 */
fun LinePointsModel.Builder.addAllLinePointsModelValues(value: List<*>) { addAllNamedPoints(value as List<NamedSyncPointModel>) }
/**
 * Ranges feed segmentSport and segments feed segmentSubSport; both take Int lists, so passing a
 * list to the other helper compiles and runs without error.
 */
fun LinePointsModel.Builder.addAllLinePointsModelRanges(value: List<*>) { addAllSegmentSport(value as List<Int>) }
/**
 * Extras feed the routingModes field with RoutingMode values.
 */
fun LinePointsModel.Builder.addAllLinePointsModelExtras(value: List<*>) { addAllRoutingModes(value as List<RoutingMode>) }
fun LinePointsModel.Builder.addAllLinePointsModelSegments(value: List<*>) { addAllSegmentSubSport(value as List<Int>) }

/**
 * This fills the generic points; the values helper above fills the named points.
 */
fun LinePointsModel.Builder.addAllLinePointsModelItems(value: List<*>) { addAllGenericPoints(value as List<GenericSyncPointModel>) }
/**
 * Appends to includedItems; the next helper does the same for includedCollections of a collection
 * list.
 */
fun CollectionPartItemsModel.Builder.addAllCollectionPartItemsModelItems(value: List<*>) { addAllIncludedItems(value as List<CollectionItemModel>) }
fun CollectionListPartItemsModel.Builder.addAllCollectionListPartItemsModelItems(value: List<*>) { addAllIncludedCollections(value as List<CollectionListItemModel>) }
