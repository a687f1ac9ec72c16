/*
 * Closed set of entries a collection listing can hold: single GPX collections, lines and points
 * keyed by UUID with an optional name, four parameterless "all" entries, and tracked devices keyed
 * by UnitId.
 */
package com.garmin.explore.contentprovider.collection

import app.device.UnitId
import java.util.UUID

sealed class CollectionItem {
    data class GpxCollectionItem(val uuid: UUID, val name: String?) : CollectionItem()
    data class GpxLinesItem(val uuid: UUID, val name: String?) : CollectionItem()
    data class GpxWtpItem(val uuid: UUID, val name: String?) : CollectionItem()

    object AllCollectionsItem : CollectionItem()
    object AllLinesItem : CollectionItem()
    object AllWtpsItem : CollectionItem()
    object AllTagsItem : CollectionItem()

    data class TrackedDeviceItem(val unitId: UnitId, val name: String?) : CollectionItem()
}
