/*
 * Bundles a comparison result with a local tag entity and a remote collection item, as a data
 * class with generated equality and copy.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.sync.websync.SyncDataComparision
import com.garmin.sync.parts.SyncCollectionPart

data class ComparisonWithLocalRemote(val comparison: SyncDataComparision, val local: TagEntity, val remote: SyncCollectionPart.Items.SyncCollectionItem)
