package com.garmin.mapengine

sealed class AssetChange: MapCallbacks {

    /**
     * Inserts the provided asset labels.
     */
    data class Insert(val assetLabels: List<AssetInfo>): AssetChange()

    /**
     * Removes asset labels by their [ids].
     */
    data class Remove(val ids: List<Any>): AssetChange()

    /**
     * Clears all current asset labels.
     */
    object ClearAssets: AssetChange()
}
