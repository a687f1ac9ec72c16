package ui.map.download.automatic

import android.content.Context
import android.content.res.Resources

class MapAutomaticDownloadItemsAdapterFactory(
    private val context: Context,
    private val resources: Resources,
) {
    /**
     * Each call returns a new adapter tied to the given row callback.
     */
    fun createAdapter(cancelClickCallback: (MapAutomaticDownloadItemsAdapter.Event) -> Unit) =
        MapAutomaticDownloadItemsAdapter(context, resources, cancelClickCallback)
}
