/*
 * Runs one pairing step that records a newly paired device through a repository callback, after
 * first trying to start an operating-system bond when the MAC address has neither stored device
 * data nor a bond reported by the helper. doExecute clears the confirmed flag and rejects missing
 * device info with a PairingException. It then attempts the bond inside a catch-all, so bonding
 * problems are only logged, resolves a display name and hands the shared pairing state to the
 * repository. The operation completes from the repository's result callback, which sends a
 * progress event and, if pairing is supported, stores the session, auth and challenge keys under
 * the MAC address.
 */
package com.garmin.device.pairing.setup.operations;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import com.garmin.device.pairing.PairingException;
import com.garmin.device.pairing.PairingState;
import com.garmin.device.pairing.SetupFailureType;
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent;

import app.devicehost.PairingDeviceCallback;
import app.devicehost.PairingInitializer;
import app.devicehost.PairingSession;
import pairing.ble.DeviceNameResolver;
import pairing.ble.PairingHelper;
import app.pairing2.SetupProgressCallback;

/**
 * Pairing operation to save the device to the local database.
 *
 */
public class SaveDeviceToDbOperation extends PairingSetupOperation
{
    /**
     * Interface to the device repository.
     */
    public final PairingDeviceCallback deviceRepository;

    /**
     * Constructor.
     */
    public SaveDeviceToDbOperation(Context context, PairingState pairingState,
                                   SetupProgressCallback delegate, PairingDeviceCallback db)
    {
        super(context, pairingState, delegate, SaveDeviceToDbOperation.class.getSimpleName());
        this.deviceRepository = db;
    }

    /**
     * Finishing this operation
     */
    public static void finishOperation(SaveDeviceToDbOperation operation)
    {
        // Called from the repository result callback once the event and optional key storage are
        // done, and ends the operation through the base class's complete().
        operation.complete();
    }

    /**
     * {@inheritDoc}
     * @throws PairingException
     */
    @Override
    public void doExecute() throws PairingException
    {
        // The confirmed flag is reset before anything else, so it is cleared even when the null
        // check below throws.
        state.setConfirmed(Boolean.FALSE);

        // Without device info nothing can be saved, so the step fails with DEVICE_INFO_OBJ_NULL
        // before any bonding or repository call is made.
        if (state.getDeviceInfo() == null)
        {
            logger.error(".saveDeviceToLocalDatabase() -- deviceInfo is null");
            throw new PairingException(this,
                                       SetupFailureType.DEVICE_INFO_OBJ_NULL,
                                       "DeviceInfoDTO is null");
        }

        final PairingSession deviceAdapter = PairingInitializer.getGdiAdapter();

        // The MAC address is the key for both the stored-device lookup and the Bluetooth remote
        // device.
        final String deviceEntityKey = state.getMacAddress();

        // This block is best effort: any exception, for example an IllegalArgumentException from
        // getRemoteDevice for a malformed address, is logged at warn level and saving continues.
        try
        {
            // A bond is only attempted when no device storage exists for this address and the
            // helper reports no bond; if either is present the block is skipped.
            if (deviceAdapter.getDeviceStorage(deviceEntityKey) == null &&
                !PairingHelper.INSTANCE.isBonded(deviceEntityKey))
            {
                logger.warn(".saveDeviceToLocalDatabase() no OS bond or Garmin Auth");

                BluetoothAdapter adapter = null;

                // The Bluetooth service comes from the app context held by the data callback, not
                // this operation's context; a null manager or adapter skips bonding without a log
                // line.
                final BluetoothManager btManager = (BluetoothManager) PairingInitializer.getDataCallback()
                                                                                        .getAppContext()
                                                                                        .getSystemService(Context.BLUETOOTH_SERVICE);

                if (btManager != null)
                {
                    adapter = btManager.getAdapter();
                }

                if (adapter != null)
                {
                    final BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(deviceEntityKey);

                    // btManager is non-null here because adapter can only be set when it is.
                    // createBond is requested only when the system has no bond record and the
                    // device is connected over GATT; a bonding, bonded or disconnected device
                    // takes the warning branch.
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE &&
                        btManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED)
                    {
                        bluetoothDevice.createBond();
                    }
                    else
                    {
                        logger.warn("Device not currently able to " +
                                    "add system bonding.");
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.warn(".saveDeviceToLocalDatabase() device authentication missing", e);
        }

        logger.debug(".saveDeviceToLocalDatabase()");

        final String deviceName = DeviceNameResolver.resolveDeviceName(state);

        // The operation is not completed here; it completes only when the repository invokes
        // onResult, which may happen after doExecute returns.
        deviceRepository.startPairing(state,
                                      this.context,
                                      deviceName,
                                      new PairingDeviceCallback.ResultCallback()
                                      {
                                          @Override
                                          public void onResult(Object result)
                                          {
                                              onDeviceSaved((Void) result);
                                          }

                                          public void onDeviceSaved(Void result)
                                          {
                                              // The progress callback may be null, in which case
                                              // the saved event is just not reported.
                                              if (callback != null)
                                              {
                                                  callback.onEvent(DeviceSetupProgressEvent.SAVED_DEVICE_TO_LOCAL_DATABASE);
                                              }

                                              // Keys are stored only when the data callback
                                              // reports pairing support and the MAC address is
                                              // non-empty; otherwise the operation finishes
                                              // without storing them.
                                              if (PairingInitializer.getDataCallback()
                                                                    .isPairingSupported())
                                              {
                                                  final String macAddress = state.getMacAddress();

                                                  if (!TextUtils.isEmpty(macAddress))
                                                  {
                                                      // The key arrays are read from the state when the
                                                      // callback runs, so whatever the state holds at that
                                                      // moment is what gets stored.
                                                      deviceAdapter.storeDeviceKeys(macAddress,
                                                                                    state.getSessionKey(),
                                                                                    state.getAuthKey(),
                                                                                    state.getChallenge());
                                                  }
                                              }

                                              finishOperation(SaveDeviceToDbOperation.this);
                                          }
                                      });
    }
}
