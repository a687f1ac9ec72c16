package com.garmin.android.deviceinterface.connection;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate;
import com.garmin.android.deviceinterface.ConnectedDeviceRegistry;
import com.garmin.android.deviceinterface.GdiClientConfiguration;
import com.garmin.android.deviceinterface.HandshakeBroadcaster;
import com.garmin.android.deviceinterface.connection.ble.BleManager;
import com.garmin.android.deviceinterface.connection.ble.ConnectType;
import com.garmin.android.deviceinterface.connection.ble.ProbeDeviceCallback;
import com.garmin.android.deviceinterface.connection.ble.ProbeDeviceFeatureCallback;
import com.garmin.android.deviceinterface.connection.btc.BluetoothClassicManager;
import com.garmin.android.deviceinterface.utils.BluetoothUtils;
import com.garmin.android.deviceinterface.utils.Tag;
import com.garmin.android.gfdi.AuthRegistry;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.device.multilink.MultiLinkCommunicator;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The ConnectionManager provides connection capabilities to a remote device.  It manages
 * connections and the handshake process.  It also monitors the Bluetooth adapter state and
 * starts or stops connections when Bluetooth is turned on and off.
 *
 * It supports both Bluetooth Classic and Bluetooth Low Energy, using whichever of these
 * modules are available.
 */

public class ConnectionManager implements IConnectionManager {

    /**
     * The code passed to onDeviceDisconnected if the app called disconnect().
     */
    public static final int BLE_APP_DISCONNECT_CODE = Integer.MIN_VALUE;

    /**
     * The code used for a BTC disconnect event.
     */
    public static final int BTC_DISCONNECT_CODE = -2;

    /**
     * The code used if the BLE connection was interrupted.
     */
    public static final int BLE_CONNECTION_INTERRUPTED_CODE = -3;

    /**
     * The code used if the BLE connection timed out.
     */
    public static final int BLE_CONNECTION_TIMEOUT_CODE = 0x80000002;

    /**
     * The name of the Preferences file for storing persistent GDI settings.
     */
    static final String GDI_PREFS_NAME = "com.garmin.android.deviceinterface.prefs";

    /**
     * toDebugText appends the unit id only when it is greater than this value, so -1 or any
     * negative id is left out of log lines.
     */
    private static final int INVALID_UNIT_ID = -1;

    /**
     * The set of known devices that have completed the handshake process.
     */
    private final Map<String, DeviceProfile> completedHandshakeTable = new ConcurrentHashMap<>();

    /**
     * The set of known devices that have completed the GFDI probe process.
     */
    private final Map<String, DeviceProfile> completeProbeTable = new ConcurrentHashMap<>();

    /**
     * The handshake completion timestamps of devices, to keep track of how long connections stay alive.
     */
    private final Map<String, Long> timestampHandshakeTable = new ConcurrentHashMap<>();

    /**
     * The registered connection callbacks.
     */
    private final CopyOnWriteArraySet<ConnectionCallback> mCallbacks = new CopyOnWriteArraySet<>();

    /**
     * Main thread Handler on which disconnect and probe callbacks are invoked.
     */
    private final Handler mCallbackHandler = new Handler(Looper.getMainLooper());

    /**
     * The BLE Manager takes care of all aspects of BLE connections.
     */
    private final BleManager mBleManager;

    /**
     * The Bluetooth Classic Manager takes care of all aspects of Bluetooth Classic connections.
     */
    private final BluetoothClassicManager mBtcManager;

    /**
     * Application context.
     */
    private final Context mContext;

    /**
     * Main thread Handler.
     */
    private final Handler mHandler;

    /**
     * Slf4j logger adapter.
     */
    private final Logger mLogger;

    /**
     * The tag for logging.
     */
    private final String mTag;

    /**
     * Keeps track of the proxies for connected devices.
     */
    private final ConnectedDeviceRegistry mRegistry;

    /**
     * The blacklist of known non-Garmin devices.
     */
    private DeviceProbeBlacklist mBlacklist;

    /**
     * The Bluetooth adapter state broadcast receiver.
     */
    private final BluetoothStateBroadcastReceiver mBtReceiver;

    /**
     * Whether the current device has Bluetooth Classic.
     */
    private final boolean mIsBtcSupported;

    /**
     * Whether the current device has Bluetooth Low Energy.
     */
    private final boolean mIsBleSupported;

