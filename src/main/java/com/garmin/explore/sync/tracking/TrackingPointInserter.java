/*
 * Sink for location batches that can also insert a single tracking point for a unit, UUID and date
 * as a Kotlin suspend call.
 */
package com.garmin.explore.sync.tracking;

import app.device.UnitId;
import com.garmin.explore.deviceinteraction.location.LocationServiceClient;
import java.util.Date;
import java.util.UUID;
import kotlin.coroutines.Continuation;

public interface TrackingPointInserter extends LocationServiceClient.LocationBatchSink {

    Object insertTrackingPoint(UnitId unitId, UUID uuid, Date date, Continuation continuation);
}
