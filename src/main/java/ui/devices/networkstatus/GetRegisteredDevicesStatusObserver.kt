/*
 * Turns the state of the background work tagged for fetching registered devices into a status
 * stream, overridden when the network is known to be down. On resume, onStart subscribes to
 * WorkManager's LiveData for that tag. Each WorkInfo list update is mapped to a status and pushed
 * into a private subject. combinedStatus merges that subject with the connection stream through
 * combineStatus.
 */
package ui.devices.networkstatus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.work.WorkInfo
import androidx.work.WorkManager

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

import util.InternetConnectionStatus
import util.NetworkConnectionObserver

class GetRegisteredDevicesStatusObserver(
    networkConnectionObserver: NetworkConnectionObserver,
    private val workManager: WorkManager,
) : LifecycleObserver {

    /**
     * This subject is fed only by onWorkInfosChanged. A PublishSubject does not replay, so
     * statuses pushed before combinedStatus is subscribed are lost.
     */
    private val statusSubject: PublishSubject<GetRegisteredDevicesStatus> = PublishSubject.create()
    /**
     * combineLatest emits nothing until both sources have emitted once. Because of startWith, the
     * first value arrives as soon as the connection stream emits, for example InProgress with
     * CONNECTED.
     */
    val combinedStatus = Observable.combineLatest(
        statusSubject.hide().startWith(GetRegisteredDevicesStatus.InProgress),
        networkConnectionObserver.observeConnectionStatus(),
        ::combineStatus,
    )

    /**
     * Lazy, so the LiveData is fetched from workManager on the first resume and the same instance
     * is reused afterwards.
     */
    private val workInfosLiveData by lazy {
        workManager.getWorkInfosByTagLiveData("GET_REGISTERED_DEVICES_WORK_TAG")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onStart(owner: LifecycleOwner) {
        // A new function reference is passed on each resume, so without this removal repeated
        // resumes would attach duplicate observers.
        workInfosLiveData.removeObservers(owner)
        workInfosLiveData.observe(owner, ::onWorkInfosChanged)
    }

    private fun onWorkInfosChanged(workInfos: List<WorkInfo>) {
        // Only the first WorkInfo for the tag is considered. An empty list, meaning no work
        // carries the tag, maps to None.
        val status = workInfos.firstOrNull()
        if (status != null) {
            when (status.state) {
                WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING -> {
                    statusSubject.onNext(GetRegisteredDevicesStatus.InProgress)
                }
                // BLOCKED is reported as Error, the same as cancelled or failed work.
                WorkInfo.State.BLOCKED, WorkInfo.State.CANCELLED, WorkInfo.State.FAILED -> {
                    statusSubject.onNext(GetRegisteredDevicesStatus.Error)
                }
                WorkInfo.State.SUCCEEDED -> {
                    statusSubject.onNext(GetRegisteredDevicesStatus.Completed)
                }
            }
        } else {
            statusSubject.onNext(GetRegisteredDevicesStatus.None)
        }
    }

    companion object {
        // A known lack of connection overrides the worker's status.
        private fun combineStatus(
            workerStatus: GetRegisteredDevicesStatus,
            internetStatus: InternetConnectionStatus
        ): GetRegisteredDevicesStatus {
            // UNKNOWN passes the worker status through, so (Completed, UNKNOWN) yields Completed.
            return if (
                internetStatus != InternetConnectionStatus.CONNECTED &&
                internetStatus != InternetConnectionStatus.UNKNOWN
            ) {
                GetRegisteredDevicesStatus.NoInternetConnection
            } else {
                workerStatus
            }
        }
    }
}
