/*
 * Copies the local base map after installation; on success it signals the map view to refresh,
 * otherwise it deletes the mini base map.
 */
package map.download

import map.models.DownloadPackage

private class CopyMiniBaseMapInstalledHandler(private val manager: ExploreMapDownloadManager) :
    (List<DownloadPackage>) -> Unit {

    override fun invoke(it: List<DownloadPackage>) {
        if (manager.copyLocalBaseMap()) {
            manager.mapSettingsRepository.shouldRefreshMapViewConsumer.accept(true)
        } else {
            manager.deleteMiniBaseMap()
        }
    }
}
