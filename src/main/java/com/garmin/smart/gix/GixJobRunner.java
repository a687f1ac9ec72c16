package com.garmin.smart.gix;

import app.device.UnitId;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.o1_2;

public interface GixJobRunner {

    /**
     * Suspend-style signature: the Continuation gets the result, and the return may be the
     * suspension marker.
     */
    Object runJob(
            CollectionSyncSessionNavigationData session,
            o1_2 job,
            UnitId unitId,
            Continuation continuation);
}
