/*
 * Pairing step that registers the device's connection details with a server through the server
 * delegate, sending base64 capability flags, a connection-type flag and, only when all three are
 * present, the auth key, challenge and session key. doExecute fails with a PairingException when
 * the shared state has no device info, and completes at once without a server call when no
 * capability flags are available. Otherwise completion is deferred to the server callback, where
 * success and failure each end the operation through a static helper.
 */
package com.garmin.device.pairing.setup.operations;

import android.content.Context;
import android.util.Base64;

import com.garmin.device.pairing.PairingException;
import com.garmin.device.pairing.PairingState;
import com.garmin.device.pairing.SetupFailureType;
import com.garmin.device.pairing.devices.DeviceInfoDTO;

import app.devicehost.PairingInitializer;
import app.devicehost.ServerDelegate;
import app.pairing2.SetupProgressCallback;

import org.json.JSONObject;

/**
 * This pairing operation updates the BT connection info for the paired device.
 *
 */
public abstract class UpdateBtConnectionInfoOperation extends PairingSetupOperation
{
    public UpdateBtConnectionInfoOperation(Context context, PairingState pairingState, SetupProgressCallback callback)
    {
        super(context, pairingState, callback, UpdateBtConnectionInfoOperation.class.getSimpleName());
    }

    /**
     * Complete this operation
     */
    public static void finishOperation(UpdateBtConnectionInfoOperation operation)
    {
        // Called from the server success handler; the JSON response is only logged around, never
        // read.
        operation.complete();
    }

    /**
     * Complete this operation
     */
    public static void failOperation(UpdateBtConnectionInfoOperation operation)
    {
        // Ends the operation with complete() after the failure has been logged by the server
        // callback.
        operation.complete();
    }

    /**
     * {@inheritDoc}
     * @throws PairingException
     */
    @Override
    public void doExecute() throws PairingException
    {
        final DeviceInfoDTO deviceInfo = state.getDeviceInfo();

        if (deviceInfo == null)
        {
            logger.error(".updateBtConnectionInfo() -- deviceInfo is null");
            throw new PairingException(this,
                                       SetupFailureType.DEVICE_INFO_OBJ_NULL,
                                       "DeviceInfoDTO is null");
        }

        logger.debug(".updateBtConnectionInfo()");

        // Capability flags stay null when the device info has no configuration, which sends the
        // method to the plain complete() at the end.
        byte[] capabilityFlags = null;
        if (deviceInfo.getConfiguration() != null)
        {
            capabilityFlags = deviceInfo.getConfiguration().getCapabilityFlags();
        }

        if (capabilityFlags != null)
        {
            byte[] key = state.getAuthKey();
            byte[] vector = state.getChallenge();
            byte[] session = state.getSessionKey();

            // The three key arrays are sent all or nothing: if any is missing, all are cleared so
            // the server gets null for each. For example, an auth key and challenge with no
            // session key produce three nulls.
            if (key == null || vector == null || session == null)
            {
                key = null;
                vector = null;
                session = null;
            }

            // Each byte array is encoded with Base64.DEFAULT, which wraps long output and ends
            // with a newline; the boolean argument is true only when the connection type is 1.
            PairingInitializer.getServerDelegate().registerDevice(state,
                                                                  new String(Base64.encode(capabilityFlags, Base64.DEFAULT)),
                                                                  deviceInfo.getConnectionType() == 1,
                                                                  key != null ? new String(Base64.encode(key, Base64.DEFAULT)) : null,
                                                                  vector != null ? new String(Base64.encode(vector, Base64.DEFAULT)) : null,
                                                                  session != null ? new String(Base64.encode(session, Base64.DEFAULT)) : null,
                                                                  new ServerDelegate.ServerCallback()
                                                                  {
                                                                      @Override
                                                                      public void onSuccess(Object object)
                                                                      {
                                                                          onUpdateSucceeded((JSONObject) object);
                                                                      }

                                                                      /**
                                                                       * @param response JSONObject
                                                                       */
                                                                      public void onUpdateSucceeded(final JSONObject response)
                                                                      {
                                                                          //
                                                                          // Finished storing the connection info
                                                                          //

                                                                          logger.debug(".updateBtConnectionInfoOperation - Success");

                                                                          finishOperation(UpdateBtConnectionInfoOperation.this);
                                                                      }

                                                                      @Override
                                                                      public void onFailure(Throwable e)
                                                                      {
                                                                          logger.error(".updateBtConnectionInfoOperation()", e);

                                                                          failOperation(UpdateBtConnectionInfoOperation.this);
                                                                      }
                                                                  });
        }
        else
        {
            // With no capability flags there is nothing to register, so the step completes
            // immediately and no server request is made.
            complete();
        }
    }
}
