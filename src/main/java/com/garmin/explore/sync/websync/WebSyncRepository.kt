package com.garmin.explore.sync.websync

import com.garmin.sync.SyncComponent
import io.reactivex.Single

/**
 * Every enqueue method takes exactly one WebSyncAction variant and returns the Single of its result.
 */
internal interface WebSyncRepository {
    fun enqueueFinishSync(dbFinishSync: WebSyncAction.DbFinishSync): Single<SyncEvent3>

    fun enqueueProcessWebDigest(dbProcessWebDigest: WebSyncAction.DbProcessWebDigest): Single<SyncEvent3>

    fun enqueueProcessWebDigestResponse(dbProcessWebDigestResponse: WebSyncAction.DbProcessWebDigestResponse): Single<SyncEvent3>

    fun enqueueRequestAppDigest(dbRequestAppDigest: WebSyncAction.DbRequestAppDigest): Single<SyncEvent3>

    fun enqueueRequestWebData(requestWebDataAndWriteToDb: WebSyncAction.RequestWebDataAndWriteToDb): Single<SyncEvent3>

    fun enqueueRequestWebDigest(webRequestWebDigest: WebSyncAction.WebRequestWebDigest): Single<SyncEvent3>

    fun enqueueSendAppData(webSendAppData: WebSyncAction.WebSendAppData): Single<SyncEvent3>

    fun enqueueSendAppDigest(webSendAppDigest: WebSyncAction.WebSendAppDigest): Single<SyncEvent3>

    val pendingWork: List<SyncComponent>

    val syncItems: List<SyncComponent>

    val isPaused: Boolean

    val isSyncing: Boolean

    /**
     * The only suspending member; its continuation resumes the caller when the item is done.
     */
    suspend fun processItem(webRequestLogSyncEvents: WebSyncAction.WebRequestLogSyncEvents): SyncEvent3

    fun refresh(): Single<SyncEvent3>
}
