package com.garmin.device.pairing.impl.gdi.reconnection;

import com.garmin.device.datatypes.DeviceProfile;

import kotlin.jvm.functions.Function2;

/**
 * Passed to {@link PairingReconnectHelper} when a handshake completes; builds the reconnection strategy
 * through {@link AbstractDeviceConnectionWorker#reconnect}.
 */
public final class ReconnectWorkerCallback implements Function2 {

    public final AbstractDeviceConnectionWorker worker;

    public ReconnectWorkerCallback(AbstractDeviceConnectionWorker worker) {
        this.worker = worker;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        AbstractDeviceConnectionWorker worker = this.worker;
        // arg1 must be a DeviceProfile, otherwise this cast throws ClassCastException.
        DeviceProfile profile = (DeviceProfile) arg1;
        // Reconnection is always requested with a null handshake delegate.
        return worker.reconnect(profile, null);
    }
}
