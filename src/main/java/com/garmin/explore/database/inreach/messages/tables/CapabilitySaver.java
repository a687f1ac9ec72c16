package com.garmin.explore.database.inreach.messages.tables;
import kotlin.Unit;

import app.device.UnitId;
import com.garmin.explore.devicedefs.smart.Capabilities;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.Set;

public abstract class CapabilitySaver {

    /**
     * Save capabilities to the database as a capability entity.
     * Missing capability sets are stored as empty sets.
     *
     * @param capabilityDao  capability dao.
     * @param unitId         unit id of device.
     * @param capabilities   capabilities to save.
     * @param continuation   Coroutine continuation.
     * @return the suspension marker while suspended, otherwise Unit when the method finishes.
     */
    public static final Object saveCapabilities(CapabilityDao capabilityDao,
            UnitId unitId,
            Capabilities capabilities,
            Continuation continuation) {
        DbCapabilityImpl.Companion companion = DbCapabilityImpl.Companion;
        Set inReachCapabilities = capabilities.getInReachCapabilities();
        // Each of the four capability sets falls back to an empty set when the device reports
        // none, so create is never handed a null set.
        Set inReach = inReachCapabilities == null ? SetsKt.emptySet() : inReachCapabilities;
        Set messagingCapabilities = capabilities.getMessagingCapabilities();
        Set messaging = messagingCapabilities == null ? SetsKt.emptySet() : messagingCapabilities;
        Set addressCapabilities = capabilities.getAddressCapabilities();
        Set address = addressCapabilities == null ? SetsKt.emptySet() : addressCapabilities;
        Set specialAddressCapabilities = capabilities.getSpecialAddressCapabilities();
        // Arguments to create are positional: unit id, the four sets, then casual, emergency and
        // binary sizes. The sizes pass through with no fallback.
        Object result = capabilityDao.save(companion.create(unitId,
                        inReach,
                        messaging,
                        address,
                        specialAddressCapabilities == null ? SetsKt.emptySet() : specialAddressCapabilities,
                        capabilities.getMaxCasualMessageSize(),
                        capabilities.getMaxEmergencyMessageSize(),
                        capabilities.getMaxBinaryMessageSize()),
                continuation);
        // A suspended save must hand the marker straight back so the calling coroutine resumes
        // once save finishes.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
