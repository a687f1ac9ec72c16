package com.garmin.explore.database.inreach.messages.tables;

import app.device.UnitId;
import kotlin.coroutines.Continuation;

/**
 * DAO for device Capabilities Info.
 */
public interface CapabilityDao {
    /**
     * @return A stream of all Capabilities items.
     */
    io.reactivex.Observable observeAll();

    /**
     * Fetch Capabilities for a unit Id.
     *
     * @param unitId Unique id of a device.
     * @return The Capabilities of the device with the given unit id.
     */
    Object findByUnitId(UnitId unitId, Continuation continuation);

    /**
     * Save a device Capabilities to the database.
     *
     * @param capabilityData Device Capabilities.
     */
    Object save(CapabilityData capabilityData, Continuation continuation);
}
