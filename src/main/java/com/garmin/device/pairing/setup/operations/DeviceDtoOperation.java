/*
 * Optionally fetches a device record for the pairing state, using the unit id and part number.
 * doExecute completes at once when no part number is known, or when the stored record already has
 * a partial part number. Otherwise it makes an asynchronous request through the server delegate.
 * On success a non-null result is stored in the state and the operation completes. On failure it
 * fails with NETWORK and the error's message.
 */
package com.garmin.device.pairing.setup.operations;

import android.content.Context;

import analytics.AnalyticsDevice;
import app.devicehost.ServerDelegate;

import com.garmin.device.pairing.PairingException;
import com.garmin.device.pairing.PairingState;
import com.garmin.device.pairing.SetupFailureType;
import app.pairing2.SetupProgressCallback;

/**
 * Optional operation used to obtain device information by the device's product number.
 */
public class DeviceDtoOperation extends PairingSetupOperation {
    public final ServerDelegate deviceInfoService;

    /**
     * @param state             - state of setup process.
     * @param callback          - optional callback for handling setup progress event.
     * @param deviceInfoService - service for downloading the device information.
     */
    public DeviceDtoOperation(final Context context, final PairingState state,
                              final SetupProgressCallback callback,
                              final ServerDelegate deviceInfoService) {
        super(context, state, callback, "DeviceDtoOperation");
        this.deviceInfoService = deviceInfoService;
    }

    @Override
    public void doExecute() {
        final long deviceId = state.getUnitId();
        // Skipping still counts as success: complete is called and no request is made.
        if (state.getPartNumber() == null
                || (state.getDeviceRecord() != null && state.getDeviceRecord().getPartNumberPartial() != null)) {
            logger.debug("getDeviceInfoByProductNumber skipped");
            complete();
            return;
        }

        deviceInfoService.fetchDeviceInfo(deviceId, state.getPartNumber(), null,
                new ServerDelegate.ServerCallback<Object>() {
                    @Override
                    public void onSuccess(final Object result) {
                        // The untyped result is cast to AnalyticsDevice before it is handled.
                        handleDeviceInfo((AnalyticsDevice) result);
                    }

                    @Override
                    public void onFailure(final Throwable error) {
                        fail(new PairingException(DeviceDtoOperation.this, SetupFailureType.NETWORK, error.getMessage()));
                    }
                });
    }

    /**
     * @param result device info, may be null.
     */
    private void handleDeviceInfo(final AnalyticsDevice result) {
        logger.debug("getDeviceInfoByProductNumber retrieved result: " + (result != null ? "non-null" : "null"));

        // A null result leaves any existing record untouched and still completes, so a missing
        // record is not treated as an error.
        if (result != null) {
            state.setDeviceRecord(result);
        }

        complete();
    }
}
