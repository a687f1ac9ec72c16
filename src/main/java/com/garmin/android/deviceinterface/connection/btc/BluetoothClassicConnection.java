package com.garmin.android.deviceinterface.connection.btc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garmin.android.deviceinterface.ConnectedDeviceRegistry;
import com.garmin.android.deviceinterface.Gdi;
import com.garmin.android.deviceinterface.GdiClientConfiguration;
import com.garmin.android.deviceinterface.HandshakeBroadcaster;
import com.garmin.android.deviceinterface.connection.DeviceConnectivityCallback;
import com.garmin.android.gfdi.framework.DeviceManager;
import com.garmin.android.gfdi.framework.GfdiDeviceCompat;
import com.garmin.gfdi.DeviceSessionProvider;
import com.garmin.gfdi.GfdiDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connection through which a device can be bluetooth classic connected and disconnected.
 */
class BluetoothClassicConnection {

    /**
     * Sync lock.
     */
    private final Object mLock = new byte[0];

    /**
     * Context of the application owner.
     */
    private final Context mContext;

    /**
     * Logger for this class.
     */
    private final Logger mLogger;

    /**
     * Log tag for this class.
     */
    private final String mTag;

    /**
     * The device mac address.
     */
    private final String mMacAddress;

    /**
     * The bluetooth socket.
     */
    private final BluetoothSocket mSocket;

    /**
     * Connectivity callback.
     */
    private DeviceConnectivityCallback mCallback;

    /**
     * Compared by the manager against a new override config to decide whether this connection must
     * be rebuilt.
     */
    private GdiClientConfiguration mConfig;

    /**
     * Creates a new bluetooth classic connection object.
     * @param macAddress the device mac address
     * @param socket the bluetooth socket
     * @param context the owner application context
     * @param config client configuration
     */
    public BluetoothClassicConnection(String macAddress, BluetoothSocket socket, Context context, GdiClientConfiguration config) {
        // checkBluetoothAddress accepts only the 17-character, colon-separated upper-case form,
        // such as "00:11:22:AA:BB:CC", and rejects null.
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            throw new IllegalArgumentException("invalid macAddress");
        }

        if (socket == null) {
            throw new IllegalArgumentException("socket is null");
        }

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (config == null) {
            throw new IllegalArgumentException("configuration is null");
        }

        mMacAddress = macAddress;
        mSocket = socket;
        mContext = context.getApplicationContext();
        mTag = com.garmin.android.deviceinterface.utils.Tag.create("GDI#", "BtcConnection", this, macAddress);
        mLogger = LoggerFactory.getLogger(mTag);
        mConfig = config;
    }

    /**
     * @return the current callback
     */
    private DeviceConnectivityCallback getCallback() {
        DeviceConnectivityCallback callback;
        synchronized (mLock) {
            callback = mCallback;
        }
        return callback;
    }

    /**
     * The callback is read under the lock, so after terminate() clears it no disconnect is
     * reported.
     */
    private void notifyDeviceDisconnected() {
        DeviceConnectivityCallback callback = getCallback();
        if (callback != null) {
            callback.onDeviceDisconnected(mMacAddress,-2,null);
        }
    }

    /**
     * Notifies that the connect operation should begin.
     *
     * @param callback   to notify of device connectivity callbacks
     * @param isInPairingFlow true if the client is in a pairing flow, false otherwise
     */
    public void connect(DeviceConnectivityCallback callback, boolean isInPairingFlow) {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }

        // Stored first so the disconnect receiver can reach the callback.
        synchronized (mLock) {
            mCallback = callback;
        }

        InputStream inputStream;
        OutputStream outputStream;
        try {
            inputStream = mSocket.getInputStream();
            outputStream = mSocket.getOutputStream();
        } catch (IOException e) {
            mLogger.error("Error setting up connection.", e);
            CloseableUtil.closeQuietly(mSocket);
            notifyDeviceDisconnected();
            return;
        }

        int role = 2;

        DeviceManager deviceManager = DeviceManager.register(mContext, mMacAddress, role);

        DeviceSessionProvider hostConfiguration = Gdi.getInstance(mContext).getHostConfiguration();
        if (hostConfiguration == null) {
            mLogger.error("Failed to start GFDI device. No HostConfiguration available");
            deviceManager.terminate();
            CloseableUtil.closeQuietly(mSocket);
            notifyDeviceDisconnected();
            return;
        }

        // Built now but registered only once the device has opened. A link drop before that is not
        // seen by this receiver.
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    final String bluetoothAddress = remoteDevice == null ? null : remoteDevice.getAddress();
                    // ACL_DISCONNECTED is broadcast for every remote device, so only this address
                    // is acted on. The address may be null, hence equals on mMacAddress.
                    if (mMacAddress.equals(bluetoothAddress)) {
                        // Order: end the device manager, unregister so this fires only once, then
                        // notify the callback.
                        deviceManager.terminate();
                        mContext.unregisterReceiver(this);
                        notifyDeviceDisconnected();
                    }
                } catch (Throwable e) {
                    mLogger.error("Failed to notify disconnection", e);
                }
            }
        };

        mLogger.debug("Starting GFDI device : isInPairingFlow ->" + isInPairingFlow);

        // If this connection is coming from a pairing flow, we will overwrite anything in the case of a GUID mismatch
        final GfdiDevice.GuidMismatchCheck guidMismatchCheck = isInPairingFlow ? GfdiDevice.GuidMismatchCheck.AUTO_OVERWRITE_MISMATCH : GfdiDevice.GuidMismatchCheck.NOTIFY_MISMATCH;

        GfdiDeviceCompat.INSTANCE.open(inputStream, outputStream, mMacAddress, hostConfiguration, guidMismatchCheck, device -> {
            mLogger.info("Started GFDI device");
            // Only on a successful open is the device attached to the manager and the disconnect
            // receiver registered.
            deviceManager.setGfdiDevice(device);

            // Notify that the new device has connected.
            HandshakeBroadcaster.notifyHandshakeCompleted(deviceManager.getProfile());

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            mContext.registerReceiver(receiver, intentFilter);
        }, error -> {
            // A failed open ends the registered device manager. No disconnect receiver was
            // registered on this path.
            deviceManager.terminate();
            mLogger.error("Failed to start GFDI device", error);
        });
    }

    public GdiClientConfiguration getConfig() {
        return mConfig;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public ConnectedDeviceRegistry getRegistry() {
        return (ConnectedDeviceRegistry) Gdi.getInstance(mContext).getRegistry();
    }

    /**
     * Call this when the connection is dead or no longer needed.
     */
    public void terminate() {
        synchronized (mLock) {
            // Cleared first so a disconnect arriving after termination is not forwarded.
            mCallback = null;
        }

        // Closing the socket also ends the streams handed to the device.
        CloseableUtil.closeQuietly(mSocket);
    }

}
