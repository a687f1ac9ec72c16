package com.garmin.smart.gix;

import app.device.UnitId;
import kotlin.coroutines.Continuation;

/**
 * All three are suspend-style: the Continuation gets the result, and the return may be the
 * suspension marker.
 */
public interface GixSessionHandler {

    Object openSession(
            UnitId unitId,
            GenericSyncSession.SessionEventHandler handler,
            GenericSyncSession.GenericSyncSessionFactory factory,
            Continuation continuation);

    Object closeSession(
            UnitId unitId,
            CollectionSyncSessionNavigationData session,
            Continuation continuation);

    /**
     * Only the unit is given here, unlike closeSession, which also takes the session.
     */
    Object resetSession(
            UnitId unitId,
            Continuation continuation);
}
