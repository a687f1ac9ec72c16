/*
 * Connects and authenticates a device, with bounded retries and a user passkey prompt. doExecute
 * resets the attempt count and start time before the first connect. Each connect counts one
 * attempt, and for a bonded device with no device info yet it delays the base connect by 3
 * seconds. Failures and timeouts retry only while shouldRetry allows, after undoing passkey auth;
 * otherwise they go to the base handlers. A passkey request is either autofilled from the state or
 * shown to the UI with a timeout. retryTimer holds whichever of the delay or the timeout was
 * scheduled last.
 */
package com.garmin.device.pairing.setup.operations;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.pairing2.PairingCallback;
import app.pairing2.PasskeyResponseListener;
import app.pairing2.SetupProgressCallback;
import app.devicehost.PairingInitializer;

import com.garmin.android.deviceinterface.connection.ConnectionCallback;
import com.garmin.android.deviceinterface.connection.ConnectionEvent;
import com.garmin.android.deviceinterface.connection.ConnectionFailureEvent;
import com.garmin.android.deviceinterface.connection.FailureCode;
import com.garmin.android.deviceinterface.utils.BluetoothUtils;
import com.garmin.android.gfdi.AuthRegistry;
import com.garmin.device.pairing.PairingException;
import com.garmin.device.pairing.PairingState;
import com.garmin.device.pairing.SetupFailureType;
import com.garmin.device.pairing.devices.BleScannedDevice;
import com.garmin.device.pairing.devices.DeviceInfoDTO;
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Operation, which connects and authenticates a device.
 * @see DeviceSetupProgressEvent#CONNECTING
 * @see DeviceSetupProgressEvent#CONNECTING_SUCCESS
 * @see DeviceSetupProgressEvent#CONNECTING_FAILURE
 * @see DeviceSetupProgressEvent#CONNECTING_TIMEOUT
 * @see DeviceSetupProgressEvent#AUTHENTICATING
 * @see DeviceSetupProgressEvent#AUTHENTICATED
 */
