package map.download

import io.reactivex.schedulers.Schedulers

class MapProgressEventMapper(private val manager: ExploreMapDownloadManager) {
    fun mapProgressEvent(event: ExploreMapDownloadManager.CalculateProgressEvent) =
        manager.getPackageDownloadObservable(
            event.listOfQueuedItems.map {
                it.id to it.version
            }
        ).subscribeOn(Schedulers.io())
}
