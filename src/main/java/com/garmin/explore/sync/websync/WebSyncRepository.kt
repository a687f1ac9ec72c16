/*
 * Declares the web sync steps as RxJava Singles that each emit one WebSyncEvent, beside read-only
 * views of pending work, sync items and the paused and syncing state. The log-sync-events step is
 * the only suspend function; it returns its event directly instead of a Single.
 */
package com.garmin.explore.sync.websync

import com.garmin.sync.SyncComponent
import io.reactivex.Single

/**
 * Every enqueue method takes exactly one WebSyncAction variant and returns the Single of its result.
 */
internal interface WebSyncRepository {
    fun enqueueFinishSync(dbFinishSync: WebSyncAction.DbFinishSync): Single<WebSyncEvent>

    fun enqueueProcessWebDigest(dbProcessWebDigest: WebSyncAction.DbProcessWebDigest): Single<WebSyncEvent>

    fun enqueueProcessWebDigestResponse(dbProcessWebDigestResponse: WebSyncAction.DbProcessWebDigestResponse): Single<WebSyncEvent>

    fun enqueueRequestAppDigest(dbRequestAppDigest: WebSyncAction.DbRequestAppDigest): Single<WebSyncEvent>

    fun enqueueRequestWebData(requestWebDataAndWriteToDb: WebSyncAction.RequestWebDataAndWriteToDb): Single<WebSyncEvent>

    fun enqueueRequestWebDigest(webRequestWebDigest: WebSyncAction.WebRequestWebDigest): Single<WebSyncEvent>

    fun enqueueSendAppData(webSendAppData: WebSyncAction.WebSendAppData): Single<WebSyncEvent>

    fun enqueueSendAppDigest(webSendAppDigest: WebSyncAction.WebSendAppDigest): Single<WebSyncEvent>

    val pendingWork: List<SyncComponent>

    val syncItems: List<SyncComponent>

    val isPaused: Boolean

    val isSyncing: Boolean

    /**
     * Unlike the enqueue methods, the caller waits here for the event instead of receiving a
     * Single.
     */
    suspend fun processItem(webRequestLogSyncEvents: WebSyncAction.WebRequestLogSyncEvents): WebSyncEvent

    /**
     * Takes no WebSyncAction, unlike the enqueue methods.
     */
    fun refresh(): Single<WebSyncEvent>
}
