package com.garmin.android.deviceinterface.connection.btc;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.garmin.android.deviceinterface.GdiClientConfiguration;
import com.garmin.android.deviceinterface.connection.DeviceConnectivityCallback;
import com.garmin.android.deviceinterface.connection.FailureCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manager that allows connection based on the bluetooth classic protocol.
 */
public class BluetoothClassicManager implements BluetoothClassicAcceptor.AcceptorDelegate {

    /**
     * UUID with which to connect.
     */
    public static final UUID GCM_BLUETOOTH_CLASSIC_UUID = UUID.fromString("DEAB91E4-670F-11E1-9ACE-30BC4824019B");

    /**
     * Enum specifying whether this is a pairing or persistent connection
     */
    public enum ConnectType {
        PERSISTENT,
        PAIRING
    }

    /**
     * A null config means the manager's default configuration is used when the device connects.
     */
    public static class AllowedConnectionInfo {
        final ConnectType type;
        final GdiClientConfiguration config;

        public AllowedConnectionInfo(ConnectType type, GdiClientConfiguration config) {
            this.type = type;
            this.config = config;
        }
    }

    /**
     * Logger used for this class.
     */
    private final Logger mLogger;

    /**
     * Connectivity callback.
     */
    private final DeviceConnectivityCallback mCallback;

    /**
     * Context of the recipient of the callback.
     */
    private final Context mContext;

    /**
     * Default config for connections allowed without an override.
     */
    private final GdiClientConfiguration mConfiguration;

    /**
     * Class used to accept bluetooth classic connections.
     */
    private final BluetoothClassicAcceptor mAcceptor;

    /**
     * The mac addresses allowed for connection.
     */
    private final HashMap<String, AllowedConnectionInfo> mAllowedConnections;

    /**
     * BluetoothClassicConnections for a given mac address.
     */
    private final HashMap<String, BluetoothClassicConnection> mConnections;

