/*
 * Passes each emitted list of download packages to the listener's automatic download manager,
 * first queueing it and then offering it.
 */
package ui.map

import kotlinx.coroutines.flow.FlowCollector
import map.models.DownloadPackage

class AutomaticDownloadsCollector(
    private val listener: MapAutomaticDownloadGestureListener
) : FlowCollector<List<DownloadPackage>> {

    override suspend fun emit(value: List<DownloadPackage>) {
        refreshAutomaticDownloads(value)
    }

    private suspend fun refreshAutomaticDownloads(paths: List<DownloadPackage>) {
        listener.mapAutomaticDownloadManager.run {
            queueDownload(paths)
            // queueDownload gets the list as emitted, but offer gets a set, so a package listed
            // twice is offered once.
            offer(paths.toSet())
        }
    }

}
