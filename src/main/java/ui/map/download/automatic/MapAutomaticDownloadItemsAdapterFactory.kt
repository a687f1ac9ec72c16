package ui.map.download.automatic

import android.content.Context
import android.content.res.Resources

class MapAutomaticDownloadItemsAdapterFactory(
    private val context: Context,
    private val resources: Resources,
) {
    /**
     * Each call returns a new adapter tied to the given cancel callback.
     */
    fun createAdapter(cancelClickCallback: (MapDownloadItemInfo) -> Unit) =
        MapAutomaticDownloadItemsAdapter(context, resources, cancelClickCallback)
}
