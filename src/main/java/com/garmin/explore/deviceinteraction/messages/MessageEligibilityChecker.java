/*
 * Returns, as a boolean, whether the given device UnitId is eligible.
 */
package com.garmin.explore.deviceinteraction.messages;

import app.device.UnitId;

public interface MessageEligibilityChecker {
    boolean isEligible(UnitId unitId);
}
