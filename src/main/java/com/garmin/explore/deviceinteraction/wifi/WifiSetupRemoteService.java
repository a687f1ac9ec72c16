package com.garmin.explore.deviceinteraction.wifi;

import app.device.UnitId;
import app.model.StoredAccessPoint;
import app.model.WifiSetupAgent;
import app.model.WifiSetupMessage;
import kotlin.coroutines.Continuation;

public interface WifiSetupRemoteService {
    Object fetchStatus(UnitId device, Continuation continuation);

    Object connect(UnitId device, StoredAccessPoint networkInfo,
            Continuation continuation);

    Object configure(UnitId device, StoredAccessPoint networkInfo,
            WifiSetupAgent setupCredentials, Continuation continuation);

    Object setCredentials(UnitId device, WifiSetupAgent internetEnabled,
            Continuation continuation);

    Object setRegion(UnitId device, WifiSetupMessage region,
            Continuation continuation);

    Object disconnect(UnitId device, Continuation continuation);
}
