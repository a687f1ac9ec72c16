package app.library.entity;

import java.util.List;

/**
 * Pending entries are observed as a stream; markSynced takes them back once they are synced.
 */
public interface SyncDao {
    io.reactivex.Single observePendingSync();

    void markSynced(List entries);
}