    /**
     * Receives connectivity events from the BLE and Bluetooth Classic managers.
     */
    private final DeviceConnectivityCallback mDeviceConnectivityCallback = new DeviceConnectivityCallback() {

        // Starts the handshake timer for this address. onDeviceDisconnected stops it, and
        // handshakeTimeout fires if neither disconnect nor handshake completion comes first.
        @Override
        public void onDeviceConnected(String remoteDeviceMacAddress) {
            HandshakeBroadcaster.startHandshakeTimer(remoteDeviceMacAddress);
        }

        @Override
        public void onDeviceConnectionFailed(String remoteDeviceMacAddress, FailureCode code, String context) {
            // For this code an empty context is replaced by the explanatory message. Otherwise the
            // message is logged on its own and the given context is kept.
            if (code == FailureCode.BLE_NO_SERVICE_SUBSCRIBER) {
                String msg = "previously authenticated device " + remoteDeviceMacAddress + " currently presents no compatible services";
                if (TextUtils.isEmpty(context)) {
                    context = msg;
                } else {
                    mLogger.warn(msg);
                }
            }
            // GATT connect timeouts skip the failure banner, but registered callbacks are still
            // notified below.
            if (code != FailureCode.BLE_CONNECT_GATT_TIMEOUT) {
                StringBuilder sb = new StringBuilder();
                sb.append("\n******* HANDSHAKE FAILED [").append(remoteDeviceMacAddress).append("] *******");
                sb.append("\n** connection failed ").append(code);
                if (!TextUtils.isEmpty(context)) {
                    sb.append(" : ").append(context);
                }
                sb.append("\n*******\n");
                mLogger.info(sb.toString());
            }
            // Callbacks run synchronously on the reporting thread, unlike disconnect callbacks,
            // which are posted to the main thread. Each one is isolated so one failing Exception
            // does not stop the rest, but an Error still propagates.
            for (ConnectionCallback data : mCallbacks) {
                try {
                    data.onDeviceConnectingFailure(new ConnectionFailureEvent(remoteDeviceMacAddress, code));
                } catch (Exception e) {
                    mLogger.error("onDeviceConnectingFailure callback failed: " + remoteDeviceMacAddress, e);
                }
            }
        }

        @Override
        public void onDeviceDisconnected(String remoteDeviceMacAddress, int gattStatus, ConnectType connectType) {

            // The timer is stopped before the empty-address check, so it is stopped even for an
            // address that is otherwise ignored.
            HandshakeBroadcaster.stopHandshakeTimer(remoteDeviceMacAddress);
            // An empty address produces no callbacks and no failure report.
            if (TextUtils.isEmpty(remoteDeviceMacAddress)) {
                return;
            }
            // A device in this table completed the handshake. Otherwise it is either a probe-only
            // connection or a connection that never got that far.
            DeviceProfile profile = completedHandshakeTable.get(remoteDeviceMacAddress);
            if (profile != null) {
                long unitId = profile.getUnitId();
                StringBuilder builder = new StringBuilder("\n******* DEVICE DISCONNECTED");
                // Persistent connections are the default case and are not named in the banner.
                // Other connect types are appended after the title.
                if (connectType != null && connectType != ConnectType.PERSISTENT) {
                    builder.append(": ").append(connectType);
                }
                builder.append("*******\n");
                // disconnectDevice reports app-initiated disconnects with this code, so it is
                // logged differently from a GATT status.
                if (gattStatus == BLE_APP_DISCONNECT_CODE) {
                    builder.append("** app called disconnect() [");
                } else {
                    builder.append("** remote device disconnected, GattStatus(").append(gattStatus).append(") [");
                }
                builder.append(toDebugText(remoteDeviceMacAddress, unitId, profile.getDeviceFullName(), profile.getConnectionType())).append("]")
                        .append("\n*******\n");
                mLogger.info(builder.toString());
                // Proxy and table entries are removed before the callbacks run. The posted
                // callbacks use the captured profile, so they still get it.
                mRegistry.unregisterRemoteDeviceProxy(remoteDeviceMacAddress);
                completedHandshakeTable.remove(remoteDeviceMacAddress);
                Long timestamp = timestampHandshakeTable.remove(remoteDeviceMacAddress);
                // Null when no handshake timestamp exists, otherwise the connection lifetime in
                // ms. For example, 10,000 at handshake and 75,000 now gives 65,000.
                Long durationMs = timestamp == null ? null : Long.valueOf(System.currentTimeMillis() - timestamp);
                for (ConnectionCallback callbackData : mCallbacks) {
                    // Each callback is posted separately to the main thread. Throwable is caught
                    // so one failing observer cannot break the others or the looper.
                    mCallbackHandler.post(() -> {
                        try {
                            callbackData.onDeviceDisconnected(new DisconnectionEvent(profile, gattStatus, durationMs));
                        } catch (Throwable e) {
                            mLogger.error("onDeviceDisconnected callback failed: " + remoteDeviceMacAddress, e);
                        }
                    });
                }
            } else {
                // did the disconnect happen after probing?
                if (completeProbeTable.containsKey(remoteDeviceMacAddress)) {
                    // The null check covers the entry being removed between containsKey and remove.
                    // Probe-only disconnects carry no duration because no handshake timestamp
                    // exists.
                    DeviceProfile discoveredProfile = completeProbeTable.remove(remoteDeviceMacAddress);
                    if (discoveredProfile != null) {
                        mRegistry.unregisterRemoteDeviceProxy(remoteDeviceMacAddress);
                        for (ConnectionCallback callbackData : mCallbacks) {
                            mCallbackHandler.post(() -> {
                                try {
                                    callbackData.onDeviceDisconnected(new DisconnectionEvent(discoveredProfile, gattStatus, null));
                                } catch (Throwable e) {
                                    mLogger.error("onDeviceDisconnected callback failed: " + remoteDeviceMacAddress, e);
                                }
                            });
                        }
                        long unitId = discoveredProfile.getUnitId();
                        String debugText = toDebugText(remoteDeviceMacAddress, unitId, discoveredProfile.getDeviceFullName(), discoveredProfile.getConnectionType());
                        mLogger.info("\n******* PROBE CONNECTION CLOSED [" + remoteDeviceMacAddress + "] *******" + debugText + "]" + "\n*******\n");
                    }
                } else { // connection did not get to the probe stage
                    // For example, status 8 with connect type PAIRING gives "GattStatus(8)
                    // PAIRING". With no connect type the text is only "GattStatus(8)".
                    String gattText = "GattStatus(" + gattStatus + ")";
                    String text = (connectType != null ? gattText + " " + connectType : gattText);
                    // A disconnect before probe or handshake completes is reported as a connecting
                    // failure, not as a disconnect event.
                    onDeviceConnectionFailed(remoteDeviceMacAddress, FailureCode.GFDI_PREMATURE_DISCONNECT, text);
                }
            }
        }
    };