    /**
     * Creates a new bluetooth classic manager.
     * @param context the context for the manager
     * @param callback to notify of device connections
     * @param configuration the configuration the client has set up
     */
    public BluetoothClassicManager(Context context, DeviceConnectivityCallback callback, GdiClientConfiguration configuration) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }

        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null");
        }

        mLogger = LoggerFactory.getLogger(com.garmin.android.deviceinterface.utils.Tag.create("GDI#", "BluetoothClassicManager", this));
        mAllowedConnections = new HashMap<>();
        mConnections = new HashMap<>();
        // The acceptor listens on the configuration's UUID, not on GCM_BLUETOOTH_CLASSIC_UUID.
        mAcceptor = new BluetoothClassicAcceptor(context, configuration.getBluetoothClassicUuid());
        mCallback = callback;
        mContext = context.getApplicationContext();
        mConfiguration = configuration;
    }

    /**
     * Allow connections.
     * @param macAddress the mac address of the device
     * @param type the connection type
     * @param overrideConfig config to use for the connection, or null to use default config
     */
    private void allowConnection(String macAddress, ConnectType type, GdiClientConfiguration overrideConfig) {
        BluetoothClassicConnection oldConnection = null;
        synchronized (mConnections) {
            // put replaces any earlier entry, so a later allow call changes the type, for example
            // from PERSISTENT to PAIRING.
            AllowedConnectionInfo prev = mAllowedConnections.put(macAddress, new AllowedConnectionInfo(type, overrideConfig));
            String msg = "allow known connection for [" + macAddress + "], " + type;
            if (prev == null) {
                mLogger.info(msg);
            } else {
                mLogger.trace(msg);
            }

            oldConnection = mConnections.get(macAddress);

            // A live connection is rebuilt only when a non-null override differs from its config.
            // A null override never disturbs a live connection.
            if (oldConnection != null && overrideConfig != null && !overrideConfig.equals(oldConnection.getConfig())) {
                mLogger.warn("different config from current connection, must disconnect and reconnect\n" +
                        "  oldConfig=" + oldConnection.getConfig().toString() + "\n" +
                        "  newConfig=" + overrideConfig.toString());

                // Removed under the lock but terminated outside it, below.
                mConnections.remove(macAddress);
            } else {
                oldConnection = null;
            }
        }

        if (oldConnection != null) {
            mLogger.debug("Terminating connection , New connection will be recreated next time device tries to connect.");
            // The acceptor is still running, so the device's next connection is accepted again
            // with the new config.
            oldConnection.terminate();
        }

        //If the above connection is removed and 'startAccepting' is called, BluetoothClassicManager.onDeviceConnected
        //will be called which will create a new connection with the new config.
        startAccepting();
    }

    /**
     * Starts accepting connection of known mac addresses.
     */
    private void startAccepting() {
        mLogger.debug("BluetoothClassicManager => startAccepting");
        mAcceptor.start(this);
    }

    /**
     * Stops accepting connection of known mac addresses.
     */
    private void stopAccepting() {
        mLogger.debug("BluetoothClassicManager => stopAccepting");
        mAcceptor.stop();
    }

    /**
     * Allow for a specific mac address will be connected.
     * @param macAddress the mac address of the device
     * @param overrideConfig config to use if different connection, or null to use default config
     */
    public void allowPairingConnection(String macAddress, GdiClientConfiguration overrideConfig) {
        allowConnection(macAddress, ConnectType.PAIRING, overrideConfig);
    }

    /**
     * Allows a persistent connections for a mac address.
     * Replaces any previous allowed connection.
     * @param macAddress the mac address of the device
     * @param overrideConfig config to use if different connection, or null to use default config
     */
    public void allowPersistentConnection(String macAddress, GdiClientConfiguration overrideConfig) {
        allowConnection(macAddress, ConnectType.PERSISTENT, overrideConfig);
    }

    /**
     * Disconnect the device if it is connected. This will also remove the device from known connections, and stop
     * accepting if there are no other known connections.
     * @param macAddress the mac address of the device
     */
    public void disconnect(String macAddress) {
        BluetoothClassicConnection connection;
        boolean remainingConnections;
        synchronized (mConnections) {
            // Accepting stops when no allowed address remains.
            AllowedConnectionInfo info = mAllowedConnections.remove(macAddress);
            if (info != null) {
                mLogger.info("Disconnecting: Forget known connection for [" + macAddress + "]");
            }
            connection = mConnections.remove(macAddress);
            remainingConnections = mAllowedConnections.size() > 0;
        }

        if (connection != null) {
            mLogger.info("Terminating connection for [" + connection.getMacAddress() + "]");
            connection.terminate();
        }

        if (!remainingConnections) {
            mLogger.debug("disconnected last known mac address");
            stopAccepting();
        }
    }

    /**
     * Disconnects all the devices and removes all mac addresses.
     */
    public void disconnectAll() {
        ArrayList<BluetoothClassicConnection> connections;
        synchronized (mConnections) {
            // Unlike the other paths, connections are terminated while the lock is held.
            connections = new ArrayList<>(mConnections.values());
            for (BluetoothClassicConnection connection : connections) {
                connection.terminate();
            }
            mConnections.clear();
            mAllowedConnections.clear();
        }
        mLogger.debug("disconnected all known mac addresses");
        stopAccepting();
    }

    /**
     * PAIRING entries are removed on first connection, so only PERSISTENT entries outlast it.
     */
    public boolean isAllowedPersistentConnection(String macAddress) {
        boolean persistent;
        synchronized (mConnections) {
            AllowedConnectionInfo info = mAllowedConnections.get(macAddress);
            persistent = info != null && info.type == ConnectType.PERSISTENT;
        }
        return persistent;
    }

    //region BluetoothClassicAcceptor.AcceptorDelegate implementation

    @Override
    public boolean onDeviceConnected(String macAddress, BluetoothSocket socket) {
        // Called on the acceptor's thread. Returning false makes the acceptor close the socket and
        // restart accepting after a backoff.
        mLogger.debug("BluetoothClassicManager => onDeviceConnected("+macAddress+","+socket+")");
        BluetoothClassicConnection connection;
        BluetoothClassicConnection previousConnection;
        ConnectType type;
        boolean isInPairingFlow = false;
        synchronized (mConnections) {
            AllowedConnectionInfo info = mAllowedConnections.get(macAddress);
            if (info == null) {
                mLogger.warn("ignoring unknown device " + macAddress);
                return false;
            }
            type = info.type;

            // A PAIRING entry is single use. Later connections from this address are rejected
            // until it is allowed again.
            if (type == ConnectType.PAIRING) {
                isInPairingFlow = true;
                mLogger.debug("removing pairing connection after first connection");
                mAllowedConnections.remove(macAddress);
            }

            GdiClientConfiguration finalConfig;
            // A null override falls back to the manager's configuration.
            if (info.config == null) {
                finalConfig = mConfiguration;
            } else {
                finalConfig = info.config;
            }

            connection = new BluetoothClassicConnection(macAddress, socket, mContext, finalConfig);
            previousConnection = mConnections.put(macAddress, connection);
        }

        if (previousConnection != null) {
            previousConnection.terminate();
        }

        mLogger.info("onDeviceConnected " + macAddress + " - " + type);
        // connect() is called outside the lock because it opens streams and starts the device
        // session.
        connection.connect(mCallback, isInPairingFlow);

        return true;
    }

    @Override
    public void onSearchFailed(Exception ex) {
        mLogger.error("bluetooth classic device search failed", ex);
        String macAddress;
        synchronized (mConnections) {
            // Notify the callback that search has failed if exactly one device is allowed to connect.
            ArrayList<String> pairingDevicesMatcAddress = new ArrayList<>(mAllowedConnections.keySet());
            // A failure is reported only when exactly one address is allowed, so it can be tied to
            // a device. With zero or several addresses it is only logged.
            if (pairingDevicesMatcAddress.size() == 1) {
                macAddress = pairingDevicesMatcAddress.get(0);
            } else {
                macAddress = null;
            }
        }

        if (macAddress != null) {
            // ex.getMessage() may be null.
            mCallback.onDeviceConnectionFailed(macAddress, FailureCode.BLUETOOTH_CLASSIC_NOT_STARTED,ex.getMessage());
        }
    }

    //endregion

    /**
     * Start accepting all allowed device connections if it is not already running.
     *
     * This method should be called to reconnect all known devices.
     */
    public void startKnownConnections() {
        boolean haveConnection;
        synchronized (mConnections) {
            // Nothing is started when no address is allowed. The acceptor would otherwise accept
            // peers that it then rejects.
            haveConnection = mAllowedConnections.size() > 0;
        }

        if (haveConnection) {
            startAccepting();
        } else {
            mLogger.debug("ignoring startKnownConnections since no known mac addresses");
        }
    }

    /**
     * Stops all connections to the devices and ends the accepting service until
     * allow methods are called.
     *
     * This method does not remove known mac address to resume accepting.
     */
    public void stopAllConnections() {
        ArrayList<BluetoothClassicConnection> connections = new ArrayList<>();
        synchronized (mConnections) {
            connections.addAll(mConnections.values());
            // mAllowedConnections is left intact so startKnownConnections() can resume accepting
            // later.
            mConnections.clear();
        }
        for (BluetoothClassicConnection connection : connections) {
            connection.terminate();
        }
        stopAccepting();
    }

}
