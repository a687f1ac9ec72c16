package com.garmin.explore.deviceinteraction.location;

import android.location.Location;

import com.garmin.explore.devicedefs.smart.CoreServiceModel;
import com.garmin.explore.devicedefs.smart.LocationData;

import app.device.UnitId;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Methods taking a Continuation are suspending calls. Each returns either its result or the
 * coroutine-suspended marker; in the second case the result arrives later through the
 * continuation.
 */
public interface LocationServiceClient {

    Object setLocationTracking(UnitId unitId, boolean enable, Continuation continuation);

    Object setBackgroundLocation(UnitId unitId, boolean enable, Continuation continuation);

    Object setLocationSync(UnitId unitId, boolean enable, Continuation continuation);

    Object getLocation(UnitId unitId, CoreServiceModel.GetLocationRequest getLocationRequest, Continuation continuation);

    Object updateLocationSettings(UnitId unitId, CoreServiceModel.LocationUpdatedNotification locationSettingsRequest, Continuation continuation);

    Object resetLocation(UnitId unitId, boolean enable, Continuation continuation);

    interface LocationSessionHandler {
        /** Takes the locations that a device sent. */
        Object onDeviceLocationsReceived(UnitId unitId, List<LocationData> locationDataList, Continuation continuation);

        boolean isLocationServicesActive();
        void triggerLocationUpdate(boolean isForEmergency);

        Location getLastKnownLocation();
    }

    interface LocationBatchSink {
        Object submitBatch(UnitId unitId, List locations, Continuation continuation);
    }

    interface LocationBatchHandler {
        Object handleBatch(UnitId unitId, List locations, Continuation continuation);
    }
}
