package com.garmin.explore.sync.websync

import com.garmin.sync.SyncComponent
import io.reactivex.Single

/**
 * Every enqueue method takes exactly one SyncEvent2 variant and returns the Single of its result.
 */
internal interface WebSyncRepository {
    fun enqueueFinishSync(dbFinishSync: SyncEvent2.DbFinishSync): Single<SyncEvent3>

    fun enqueueProcessWebDigest(dbProcessWebDigest: SyncEvent2.DbProcessWebDigest): Single<SyncEvent3>

    fun enqueueProcessWebDigestResponse(dbProcessWebDigestResponse: SyncEvent2.DbProcessWebDigestResponse): Single<SyncEvent3>

    fun enqueueRequestAppDigest(dbRequestAppDigest: SyncEvent2.DbRequestAppDigest): Single<SyncEvent3>

    fun enqueueRequestWebData(requestWebDataAndWriteToDb: SyncEvent2.RequestWebDataAndWriteToDb): Single<SyncEvent3>

    fun enqueueRequestWebDigest(webRequestWebDigest: SyncEvent2.WebRequestWebDigest): Single<SyncEvent3>

    fun enqueueSendAppData(webSendAppData: SyncEvent2.WebSendAppData): Single<SyncEvent3>

    fun enqueueSendAppDigest(webSendAppDigest: SyncEvent2.WebSendAppDigest): Single<SyncEvent3>

    val pendingWork: List<SyncComponent>

    val syncItems: List<SyncComponent>

    val isPaused: Boolean

    val isSyncing: Boolean

    /**
     * The only suspending member; its continuation resumes the caller when the item is done.
     */
    suspend fun processItem(webRequestLogSyncEvents: SyncEvent2.WebRequestLogSyncEvents): SyncEvent3

    fun refresh(): Single<SyncEvent3>
}
