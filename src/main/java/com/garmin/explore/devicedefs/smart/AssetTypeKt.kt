/*
 * Maps each sync-service asset type to a fixed index from 0 to 3. The when has no else branch, so
 * a new constant must be given an index before this compiles.
 */
@file:JvmName("AssetTypeKt")

package com.garmin.explore.devicedefs.smart

fun ExploreLibrarySyncService.AssetType.toIndex(): Int =
    when (this) {
        ExploreLibrarySyncService.AssetType.ASSET_TYPE_MAIN_HANDHELD -> 0
        ExploreLibrarySyncService.AssetType.ASSET_TYPE_TRACKED_HANDHELD -> 1
        ExploreLibrarySyncService.AssetType.ASSET_TYPE_DOG -> 2
        ExploreLibrarySyncService.AssetType.ASSET_TYPE_WAYPOINT -> 3
    }
