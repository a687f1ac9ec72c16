package com.garmin.explore.deviceinteraction.features;

import app.device.UnitId;
import kotlinx.coroutines.o1_2;

/**
 * Every operation addresses a task by the device's UnitId.
 */
public interface FeatureTaskScheduler {
    o1_2 startTask(UnitId unitId);

    o1_2 startTaskAsync(UnitId unitId);

    void cancelTask(UnitId unitId);
}
