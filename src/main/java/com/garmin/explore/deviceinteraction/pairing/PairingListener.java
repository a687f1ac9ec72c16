/*
 * Callbacks reporting a pairing attempt: progress as an int, text messages, device info,
 * completion, or failure as a PairingException.
 */
package com.garmin.explore.deviceinteraction.pairing;

import com.garmin.device.pairing.PairingException;
import com.garmin.device.pairing.devices.DeviceInfoDTO;

public interface PairingListener {
    void onPairingComplete();
    void onDeviceInfo(DeviceInfoDTO deviceInfoDTO);
    void onPairingProgress(int progress);
    void onPairingMessage(String message);
    void onPairingError(PairingException pairingException);
}
