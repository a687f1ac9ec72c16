package com.garmin.explore.network.protobuf

import com.garmin.explore.network.protobuf.SyncV2.CollectionListPartItemsModel
import com.garmin.explore.network.protobuf.SyncV2.CollectionPartItemsModel
import com.garmin.explore.network.protobuf.SyncV2.LinePointsModel
import com.garmin.explore.network.protobuf.SyncV2.SyncChangeObject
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
 * These helpers forward an untyped list to the builder's addAll. Element types are not checked at
 * compile time. Each name is unique to its builder type, so a call or function reference picks
 * exactly one helper without overload resolution.
 */
fun V2SyncBundle_LinePartBase.V2SyncBundleLinePartBaseBuilder.addAllV2SyncBundleLinePartBaseItems(value: List<*>) { addAll(value) }
fun V2SyncBundle_CollectionPartBase.V2SyncBundleCollectionPartBaseBuilder.addAllV2SyncBundleCollectionPartBaseItems(value: List<*>) {
    addAll(value)
}

fun V2SyncBundle_CollectionListPartBase.V2SyncBundleCollectionListPartBaseBuilder.addAllV2SyncBundleCollectionListPartBaseItems(value: List<*>) {
    addAll(value)
}

fun V2SyncBundle_ContactPartBase.V2SyncBundleContactPartBaseBuilder.addAllV2SyncBundleContactPartBaseItems(value: List<*>) {
    addAll(value)
}

fun V2SyncMetaObject.V2SyncMetaObjectBuilder.addAllV2SyncMetaObjectItems(value: List<*>) { addAll(value) }

fun SyncChangeObject.SyncChangeObjectBuilder.addAllSyncChangeObjectItems(value: List<*>) { addAll(value) }

fun V2SyncBaseModel_CollectionListPartBase.V2SyncBaseModelCollectionListPartBaseBuilder.addAllV2SyncBaseModelCollectionListPartBaseItems(value: List<*>) {
    addAll(value)
}

fun V2SyncBaseModel_LinePartBase.V2SyncBaseModelLinePartBaseBuilder.addAllV2SyncBaseModelLinePartBaseItems(value: List<*>) {
    addAll(value)
}

fun V2SyncBaseModel_CollectionPartBase.V2SyncBaseModelCollectionPartBaseBuilder.addAllV2SyncBaseModelCollectionPartBaseItems(value: List<*>) {
    addAll(value)
}

fun V2SyncBaseModel_ContactPartBase.V2SyncBaseModelContactPartBaseBuilder.addAllV2SyncBaseModelContactPartBaseItems(value: List<*>) {
    addAll(value)
}

/**
 * LinePointsModel has separate list setters for values, ranges, extras and segments. Each helper
 * fills only its own field, so a list passed to the wrong helper compiles but lands in the wrong
 * field.
 */
fun LinePointsModel.LinePointsModelBuilder.addAllLinePointsModelValues(value: List<*>) { addAllValues(value) }
fun LinePointsModel.LinePointsModelBuilder.addAllLinePointsModelRanges(value: List<*>) { addAllRanges(value) }
fun LinePointsModel.LinePointsModelBuilder.addAllLinePointsModelExtras(value: List<*>) { addAllExtras(value) }
fun LinePointsModel.LinePointsModelBuilder.addAllLinePointsModelSegments(value: List<*>) { addAllSegments(value) }

/**
 * This forwards to the builder's plain addAll, unlike the four field-specific helpers above.
 */
fun LinePointsModel.LinePointsModelBuilder.addAllLinePointsModelItems(value: List<*>) { addAll(value) }
fun CollectionPartItemsModel.CollectionPartItemsModelBuilder.addAllCollectionPartItemsModelItems(value: List<*>) { addAll(value) }
fun CollectionListPartItemsModel.CollectionListPartItemsModelBuilder.addAllCollectionListPartItemsModelItems(value: List<*>) { addAll(value) }