    /**
     * The complete device handshake callback.  It is registered as the fallback listener
     * of the HandshakeBroadcaster.
     */
    private final HandshakeBroadcaster.HandshakeListener mHandshakeListener = new HandshakeBroadcaster.HandshakeListener() {

        // Invoked through HandshakeBroadcaster once a device finishes the handshake. The profile's
        // MAC address keys all tables.
        @Override
        public void handshakeComplete(DeviceProfile profile) {

            String remoteDeviceMacAddress = profile.getMacAddress();

            StringBuilder bldr = new StringBuilder();
            String deviceName = profile.getDeviceName();
            long unitId = profile.getUnitId();
            int connectionType = profile.getConnectionType();
            bldr.append("\n******* HANDSHAKE COMPLETE [").append(remoteDeviceMacAddress).append("] *******\n");
            // connection type 2 is Bluetooth Classic
            if (connectionType == 2 && profile.getDualPairingMacAddress() != null) {
                // For a BTC profile with a dual-pairing address, both the BTC address and the
                // paired BLE address are logged.
                bldr.append("** with SECONDARY (BTC) [").append(remoteDeviceMacAddress).append("], BLE [").append(profile.getDualPairingMacAddress());
            } else {
                bldr.append("** [").append(toDebugText(remoteDeviceMacAddress, unitId, deviceName, connectionType));
            }
            bldr.append("]\n*******\n");
            mLogger.info(bldr.toString());
            // reset the out of band passkey
            AuthRegistry.getInstance().setOutOfBandPasskey(remoteDeviceMacAddress, null);
            // The profile and timestamp are stored before callbacks run, so observers calling
            // getCompletedHandshakeDevices already see the device.
            completedHandshakeTable.put(remoteDeviceMacAddress, profile);
            timestampHandshakeTable.put(remoteDeviceMacAddress, System.currentTimeMillis());
            // Connected callbacks run synchronously on the thread that delivered the handshake.
            for (ConnectionCallback data : mCallbacks) {
                try {
                    data.onDeviceConnected(new ConnectionEvent(profile));
                } catch (Exception e) {
                    mLogger.error("onDeviceConnected callback failed: " + profile.getMacAddress(), e);
                }
            }
        }

        @Override
        public void handshakeFailed(String remoteDeviceMacAddress, String reason) {

            mLogger.info("\n******* HANDSHAKE FAILED [" + remoteDeviceMacAddress + "] *******\n" + "** " + reason + "\n*******\n");
            // The BLE connection is restarted before observers hear of the failure. BTC
            // connections are not restarted here.
            restartConnection(remoteDeviceMacAddress);

            for (ConnectionCallback callbackData : mCallbacks) {
                try {
                    callbackData.onDeviceConnectingFailure(new ConnectionFailureEvent(remoteDeviceMacAddress, FailureCode.HANDSHAKE_FAILURE));
                } catch (Exception e) {
                    mLogger.error("onDeviceConnectingFailure callback failed: " + remoteDeviceMacAddress, e);
                }
            }
        }

        @Override
        public void handshakeTimeout(String remoteDeviceMacAddress) {

            mLogger.info("\n*****************************************************\n" + "** handshake TIMED OUT [" + remoteDeviceMacAddress + "]\n"
                      + "*****************************************************\n");
            // Same order as handshakeFailed: BLE restart first, then a HANDSHAKE_TIMEOUT failure
            // to every observer.
            restartConnection(remoteDeviceMacAddress);

            for (ConnectionCallback callbackData : mCallbacks) {
                try {
                    callbackData.onDeviceConnectingFailure(new ConnectionFailureEvent(remoteDeviceMacAddress, FailureCode.HANDSHAKE_TIMEOUT));
                } catch (Exception e) {
                    mLogger.error("onDeviceConnectingTimeout callback failed: " + remoteDeviceMacAddress, e);
                }
            }
        }
    };

