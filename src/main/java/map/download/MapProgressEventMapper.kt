package map.download

import gg.a_2

class MapProgressEventMapper(private val manager: ExploreMapDownloadManager) {
    fun mapProgressEvent(event: ExploreMapDownloadManager.CalculateProgressEvent) =
        manager.getPackageDownloadObservable(
            event.listOfQueuedItems.map {
                it.id to it.version
            }
        ).j1(a_2.c())
}
