package ui.map.download

import androidx.fragment.app.FragmentManager

/**
 * Gets all active map download fragments that are currently downloading.
 *
 * @return List of [DownloadStateListener] instances that are active and downloading.
 */
internal fun FragmentManager.getActiveMapDownloadFragments(): List<DownloadStateListener> {
    // Only fragments added directly to this manager are checked. Child fragments are not searched.
    return fragments.filterIsInstance<DownloadStateListener>().filter { it.isDownloading() }
}
