package com.garmin.explore.sync.websync;

import java.util.List;
import kotlin.coroutines.Continuation;
import sf.AccountSessionSingle;

/**
 * Every enqueue method takes exactly one SyncEvent2 variant and returns an AccountSessionSingle.
 */
public interface WebSyncRepository {
    AccountSessionSingle enqueueFinishSync(SyncEvent2.DbFinishSync dbFinishSync);

    AccountSessionSingle enqueueProcessWebDigest(SyncEvent2.DbProcessWebDigest dbProcessWebDigest);

    AccountSessionSingle enqueueProcessWebDigestResponse(SyncEvent2.DbProcessWebDigestResponse dbProcessWebDigestResponse);

    AccountSessionSingle enqueueRequestAppDigest(SyncEvent2.DbRequestAppDigest dbRequestAppDigest);

    AccountSessionSingle enqueueRequestWebData(SyncEvent2.RequestWebDataAndWriteToDb requestWebDataAndWriteToDb);

    AccountSessionSingle enqueueRequestWebDigest(SyncEvent2.WebRequestWebDigest webRequestWebDigest);

    AccountSessionSingle enqueueSendAppData(SyncEvent2.WebSendAppData webSendAppData);

    AccountSessionSingle enqueueSendAppDigest(SyncEvent2.WebSendAppDigest webSendAppDigest);

    List getPendingWork();

    List getSyncItems();

    boolean isPaused();

    boolean isSyncing();

    /**
     * The only suspending member; its continuation resumes the caller when the item is done.
     */
    Object processItem(SyncEvent2.WebRequestLogSyncEvents webRequestLogSyncEvents, Continuation continuation);

    AccountSessionSingle refresh();
}
