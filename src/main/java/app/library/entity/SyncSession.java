/*
 * A running sync session, identified by UUID, that can be cancelled or awaited through a coroutine
 * continuation.
 */
package app.library.entity;

import java.util.UUID;

import kotlin.coroutines.Continuation;

public interface SyncSession {
    UUID getSessionUuid();

    void cancel();

    Object awaitCompletion(Continuation continuation);
}
