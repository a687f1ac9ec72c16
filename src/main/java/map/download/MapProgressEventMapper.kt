/*
 * Maps a progress event to the manager's observation of its queued packages, subscribed on the io
 * scheduler.
 */
package map.download

import io.reactivex.schedulers.Schedulers

class MapProgressEventMapper(private val manager: ExploreMapDownloadManager) {
    fun mapProgressEvent(event: ExploreMapDownloadManager.CalculateProgressEvent) =
        manager.observePackages(event.listOfQueuedItems).subscribeOn(Schedulers.io())
}
