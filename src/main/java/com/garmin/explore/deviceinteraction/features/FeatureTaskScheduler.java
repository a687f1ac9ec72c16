/*
 * Contract for starting, asynchronously starting and cancelling a coroutine Job for a given
 * UnitId.
 */
package com.garmin.explore.deviceinteraction.features;

import app.device.UnitId;
import kotlinx.coroutines.Job;

public interface FeatureTaskScheduler {
    Job startTask(UnitId unitId);

    Job startTaskAsync(UnitId unitId);

    void cancelTask(UnitId unitId);
}
