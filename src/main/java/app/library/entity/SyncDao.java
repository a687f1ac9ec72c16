/*
 * Fetches pending sync events as an RxJava Single and marks listed entry UUIDs as synced.
 */
package app.library.entity;

import java.util.List;
import java.util.UUID;

public interface SyncDao {
    io.reactivex.Single<List<SyncEventEntity>> observePendingSync();

    void markSynced(List<UUID> entries);
}
