package com.garmin.mapengine

sealed class AssetChange: MapCallbacks {

    /**
     * Inserts the provided asset labels.
     */
    data class InsertAssetLabels(val assetLabels: List<MapAssetLabels>): AssetChange()

    /**
     * Removes asset labels by their [ids].
     */
    data class RemoveAssets(val ids: List<AssetLabelsId>): AssetChange()

    /**
     * Clears all current asset labels.
     */
    object ClearAssets: AssetChange()
}