    /**
     * The standard configuration set by a higher layer.
     */
    private final GdiClientConfiguration mGdiConfiguration;

    /**
     * Constructor.  The standard configuration must be passed to assist creating
     * custom configs for connections.
     */
    public ConnectionManager(Context context, GdiClientConfiguration configuration) {

        // Both arguments are required. Null fails fast rather than on first use.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null");
        }

        mTag = Tag.create("GDI#", "ConnectionManager", this);
        mLogger = LoggerFactory.getLogger(mTag);
        mHandler = new Handler(Looper.getMainLooper());
        // Only the application context is stored in mContext.
        mContext = context.getApplicationContext();

        mRegistry = new ConnectedDeviceRegistry();
        // The fallback listener is set right after init. startAutomaticConnections sets it again
        // whenever init returns true.
        HandshakeBroadcaster.init();
        HandshakeBroadcaster.setFallbackListener(mHandshakeListener);
        mBlacklist = new DeviceProbeBlacklist(mContext);

        // BTC needs both the configuration flag and hardware support, while BLE depends only on
        // hardware. An unsupported transport leaves its manager null, and every call site checks
        // both flag and manager.
        mIsBtcSupported = (configuration.supportsBluetoothClassic() && BluetoothUtils.isBluetoothSupported(mContext));
        mIsBleSupported = BluetoothUtils.isBleSupported(mContext);

        mBtcManager = mIsBtcSupported ? new BluetoothClassicManager(context, mDeviceConnectivityCallback, configuration) : null;
        mBleManager = mIsBleSupported ? new BleManager(context, mDeviceConnectivityCallback) : null;
        mGdiConfiguration = configuration;

        // register for bluetooth adapter state change broadcasts
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        // listen for when BT enabled/disabled so we can set status accordingly
        mBtReceiver = new BluetoothStateBroadcastReceiver(BluetoothUtils.isBluetoothEnabled(context));
        // The receiver is seeded with the current adapter state, so a broadcast repeating that
        // state is ignored. Automatic connections are started only after managers and receiver
        // exist.
        context.registerReceiver(mBtReceiver, intentFilter);

