/*
 * Registers the paired device with the server. startRegistration first defaults the
 * passkey-confirmed flag from the handshake mode. It fails early when the secret key or the device
 * info is missing. Otherwise it sends the state through the server delegate and keeps the returned
 * task, so onCancelled can cancel it. On success it records the new-registration flag, reports
 * data when the result asks for it, signals success and completes. A failure either passes a
 * PairingException's type to handleRegistrationFailure or becomes a NETWORK failure.
 */
package com.garmin.device.pairing.setup.operations;

import android.content.Context;

import app.pairing2.SetupProgressCallback;
import app.devicehost.PairingDeviceCallback;
import app.devicehost.PairingInitializer;
import app.devicehost.ServerDelegate;
import pairing.ble.CancellableTask;
import pairing.ble.RegistrationResult;

import com.garmin.device.pairing.PairingException;
import com.garmin.device.pairing.PairingState;
import com.garmin.device.pairing.SetupFailureType;
import com.garmin.device.pairing.devices.DeviceInfoDTO;
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent;

/**
 * Operation, which registers a device.
 * @see DeviceSetupProgressEvent#REGISTERING_DEVICE_SUCCESS
 * @see DeviceSetupProgressEvent#REGISTERING_DEVICE_FAILURE
 */
public class RegisterOperation extends PairingSetupOperation {
    public final PairingDeviceCallback registrar;
    /**
     * Assigned only when sendRequest returns, so it stays null until then and onCancelled has
     * nothing to cancel before that.
     */
    public CancellableTask registrationTask;

    /**
     * Constructs register operation
     */
    public RegisterOperation(final Context context, final PairingState state, final SetupProgressCallback callback,
                             final PairingDeviceCallback registrar) {
        super(context, state, callback, "RegisterOperation");
        this.registrar = registrar;
    }

    @Override
    public void onCancelled() {
        if (registrationTask != null) {
            registrationTask.cancel();
        }
    }

    @Override
    public void doExecute() {
        startRegistration();
    }

    /**
     * Reports the registration failure and fails the operation.
     *
     * @param failure - device registration failure type
     */
    public final void handleRegistrationFailure(final SetupFailureType failure) {
        if (callback != null) {
            callback.onFailure(DeviceSetupProgressEvent.REGISTERING_DEVICE_FAILURE, failure, null);
        }

        // The callback has already received the original failure type. For INVALID_UNIT_ID,
        // forgetting the device is queued on the background executor when device info exists, and
        // the operation fails at once without waiting. Every other type fails as NETWORK.
        switch (failure) {
            case INVALID_UNIT_ID:
                logger.debug(".handleDeviceRegistrationFailure(): invalid unit ID");
                if (state.getDeviceInfo() != null) {
                    // run in a background thread
                    executor.submit(() -> registerDevice3());
                }
                failInvalidUnitId();
                break;
            default:
                logger.debug(".handleDeviceRegistrationFailure(): " + failure);
                fail(new PairingException(this, SetupFailureType.NETWORK, "Failed to register device."));
        }
    }

    /**
     * Forgets the device with the registrar.
     */
    public final void registerDevice3() {
        // Asks the registrar to forget the device by unit id and part number. It runs on the
        // operation's executor thread.
        registrar.forgetDevice(context, state.getUnitId(), state.getPartNumber(), null);
    }

    public void startRegistration() {
        final byte[] pairingData = state.getSecretKey(); //device .xml
        // Only an unset flag is filled in: handshake mode 2 gives true and any other mode gives
        // false.
        if (state.getPasskeyConfirmed() == null) {
            if (state.getHandshakeOptions().mode == 2) {
                state.setPasskeyConfirmed(true);
            } else {
                state.setPasskeyConfirmed(false);
            }
        }

        logger.debug(".registerDevice()");

        // Both early failures go through handleRegistrationFailure, so the callback receives
        // REGISTERING_DEVICE_FAILURE and the operation then fails as NETWORK.
        if (pairingData == null) {
            handleRegistrationFailure(SetupFailureType.NULL_OR_EMPTY_DEVICE_XML_BYTES);
            return;
        }

        final DeviceInfoDTO deviceInfo = state.getDeviceInfo();
        if (deviceInfo == null) {
            handleRegistrationFailure(SetupFailureType.DEVICE_INFO_OBJ_NULL);
            return;
        }

        registrationTask = PairingInitializer.getServerDelegate().sendRequest(state, new ServerDelegate.ServerCallback<RegistrationResult>() {
            @Override
            public void onSuccess(final RegistrationResult result) {
                handleRegistration(result);
            }

            private void handleRegistration(final RegistrationResult result) {
                // A null result still counts as a success; only the data and new-registration
                // updates are skipped.
                if (result != null) {
                    if (result.isActivityTrackerUpdated() && callback != null) {
                        callback.onDataReceived(state.getUnitId());
                    }

                    state.setNewRegistration(result.isNewRegistration());
                }

                if (callback != null) {
                    callback.onEvent(DeviceSetupProgressEvent.REGISTERING_DEVICE_SUCCESS);
                }

                complete();
            }

            @Override
            public void onFailure(final Throwable error) {
                // Only a PairingException keeps its own failure type. Any other error becomes
                // NETWORK with its message.
                if (error instanceof PairingException) {
                    handleRegistrationFailure(((PairingException) error).getFailure());
                } else {
                    fail(new PairingException(RegisterOperation.this, SetupFailureType.NETWORK, error.getMessage()));
                }
            }
        });
    }
}
