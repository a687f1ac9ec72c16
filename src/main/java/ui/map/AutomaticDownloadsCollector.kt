package ui.map

import kotlinx.coroutines.flow.FlowCollector

class AutomaticDownloadsCollector(
    private val listener: MapAutomaticDownloadGestureListener
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        refreshAutomaticDownloads(value)
    }

    private suspend fun refreshAutomaticDownloads(paths: List<String>) {
        // Queues the paths first, then offers the same paths as a set, which drops duplicates.
        listener.automaticDownloadManager.run {
            queueDownload(paths)
            offer(paths.toSet())
        }
    }

}
