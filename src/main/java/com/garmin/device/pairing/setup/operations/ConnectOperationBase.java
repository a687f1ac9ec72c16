/*
 * Base connect step for pairing. connect registers a BondStateReceiver once and then takes one of
 * two paths. It finishes early when the device recorded in the state is already connected.
 * Otherwise it hands the pairing state to the GDI adapter and reports CONNECTING. The handle
 * methods deliver the outcomes: failure and timeout notify the callback and then fail the
 * operation with the matching type. handleHandshakeCompleted unregisters the receiver, records the
 * device, clears enabled, marks the state confirmed, resets the device, reports success and
 * completes.
 */
package com.garmin.device.pairing.setup.operations;

import android.content.Context;

import bratelin.BondStateReceiver;
import app.pairing2.SetupProgressCallback;
import app.devicehost.PairingInitializer;

import com.garmin.device.pairing.PairingState;
import com.garmin.device.pairing.SetupFailureType;
import com.garmin.device.pairing.devices.BleScannedDevice;
import com.garmin.device.pairing.devices.DeviceInfoDTO;
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent;

/**
 * Operation, which connects a device.
 * @see DeviceSetupProgressEvent#CONNECTING
 * @see DeviceSetupProgressEvent#CONNECTING_SUCCESS
 * @see DeviceSetupProgressEvent#CONNECTING_FAILURE
 * @see DeviceSetupProgressEvent#CONNECTING_TIMEOUT
 */
public abstract class ConnectOperationBase extends PairingSetupOperation {
    /**
     * Created on the first connect and reused on later connects, so retries do not register a
     * second receiver.
     */
    public BondStateReceiver connection;

    /**
     * Create operation
     */
    public ConnectOperationBase(final Context context, final PairingState state, final SetupProgressCallback callback,
            final String tag) {
        super(context, state, callback, tag);
    }

    /**
     * Send connect request
     */
    public void connect() {
        logger.info("Connect to device");

        if (connection == null) {
            connection = new BondStateReceiver(callback);
            connection.register(context);
        }

        final DeviceInfoDTO connectedDevice = state.getDeviceInfo();
        if (connectedDevice != null &&
                PairingInitializer.getGdiAdapter().isDeviceConnected(connectedDevice.getMacAddress())) {
            logger.debug("Device already connected and authenticated");
            // An enabled state goes through full handshake completion, which also clears enabled.
            // Otherwise success is reported and the operation completes without changing the
            // state.
            if (state.isEnabled()) {
                handleHandshakeCompleted(connectedDevice);
            } else {
                callback.onEvent(DeviceSetupProgressEvent.CONNECTING_SUCCESS);
                complete();
            }
            return;
        }

        final BleScannedDevice ble = state.getScannedDevice();
        // Without a scanned device there is nothing to connect to, so the operation fails as
        // ABORTED.
        if (ble == null) {
            // bluetooth device info needed to connect
            abort();
            return;
        }

        // The adapter receives the state first, and CONNECTING is reported only after that call
        // returns.
        PairingInitializer.getGdiAdapter().onPairingStateChanged(state);

        if (callback != null) {
            callback.onEvent(DeviceSetupProgressEvent.CONNECTING);
        }
    }

    /**
     * The callback sees CONNECTION_FAILURE before failConnection ends the operation.
     */
    public void handleConnectingFailure2(final String message) {
        logger.warn(".handleConnectingFailure(): " + message);
        if (callback != null) {
            callback.onFailure(DeviceSetupProgressEvent.CONNECTING_FAILURE, SetupFailureType.CONNECTION_FAILURE, message);
        }
        failConnection(message);
    }

    /**
     * Same order as the failure path, but reported as CONNECTING_TIMEOUT and CONNECTION_TIMED_OUT.
     */
    public void handleConnectingTimeout2(final String message) {
        logger.warn(".handleConnectingTimeout(): " + message);
        if (callback != null) {
            callback.onFailure(DeviceSetupProgressEvent.CONNECTING_TIMEOUT, SetupFailureType.CONNECTION_TIMED_OUT, message);
        }
        failConnectionTimeout(message);
    }

    public void handleHandshakeCompleted(final DeviceInfoDTO deviceInfo) {
        if (connection != null) {
            connection.unregister(context);
        }

        state.setDeviceInfo(deviceInfo);
        state.setEnabled(false);
        state.setConfirmed(true);

        logger.debug("handleHandshakeCompleted: sending milestone STARTED to device");
        // The device is reset by MAC address before success is reported and the operation
        // completes.
        PairingInitializer.getGdiAdapter().resetDevice(deviceInfo.getMacAddress());

        if (callback != null) {
            callback.onEvent(DeviceSetupProgressEvent.CONNECTING_SUCCESS);
        }
        complete();
    }
}