public class HandshakeOperation extends ConnectOperationBase implements PasskeyResponseListener, ConnectionCallback,
        AuthRegistry.Callback {
    /**
     * Read once, when the class is initialised, from the adapter's getActiveCount. The adapter
     * must therefore be available before this class loads. validatePasskey compares responses
     * against it.
     */
    public static final int PASSKEY_ERROR_CODE = PairingInitializer.getGdiAdapter().getActiveCount();

    public final PairingCallback authenticator;
    /**
     * Holds either the bonded-connect delay timer or the passkey timeout timer; cancelTimer stops
     * whichever is currently stored.
     */
    public Timer retryTimer;

    /* Retry state ********************************************************************/
    public int attemptCount = 0;
    /**
     * Uses elapsedRealtime, so the 60-second retry window in shouldRetry ignores changes to the
     * wall clock.
     */
    public long startTimeMillis = 0;

    /**
     * Constructs new handshake operation (step) to connect and authenticate a device.
     *
     * @param context       - app context.
     * @param state         - state of setup process.  Cannot be null.
     * @param callback      - optional callback for handling setup progress event.
     * @param authenticator - user interface for authentication.  See {@link PairingCallback}
     */
    public HandshakeOperation(final Context context, final PairingState state,
                              final SetupProgressCallback callback, final PairingCallback authenticator) {
        super(context, state, callback, "HandshakeOperation");

        this.authenticator = authenticator;
    }

    @Override
    public void doExecute() {
        attemptCount = 0;
        startTimeMillis = SystemClock.elapsedRealtime();
        connect();
    }

    @Override
    public void connect() {
        // Counted before any branching, so the first connect from doExecute leaves attemptCount at
        // 1.
        attemptCount++;

        final BleScannedDevice ble = state.getScannedDevice();
        // The delay applies only when the device is bonded and the state has no device info yet.
        // Otherwise the base connect runs straight away.
        if (ble != null && BluetoothUtils.isDeviceCurrentlyBonded(ble.macAddress) &&
                state.getDeviceInfo() == null) {
            // do not connect if currently bonded, wait 3 seconds instead then connect.
            logger.debug("connectDevice: already bonded");
            final Timer delayTimer = new Timer();
            retryTimer = delayTimer;
            delayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling the one-shot timer inside its own task lets the timer thread end
                    // once the task finishes.
                    delayTimer.cancel();
                    logger.debug("connectDevice after delay");
                    // Calls the base connect directly, so neither the bonded check nor the attempt
                    // increment is repeated after the delay.
                    HandshakeOperation.super.connect();
                }
            }, 3000);
            return;
        }

        super.connect();
    }

    @Override
    public void handleConnectingFailure2(final String message) {
        // Before reconnecting, abortPasskeyAuth marks the state enabled, asks the adapter to
        // update the device with forget true, and stops any pending timer.
        if (shouldRetry(message)) {
            logger.warn("handleConnectingFailure(" + message + "):  Retrying...");
            abortPasskeyAuth();
            connect();
        } else {
            super.handleConnectingFailure2(message);
        }
    }

    @Override
    public void handleConnectingTimeout2(String message) {
        if (shouldRetry(message)) {
            logger.warn("handleConnectingTimeout(" + message + "):  Retrying...");
            abortPasskeyAuth();
            connect();
        } else {
            super.handleConnectingTimeout2(message);
        }
    }

    @Override
    public void onPasskeyEntered(final String passkey) {
        // The passkey timeout is stopped first. A null passkey, or no scanned device, is treated
        // as the user cancelling and aborts the operation.
        cancelTimer();
        if (passkey != null && state.getScannedDevice() != null) {
            state.getScannedDevice().passkey = passkey;

            // The passkey is saved on the scanned device before it is checked with the adapter.
            validatePasskey(state.getMacAddress(), passkey);

        } else {
            logger.warn(".onPasskeyResponse() > onCancel(): User pressed the prompt's cancel button. Exiting flow.");
            abort();
        }
    }

    public void validatePasskey(final String macAddress, final String passkey) {
        // A response of 0 does nothing here. A response equal to PASSKEY_ERROR_CODE re-enables the
        // state and fails as PASSKEY_TIMEOUT. Any other nonzero value is logged and aborts.
        final int response = PairingInitializer.getGdiAdapter().compareDeviceVersion(macAddress, passkey);

        if (response != 0) {
            if (PASSKEY_ERROR_CODE == response) {
                state.setEnabled(true);
                fail(new PairingException(this, SetupFailureType.PASSKEY_TIMEOUT, "Garmin Auth device disconnect"));
            } else {
                logger.error("Authenticate passkey failed with status [" + response + "]");
                abort();
            }
        }
    }

    private void cancelTimer() {
        // The field is not cleared, but cancelling a java.util.Timer that is already cancelled has
        // no effect, so repeat calls do no harm.
        if (retryTimer != null) {
            retryTimer.cancel();
        }
    }

    public final void abortPasskeyAuth() {
        state.setEnabled(true);
        final long deviceId = state.getUnitId();
        final String macAddress = state.getScannedDevice() != null ? state.getScannedDevice().macAddress : null;
        PairingInitializer.getGdiAdapter().updateDeviceState(deviceId, macAddress, true);
        cancelTimer();
    }

    @Override
    public void onDeviceAuthenticated(final String macAddress, final byte[] authKey, final byte[] challenge, final byte[] sessionKey) {
        // Reports AUTHENTICATED and then CONNECTING without completing. Completion comes later,
        // through onDeviceConnected.
        if (callback != null) {
            callback.onEvent(DeviceSetupProgressEvent.AUTHENTICATED);
            callback.onEvent(DeviceSetupProgressEvent.CONNECTING);
        }

        if (connection != null) {
            connection.unregister(context);
        }

        state.setAuthKey(authKey);
        state.setChallenge(challenge);
        state.setSessionKey(sessionKey);

        final StringBuilder sb = new StringBuilder(".handleDeviceAuthenticated()");

        // Only logs whether all three key values were non-null after being stored; it does not
        // stop the operation.
        if ((state.getAuthKey() != null) && (state.getChallenge() != null) && (state.getSessionKey() != null)) {
            sb.append(" Garmin auth exists");
        } else {
            sb.append(" Garmin auth does not exist");
        }

        logger.debug(sb.toString());
    }

    @Override
    public void onDeviceConnected(final ConnectionEvent connectionEvent) {
        // Builds device info from the connection profile and finishes through the base handshake
        // completion.
        handleHandshakeCompleted(new DeviceInfoDTO(connectionEvent.getProfile()));
    }

    @Override
    public void onDeviceConnectingFailure(final ConnectionFailureEvent connectionFailureEvent) {
        final String error = connectionFailureEvent.getFailureCode().toString();
        // The failure code's string form is passed as the message, and shouldRetry compares it
        // with AUTHENTICATION_EXCEPTION.
        if (connectionFailureEvent.isConnectionTimeout()) {
            handleConnectingTimeout2(error);
        } else {
            handleConnectingFailure2(error);
        }
    }

    @Override
    public void onPasskeyRequired(final String macAddress, int wait) {
        logger.debug(".onPasskeyRequired()");
        if (callback != null) {
            callback.onEvent(DeviceSetupProgressEvent.AUTHENTICATING);
        }
        // autofill passkey if one is stored in the state
        if (state.getLastUpdateTime() > 0L && submitNumericPasskey(state.getLastUpdateTime())) {
            return;
        }

        authenticator.onPairingStarted();
        // A wait of zero or less becomes 30 seconds, used for both the UI prompt and the timeout.
        if (wait <= 0) {
            wait = 30;
        }
        authenticator.onPairingStep(wait, this); // send passkey notification to UI
        startPasskeyTimeout(wait);
    }

    /**
     * Returns false only for -1. Other values are formatted to six characters and submitted:
     * longer strings keep their last six characters and shorter ones are padded with leading
     * zeros. For example, 42 becomes "000042" and 12345678 becomes "345678".
     */
    public final boolean submitNumericPasskey(final long passKey) {
        if (passKey == -1) {
            return false;
        }
        try {
            String passkey = String.valueOf(passKey);
            if (!TextUtils.isEmpty(passkey)) {
                if (passkey.length() > 6) {
                    passkey = passkey.substring(passkey.length() - 6, passkey.length());
                } else if (passkey.length() < 6) {
                    final int cnt = 6 - passkey.length();
                    final StringBuilder sb = new StringBuilder(passkey);
                    for (int i = cnt; i > 0; i--) {
                        sb.insert(0, "0");
                    }

                    passkey = sb.toString();
                }

                onPasskeyEntered(passkey);

                return true;
            }
        } catch (NumberFormatException e) {
            // Do nothing, moving to next method of obtaining passkey
        }
        return false;
    }

    public final boolean shouldRetry(final String message) {

        // An authentication exception is never retried, however many attempts remain.
        if (FailureCode.AUTHENTICATION_EXCEPTION.name().equals(message)) {
            return false;
        }
        final long now = SystemClock.elapsedRealtime();
        final BleScannedDevice ble = state.getScannedDevice();
        final boolean bonded = ble != null && BluetoothUtils.isDeviceCurrentlyBonded(ble.macAddress);

        // For example, a bonded device that fails for the second time 10 s after starting has
        // attemptCount 2, and 2 < 3 allows a retry. An unbonded device in the same case gives 2 <
        // 2, so it fails.
        final int maxAttempts = bonded ? 3 : 2;
        return attemptCount < maxAttempts && now < startTimeMillis + 60000;
    }

    public final void startPasskeyTimeout(final int secondsUntilExpires) {
        retryTimer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // On expiry the authenticator is told again through onPairingStarted, and the
                // operation fails as PASSKEY_TIMEOUT.
                authenticator.onPairingStarted();
                logger.warn(".handlePairingPasskeyRequired() > onTimerExpired(): User let pin prompt timer expire.");
                fail(new PairingException(HandshakeOperation.this, SetupFailureType.PASSKEY_TIMEOUT, "Garmin Auth timeout"));
            }
        };
        // Multiplying by 1000L keeps the millisecond delay in long arithmetic. For example, 30
        // seconds becomes 30000 ms.
        retryTimer.schedule(task, secondsUntilExpires * 1000L);
    }
}
