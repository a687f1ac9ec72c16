package app.library.entity;

import java.util.UUID;

import kotlin.coroutines.Continuation;

/**
 * Starts and stops sync, or runs one now as a suspend call.
 */
public interface SyncControl {
    void startSync();

    void stopSync();

    Object syncNow(Continuation continuation);

    void setSynced(UUID uuid, boolean synced);

    io.reactivex.Flowable observeSync();
}
