package com.synenex.map_snapshots_database

/**
 * Checks if the entity's map snapshot or geo-rect is dirty.
 */
fun MapSnapshotCollectionEntity.isDirty() =
    isSnapshotDirty || isGeoRectDirty