        // start any pre-existing connections
        startAutomaticConnections();
    }

    /**
     * Creates a custom configuration for the candidate and passes it to the BLE manager for pairing.
     *
     * @param candidate A BluetoothDeviceCandidate instance.
     * @param allowCreateBond Sets whether the Garmin device is allowed to create an Android OS bond.
     */
    private void doBlePair(BluetoothDeviceCandidate candidate, boolean allowCreateBond) {

        // Without BLE this does nothing and no callback is fired.
        if (mIsBleSupported && (mBleManager != null)) {
            GdiClientConfiguration config = GdiClientConfiguration.Companion.createCustomConfig(mGdiConfiguration, candidate);
            mBleManager.pair(candidate.getMacAddress(), allowCreateBond, config);
        }
    }

    /**
     * Creates a GFDI probe configuration and passes it to the BLE manager for probing.
     */
    private void doBleProbe(final String remoteDeviceMacAddress, ProbeDeviceCallback callback) {

        if (mIsBleSupported && (mBleManager != null)) {
            // Probing uses a fresh config built only from the dedicated GFDI service UUIDs and app
            // UUID. It has no per-candidate settings.
            GdiClientConfiguration config = GdiClientConfiguration.createGfdiProbeConfig(mGdiConfiguration.getDedicatedGfdiServiceUuids(), mGdiConfiguration.getAppUuid());
            mBleManager.probe(remoteDeviceMacAddress, callback, config);
        }
    }

    /**
     * Creates a custom configuration for the candidate and passes it to the BLE manager
     * to start a persistent connection.
     */
    private void doStartPersistentBleConnection(BluetoothDeviceCandidate candidate) {

        if (mIsBleSupported && (mBleManager != null)) {
            GdiClientConfiguration config = GdiClientConfiguration.Companion.createCustomConfig(mGdiConfiguration, candidate);
            mBleManager.startPersistentConnection(candidate.getMacAddress(), config);
        }
    }

    /**
     * Returns whether a failure code denotes a bad Bluetooth error.
     *
     * @param code The FailureCode of the failure (passed to onDeviceConnectingFailure).
     * @return TRUE for a null GATT handle, a characteristic exception or too many reconnecting failures.
     */
    public static boolean isBadBluetoothError(FailureCode code) {

        boolean isError;
        // Callers must pass a non-null code, because switching on a null enum throws
        // NullPointerException.
        switch (code) {
            case BLE_NULL_GATT_HANDLE:
            case BLE_CHARACTERISTIC_EXCEPTION:
            case BLE_TOO_MANY_RECONNECTING_FAILURES:
                isError = true;
                break;
            default:
                isError = false;
        }
        return isError;
    }

    /**
     * Returns whether a failure code denotes a connection timeout.
     *
     * @param code The FailureCode of the failure (passed to onDeviceConnectingFailure).
     * @return TRUE if the failure is a connection timeout.
     */
    public static boolean isConnectionTimeout(FailureCode code) {

        // Both the general connection timeout and the GATT connect timeout count. Callers must
        // pass a non-null code.
        boolean isTimeout;
        switch (code) {
            case BLE_CONNECTION_TIMEOUT:
            case BLE_CONNECT_GATT_TIMEOUT:
                isTimeout = true;
                break;
            default:
                isTimeout = false;
        }
        return isTimeout;
    }

    /**
     * @param macAddress   The mac address of the device
     * @param unitId       The unit id of the device
     * @param name         The name of the device
     * @param connectionFlags The connection type
     * @return The text as one compiled string
     */
    private String toDebugText(String macAddress, long unitId, String name, int connectionFlags) {

        // For example, name "Watch", mac "M", unit 42 and flags 1 give "Watch (M/42) -
        // BLUETOOTH_LOW_ENERGY". An empty name, unit -1 and flags 3 give "(M) - UNKNOWN".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            builder.append(name).append(" ");
        }
        builder.append("(").append(macAddress);
        if (unitId > INVALID_UNIT_ID) {
            builder.append("/").append(unitId);
        }
        builder.append(")");
        builder.append(" - ");
        switch (connectionFlags) {
            case 1:
                builder.append("BLUETOOTH_LOW_ENERGY");
                break;
            case 2:
                builder.append("BLUETOOTH_CLASSIC");
                break;
            default:
                builder.append("UNKNOWN");
        }
        return builder.toString();
    }

    /**
     * Wraps a callback so that it is removed after the first event for its device.
     */
    public class SingleUseConnectionCallback implements ConnectionCallback {

        /**
         * Equality is identity, so wrapping the same callback twice registers two independent
         * wrappers.
         */
        private final ConnectionCallback callback;

        private final String macAddress;

        private SingleUseConnectionCallback(ConnectionCallback callback, String macAddress) {
            this.callback = callback;
            this.macAddress = macAddress;
        }


        @Override
        public void onDeviceConnected(ConnectionEvent event) {
            // Events for other devices are ignored, and the wrapper stays registered until an
            // event for its own address arrives.
            if (!event.getProfile().getMacAddress().equals(macAddress)) {
                return;
            }

            // The wrapper removes itself before forwarding, so it stays removed even if the
            // wrapped callback throws. Removing during iteration is allowed because
            // CopyOnWriteArraySet iterates over a snapshot.
            removeCallback(this);
            callback.onDeviceConnected(event);
        }

        @Override
        public void onDeviceConnectingFailure(ConnectionFailureEvent event) {
            if (!event.getMacAddress().equals(macAddress)) {
                return;
            }

            removeCallback(this);
            callback.onDeviceConnectingFailure(event);
        }

        @Override
        public void onDeviceDisconnected(DisconnectionEvent event) {
            if (!event.getProfile().getMacAddress().equals(macAddress)) {
                return;
            }

            removeCallback(this);
            callback.onDeviceDisconnected(event);
        }
    }

    /**
     * External interface implementation.
     */

    @Override
    public void addCallback(ConnectionCallback callback) {
        // The set ignores a callback already present by equals. Iterations already running do not
        // see additions.
        mCallbacks.add(callback);
    }

    @Override
    public void blePair(BluetoothDeviceCandidate candidate, boolean allowCreateBond, ConnectionCallback callback) {

        if (callback != null) {
            // The wrapper is registered before pairing starts, so a fast connect or failure event
            // cannot be missed.
            addCallback(new SingleUseConnectionCallback(callback, candidate.getMacAddress()));
        }
        String remoteDeviceMacAddress = candidate.getMacAddress();
        mLogger.debug("pairDevice: remoteDeviceMacAddress=" + remoteDeviceMacAddress + ", isGarminAuth=" + candidate.isGarminAuthenticated()
                   + ", forceSystemBonding=" + allowCreateBond);

        // Pairing explicitly clears a non-Garmin blacklist entry so later probes of this address
        // run again.
        mBlacklist.remove(remoteDeviceMacAddress);
        // Garmin-authenticated candidates register their auth info and always pair with system
        // bonding turned off, whatever allowCreateBond says.
        if (candidate.isGarminAuthenticated()) {
            AuthRegistry.getInstance().registerAuthInfo(remoteDeviceMacAddress, candidate);
            // no system bonding for Garmin authenticated devices
            doBlePair(candidate, false);
        } else {
            doBlePair(candidate, allowCreateBond);
        }
    }

    @Override
    public void bleProbe(final String remoteDeviceMacAddress, final ProbeDeviceCallback callback) {

        // Blacklisted addresses are answered synchronously on the caller's thread without any
        // connection attempt.
        if (mBlacklist.isBlacklisted(remoteDeviceMacAddress)) {
            // send non-Garmin response immediately for blacklisted addresses
            callback.onNonGarminDevice();
            return;
        }

        mLogger.debug("probeDevice: remoteDeviceMacAddress=" + remoteDeviceMacAddress);
        doBleProbe(remoteDeviceMacAddress, new ProbeDeviceFeatureCallback() {
            @Override
            public void onGarminDevice(DeviceProfile profile) {
                // The profile is recorded so a later disconnect of this address takes the probe
                // branch, not the premature-disconnect path.
                completeProbeTable.put(remoteDeviceMacAddress, profile);
                // invoke the callback on the mCallbackHandler thread
                mCallbackHandler.post(() -> {
                    try {
                        callback.onGarminDevice(profile);
                    } catch (Throwable e) {
                        // catch Throwable as well to catch assertions
                        mLogger.error("onGarminDevice callback failed: " + profile, e);
                    }
                });
            }

            @Override
            public void onDeviceConnectionFailed(FailureCode code) {
                // Failures are forwarded directly on the reporting thread, not posted to the main
                // thread.
                callback.onDeviceConnectionFailed(code);
            }

            @Override
            public void onNonGarminDevice() {
                // Blacklisting here makes the next bleProbe of this address return immediately
                // until blePair removes it.
                mBlacklist.add(remoteDeviceMacAddress);
                callback.onNonGarminDevice();
            }

            @Override
            public void sendFeatureMessages(String deviceName, Function0<Unit> onComplete) {
                try {
                    // Observers without feature support, or failing observers, still get
                    // onComplete invoked so the probe can continue.
                    if (callback instanceof ProbeDeviceFeatureCallback) {
                        ((ProbeDeviceFeatureCallback) callback).sendFeatureMessages(deviceName, onComplete);
                    } else {
                        onComplete.invoke();
                    }
                } catch (Throwable e) {
                    // continue even if the observer fails
                    onComplete.invoke();
                }
            }

            @Override
            public boolean shouldSendFeatureMessages(DeviceProfile profile) {
                // Plain ProbeDeviceCallback observers always get false.
                if (callback instanceof ProbeDeviceFeatureCallback) {
                    return ((ProbeDeviceFeatureCallback) callback).shouldSendFeatureMessages(profile);
                }

                // observers that do not implement ProbeDeviceFeatureCallback are not asked
                return false;
            }
        });
    }

    @Override
    public void btcPair(BluetoothDeviceCandidate candidate, ConnectionCallback callback) {
        // Registered before the BTC pairing connection is allowed, as in blePair. Without BTC
        // support no event reaches the wrapper.
        if (callback != null) {
            addCallback(new SingleUseConnectionCallback(callback, candidate.getMacAddress()));
        }
        if (mIsBtcSupported && mBtcManager != null) {
            GdiClientConfiguration config = GdiClientConfiguration.Companion.createCustomConfig(mGdiConfiguration, candidate);
            mBtcManager.allowPairingConnection(candidate.getMacAddress(), config);
        }
    }

    /**
     * Clear the list of handshake complete devices.
     */
    public void clearAllHandshakeStatus() {

        // Afterwards a disconnect of these devices no longer produces a handshake disconnect
        // event. It goes to the probe branch or is reported as a premature-disconnect failure.
        completedHandshakeTable.clear();
        timestampHandshakeTable.clear();
    }

    /**
     * Prevent a BLE connection from being re-established automatically.
     *
     * @param remoteDeviceMacAddress BLE mac address.
     */
    public void disableAutoReconnect(String remoteDeviceMacAddress) {
        if (mIsBleSupported && mBleManager != null) {
            mBleManager.disableAutoReconnect(remoteDeviceMacAddress);
        }
    }

    @Override
    public void disconnectAllDevices() {

        // close all device BLE and Bluetooth Classic connections
        if (mIsBleSupported && mBleManager != null) {
            // Unlike disconnectDevice, this method does not itself report onDeviceDisconnected.
            // Auth info for every device is cleared afterwards.
            mBleManager.disconnectAll();
        }
        if (mIsBtcSupported && mBtcManager != null) {
            mBtcManager.disconnectAll();
        }
        AuthRegistry.getInstance().clear();
    }

    @Override
    public void disconnectDevice(final String remoteDeviceMacAddress) {

        if (mIsBleSupported && mBleManager != null) {
            // The connect type is read before disconnecting.
            ConnectType callbackType = hasRequestedPersistentConnection(remoteDeviceMacAddress)
                    ? ConnectType.PERSISTENT : ConnectType.PAIRING;

            // The capability is fetched first because the manual disconnect report below
            // unregisters the device's proxy.
            MultiLinkCommunicator capabilities = mRegistry.getCapability(remoteDeviceMacAddress, MultiLinkCommunicator.class);

            // A disconnect is reported manually, with BLE_APP_DISCONNECT_CODE, only when the BLE
            // manager returns true. Multilink handles are then closed.
            if (mBleManager.disconnect(remoteDeviceMacAddress)) {
                // report the disconnect manually
                mDeviceConnectivityCallback.onDeviceDisconnected(remoteDeviceMacAddress, BLE_APP_DISCONNECT_CODE, callbackType);
                if (capabilities != null) {
                    capabilities.closeAllHandles();
                }
            }
        }

        if (mIsBtcSupported && mBtcManager != null) {
            mBtcManager.disconnect(remoteDeviceMacAddress);
        }
        // Auth info is dropped whether or not either transport is supported.
        AuthRegistry.getInstance().unregisterAuthInfo(remoteDeviceMacAddress);
    }

    /**
     * @return The collection of handshake complete devices.
     */
    public Collection<DeviceProfile> getCompletedHandshakeDevices() {
        // The result is a live view of the concurrent map's values, not a snapshot.
        return completedHandshakeTable.values();
    }

    /**
     * @return The GDI configuration set by the higher layer.
     */
    public GdiClientConfiguration getGdiConfiguration() {
        return mGdiConfiguration;
    }

    /**
     * @return The ConnectedDeviceRegistry, keeping track of connected device capabilities.
     */
    public ConnectedDeviceRegistry getRegistry() {
        return mRegistry;
    }

    @Override
    public boolean hasRequestedPersistentConnection(String remoteDeviceMacAddress) {

        // True if either transport allows a persistent connection for the address.
        if (mBleManager != null && mBleManager.isAllowedPersistentConnection(remoteDeviceMacAddress)) {
            return true;
        }
        return mBtcManager == null ? false : mBtcManager.isAllowedPersistentConnection(remoteDeviceMacAddress);
    }

    @Override
    public boolean refreshDeviceServiceCache(String remoteDeviceMacAddress) {
        if (mIsBleSupported && mBleManager != null) {
            return mBleManager.refreshDeviceServiceCache(remoteDeviceMacAddress);
        }else{
            return false;
        }
    }

    @Override
    public void removeCallback(ConnectionCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Resets the MTU for the BLE connection.
     *
     * @param remoteDeviceMacAddress The Bluetooth MAC address of the device for which to reset MTU.
     * @param updatePacketSize Flag passed on to the BLE manager.
     * @return The BLE manager's result, or FALSE if BLE is not available.
     */
    public boolean resetConnectionMtu(String remoteDeviceMacAddress, boolean updatePacketSize) {
        if (mIsBleSupported && mBleManager != null) {
            return mBleManager.resetConnectionMtu(remoteDeviceMacAddress, updatePacketSize);
        }
        return false;
    }

    /**
     * This acts on BLE only. It is a no-op without BLE support.
     */
    @Override
    public void restartConnection(String remoteDeviceMacAddress) {

        if (mIsBleSupported && mBleManager != null) {
            mBleManager.restartConnection(remoteDeviceMacAddress);
        }
    }

    /**
     * Synchronized because it runs from the constructor and from the delayed Bluetooth-on
     * runnable.
     */
    public synchronized void startAutomaticConnections() {

        // When init returns true, the fallback listener is registered again so handshake events
        // still reach this manager.
        if(HandshakeBroadcaster.init()) {
            mLogger.info("re-init HandshakeBroadcaster and reset fallback listener");
            HandshakeBroadcaster.setFallbackListener(mHandshakeListener);
        }

        // While Bluetooth is off nothing is started. The receiver calls this again after the
        // adapter turns on.
        if (BluetoothUtils.isBluetoothEnabled(mContext)) {
            if (mIsBleSupported && mBleManager != null) {
                mBleManager.startConnections();
            }
            if (mIsBtcSupported && mBtcManager != null) {
                mBtcManager.startKnownConnections();
            }
        }
    }

    @Override
    public void startPersistentBleConnection(BluetoothDeviceCandidate candidate) {
        // Unpaired candidates are ignored with only a warning, and no callback is notified.
        if (!candidate.isPaired()) {
            mLogger.warn("attempt to start connection to non-paired device is ignored: " + candidate.getMacAddress());
            return;
        }
        // Auth info is registered before the connection starts, matching blePair.
        if (candidate.isGarminAuthenticated()) {
            AuthRegistry.getInstance().registerAuthInfo(candidate.getMacAddress(), candidate);
        }
        doStartPersistentBleConnection(candidate);
    }

    @Override
    public void startPersistentBtcConnection(final BluetoothDeviceCandidate candidate) {
        if (mIsBtcSupported && mBtcManager != null) {
            GdiClientConfiguration config = GdiClientConfiguration.Companion.createCustomConfig(mGdiConfiguration, candidate);
            mBtcManager.allowPersistentConnection(candidate.getMacAddress(), config);
        }
    }

    public void stopAllConnections() {
        // This drops every pending runnable on mHandler. If Bluetooth turns on and then off within
        // 1000 ms, the posted stop runs first and cancels the delayed start.
        mHandler.removeCallbacksAndMessages(null);
        if (mIsBleSupported && mBleManager != null) {
            mBleManager.stopAllConnections();
        }
        if (mIsBtcSupported && mBtcManager != null) {
            mBtcManager.stopAllConnections();
        }
    }

    /**
     * Starts connections when Bluetooth is turned on and stops them when it is turned off.
     */
    public class BluetoothStateBroadcastReceiver extends BroadcastReceiver {

        /**
         * Last known adapter state. compareAndSet lets only a real transition start or stop
         * connections, so repeated broadcasts are ignored.
         */
        private final AtomicBoolean mEnabled = new AtomicBoolean();

        public BluetoothStateBroadcastReceiver(boolean btState) {
            mEnabled.set(btState);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isBtState = BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction());
            if (isBtState) {
                // A missing extra yields -1, which matches no case and is ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        if (!mEnabled.compareAndSet(false, true)) {
                            return;
                        }
                        // Connections start 1000 ms after the ON transition rather than
                        // immediately.
                        mLogger.info("Bluetooth State Changed: ON");

                        // start connections after a short delay
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startAutomaticConnections();
                            }
                        }, 1000);
                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF:
                    case BluetoothAdapter.STATE_OFF:
                        // Logging happens before the state check, so both TURNING_OFF and OFF are
                        // logged, but only the first one stops connections.
                        mLogger.info("Bluetooth State Changed: " + (state == BluetoothAdapter.STATE_OFF ? "OFF" : "Turning Off"));
                        if (!mEnabled.compareAndSet(true, false)) {
                            return;
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                stopAllConnections();
                            }
                        });
                        break;

                    // TURNING_ON is only logged. mEnabled changes only on STATE_ON.
                    case BluetoothAdapter.STATE_TURNING_ON:
                        mLogger.info("Bluetooth State Changed: Turning On");
                        break;
                }
            }
        }
    }

}
