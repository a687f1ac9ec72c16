/*
 * Keeps at most one BLE link per device MAC address and decides, for each pairing, probe or
 * persistent request, whether to reuse, upgrade, replace or reject the link already held for that
 * address. The manager registers itself as the callback of each BleConnection it wraps. When
 * services are discovered, onDeviceAvailable either probes for one compatible service or sets up
 * subscribers for every filtered service, then reports success or failure to the callback stored
 * with that connection. Probe results pass through a ProbeHandshakeListener kept in a static map
 * by address, with a shared static Timer bounding feature messaging. Persistent starts can be
 * spaced out by a delay posted on the main-thread Handler, and every access to the connection map
 * synchronizes on the map.
 */
package com.garmin.android.deviceinterface.connection.ble;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garmin.android.deviceinterface.Gdi;
import com.garmin.android.deviceinterface.GdiClientConfiguration;
import com.garmin.android.deviceinterface.HandshakeBroadcaster;
import com.garmin.android.deviceinterface.connection.ConnectionEvent;
import com.garmin.android.deviceinterface.connection.ConnectionFailureEvent;
import com.garmin.android.deviceinterface.connection.DeviceConnectivityCallback;
import com.garmin.android.deviceinterface.connection.DisconnectionEvent;
import com.garmin.android.deviceinterface.connection.FailureCode;
import com.garmin.android.deviceinterface.connection.IConnectionManager;
import com.garmin.android.deviceinterface.utils.BluetoothUtils;
import com.garmin.android.deviceinterface.utils.Tag;
import com.garmin.android.gfdi.framework.DeviceManager;
import com.garmin.android.gfdi.framework.GfdiServiceSubscriber;
import com.garmin.android.multilink.MultiLinkServiceSubscriber;
import com.garmin.device.ble.BleConnection;
import com.garmin.device.ble.BleConnection.State;
import com.garmin.device.ble.ConnectionFailure;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.device.multilink.MultiLinkUtils;
import com.garmin.gfdi.GfdiDevice;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.ble.BleDevice;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleManager implements BleConnection.Callback {
    /**
     * 1000 * 90 = 90,000 ms. When a probe callback asks to send feature messages, a task is
     * scheduled on the shared timer for this long; if it fires first, stopProbeTimeout ends the
     * probe link.
     */
    public static final int PROBE_MESSAGEING_TIMEOUT_MILLISECONDS = 1000 * 90;

    /**
     * When true, setupConnectedDevice logs the device, registered and filtered service lists for
     * every non-probe setup, not only when no subscriber started immediately.
     */
    public static boolean ENABLE_GATT_SERVICE_LOGGING = false;

    /**
     * Used by getDelayForConnection both as the minimum spacing between throttled starts and, plus
     * 350, as the 700 ms window in which another connection counts as recent.
     */
    protected final static long DELAY_MILLIS_BETWEEN_CONNECTIONS = 350;
    /**
     * Throttling starts only once this many other live connections began inside the 700 ms window.
     */
    protected final static int MAX_IMMEDIATE_CONNECTIONS = 2;

    /**
     * Keyed by MAC address, so each address has at most one Connection. Entries can stay after
     * their link reaches TERMINATED; connect replaces such an entry with a fresh BleConnection.
     * Every read and write synchronizes on this map.
     */
    protected final HashMap<String, Connection> mConnections = new HashMap<>();

    private final DeviceConnectivityCallback mCallback;
    private final Context mContext;
    /**
     * Bound to the main looper, so persistent connects delayed by startPersistentConnection run on
     * the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time at which the last connection was allowed, or the future time at which a throttled one
     * is scheduled to start; disconnectAll resets it to 0.
     */
    protected long mLastConnectionAttemptMillis = 0;

    private final Logger mLogger;

    /**
     * Static, so one timer is shared by every manager instance. probe creates it lazily, and once
     * set it is never replaced.
     */
    private static final AtomicReference<Timer> probeWatcher = new AtomicReference<>(null);
    /**
     * Static map from address to the listener of a probe in progress. Entries are removed on
     * handshake failure or timeout, connection failure, disconnect and probe cleanup. While an
     * entry holds a cached profile, a repeated probe is answered with that profile and no new
     * connection.
     */
    private static final ConcurrentHashMap<String,ProbeHandshakeListener> probeWatchingTasks = new ConcurrentHashMap<>();

    /**
     * Throws IllegalArgumentException for a null context or callback. Only the application context
     * is kept, so the manager does not hold on to an Activity.
     */
    public BleManager(Context context, DeviceConnectivityCallback callback) {
        if (null == context) {
            throw new IllegalArgumentException("context is null");
        }
        if (null == callback) {
            throw new IllegalArgumentException("callback is null");
        }

        mLogger = LoggerFactory.getLogger(Tag.create("GDI#", "Ble#Manager", this));

        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    /**
     * Pairs a BleConnection with the connect type, the callback to report to, the client
     * configuration and the creation time. As an inner class it uses the manager's context and
     * registers the manager as the link's callback.
     */
    public class Connection {
        public Connection(String macAddress, boolean reconnectCableConnection, DeviceConnectivityCallback callback,
                          ConnectType connectType, GdiClientConfiguration config) {
            // Builds a new BleConnection for the address; the second constructor is used directly
            // when an upgrade to persistent keeps the live link.
            this(new BleConnection(mContext, macAddress, reconnectCableConnection), callback, connectType, config);
        }

        public Connection(BleConnection bleConnection, DeviceConnectivityCallback callback,
                          ConnectType connectType, GdiClientConfiguration config) {
            ble = bleConnection;
            ble.addCallback(BleManager.this);
            // Automatic reconnect is enabled only for PERSISTENT; pairing and probe links are not
            // reconnected by the link itself.
            ble.setReconnectEnabled(connectType == ConnectType.PERSISTENT);
            type = connectType;
            this.callback = callback;
            this.config = config;
            // request MTU negotiation only when no dedicated GFDI services are configured
            if (Gdi.ENABLE_MTU_OPTIMIZATIONS && config.getDedicatedGfdiServiceUuids().isEmpty()) {
                ble.setAppMtuRequest(true);
            }
        }

        public BleConnection getBle() {
            return ble;
        }

        public long getStartMillis() {
            return startMillis;
        }

        public ConnectType getType() {
            return type;
        }

        /**
         * The manager is detached before terminate, so the termination is not reported again
         * through onDeviceDisconnected. The disconnect is then reported directly to this
         * connection's callback with state -3 and its type.
         */
        public void interrupt() {
            ble.removeCallback(BleManager.this);
            ble.terminate();
            callback.onDeviceDisconnected(ble.getMacAddress(), -3, type);
        }

        final BleConnection ble;
        final ConnectType type;
        final DeviceConnectivityCallback callback;
        /**
         * Read from getCurrentTimeMillis at construction. getDelayForConnection uses it to decide
         * whether this connection started recently.
         */
        final long startMillis = getCurrentTimeMillis();
        final GdiClientConfiguration config;
    }

    /**
     * Chooses exactly one service for a probe. The first dedicated UUID that the config lists, the
     * device offers and the factory has a subscriber for wins. HashSet order is unspecified, so
     * with several matches which one wins is not fixed. Otherwise Multi-Link is chosen whenever a
     * subscriber is registered for it. If neither applies, the probe fails.
     */
    private void checkProbedDevice(final Connection connection,
                                   final Set<UUID> serviceUuids, final BleDevice bleDevice) {
        UUID serviceUuid = null;
        // first check for dedicated GFDI services for this App
        final Set<UUID> dedicatedServices =
                new HashSet<UUID>(connection.config.getDedicatedGfdiServiceUuids());
        // The config set is copied before the intersection, so retainAll does not modify the
        // configuration's own collection.
        dedicatedServices.retainAll(serviceUuids);
        for (UUID uuid : dedicatedServices) {
            if (BleSubscriberFactory.hasSubscriber(uuid)) {
                serviceUuid = uuid;
                mLogger.debug("probing device on GFDI service [" + uuid + "]");
                break;
            }
        }
        // if no dedicated GFDI found, check for Multi-Link service
        if (serviceUuid == null && BleSubscriberFactory.hasSubscriber(MultiLinkUtils.MULTILINK_SERVICE_UUID)) {
            serviceUuid = MultiLinkUtils.MULTILINK_SERVICE_UUID;
            mLogger.debug("probing device on Multi-Link service");
        }
        // no compatible service found
        if (serviceUuid == null) {
            mLogger.warn("no GFDI compatible services on this device");
            // For a probe the callback is the ProbeHandshakeListener, which turns
            // BLE_NO_SERVICE_SUBSCRIBER into onNonGarminDevice.
            connection.ble.terminate();
            connection.callback.onDeviceConnectionFailed(bleDevice.getMacAddress(),
                    FailureCode.BLE_NO_SERVICE_SUBSCRIBER, null);
        } else {
            // Only the chosen service is passed, so at most one subscriber is created for a probe.
            setupConnectedDevice(connection, bleDevice, Collections.singleton(serviceUuid));
        }
    }

    /**
     * Checks and replaces the map entry under the lock, then starts the link outside it. A live
     * entry with a PAIRING or PROBE request is upgraded from PROBE, downgraded from PERSISTENT, or
     * otherwise rejected. A PERSISTENT request over a different type keeps the live link. Anything
     * else reuses the entry, unless its link is TERMINATED, in which case it is replaced. Example:
     * PERSISTENT requested while a live PERSISTENT entry exists keeps that entry and does not
     * restart it.
     */
    private void connect(String macAddress, boolean reconnectCableConnection, ConnectType connectType,
                         DeviceConnectivityCallback callback, GdiClientConfiguration clientConfiguration) {
        Connection connection = null;
        synchronized (mConnections) {
            final Connection oldConnection = mConnections.get(macAddress);
            connection = oldConnection;
            if (oldConnection != null) {
                // probe/pairing requested while a connection to the same address is still active
                if ((connectType == ConnectType.PAIRING || connectType == ConnectType.PROBE) &&
                        oldConnection.ble.getState() != State.TERMINATED) {
                    // Upgrade from probe to pair
                    if (connectType == ConnectType.PAIRING && oldConnection.type == ConnectType.PROBE) {
                        mLogger.info("upgrading connection to pairing for [" + macAddress + "]");
                        Connection sameConnection = mConnections.remove(macAddress);
                        if (sameConnection != null) {
                            // interrupt detaches the manager, terminates the old link and reports
                            // a disconnect to the old callback before the new pairing link is
                            // built below.
                            sameConnection.interrupt();
                        }
                    } else if (connectType == ConnectType.PAIRING && oldConnection.type == ConnectType.PERSISTENT) {
                        // Downgrade from persistent to pair
                        mLogger.warn("downgrading connection to pairing for [" + macAddress + "]");
                        Connection sameConnection = mConnections.remove(macAddress);
                        if (sameConnection != null) {
                            sameConnection.interrupt();
                        }
                    } else {
                        // Duplicate connection request
                        String message = connectType + " connection should not be in progress";
                        // The failure goes to the new request's callback; the existing connection
                        // is left running.
                        callback.onDeviceConnectionFailed(macAddress, FailureCode.CONNECTION_ALREADY_IN_PROGRESS, message);
                        return;
                    }
                    // Set to null so a fresh Connection and BleConnection are created below.
                    connection = null;
                } else if (connectType == ConnectType.PERSISTENT && oldConnection.type != connectType) {
                    // Upgrade to persistent
                    mLogger.info("upgrading connection to persistent for [" + macAddress + "]");
                    ConnectType oldConnectType = oldConnection.type;
                    GdiClientConfiguration oldConfig = oldConnection.config;
                    // Reuses the live BleConnection so the link is not dropped. The new wrapper
                    // carries the new callback and config, and its constructor turns reconnect on.
                    // The old wrapper is replaced in the map without interrupt.
                    connection = new Connection(oldConnection.ble, callback, connectType, clientConfiguration);
                    mConnections.put(macAddress, connection);
                    // If was pairing and config changed, must also disconnect and reconnect
                    if (oldConnectType == ConnectType.PAIRING && !clientConfiguration.equals(oldConfig)) {
                        mLogger.warn("different config between pairing and persistent, must disconnect and reconnect." +
                                "\noldConfig=" + oldConfig.toString() +
                                "\nnewConfig=" + clientConfiguration.toString());
                        // A config change after pairing makes this drop the current single-shot
                        // session rather than keep subscribers that were set up with the old
                        // config.
                        connection.ble.disconnectSingleShot();
                    }
                }
            }
            // new connection, or replacement for a terminated one
            if (null == connection || connection.ble.getState() == State.TERMINATED) {
                connection = new Connection(macAddress, reconnectCableConnection, callback, connectType, clientConfiguration);
                mConnections.put(macAddress, connection);
            }
        }   // synchronized

        // The link is started only when Bluetooth is on and the link has never started, so reused
        // running links are not restarted. With Bluetooth off the entry stays NOT_STARTED, and
        // startConnections can start it later if it is persistent. An IllegalStateException is
        // only logged, and no failure callback is made.
        final boolean isBtEnabled = BluetoothUtils.isBluetoothEnabled(mContext);
        if (isBtEnabled && connection.ble.getState() == State.NOT_STARTED) {
            try {
                connection.ble.connect();
            } catch (IllegalStateException e) {
                mLogger.error("failed to ble connect", e);
            }
        }
    }

    /**
     * For each filtered service, the factory supplies a subscriber. A connection-manager callback
     * is registered for it, and it is initialized now with a GUID policy or after the handshake if
     * delayed. The device is reported connected only if at least one subscriber initialized
     * immediately. If every subscriber is delayed, none exists, or the set is empty, the link is
     * dropped with BLE_NO_SERVICE_SUBSCRIBER. The first immediate initialize failure aborts the
     * whole setup.
     */
    private void setupConnectedDevice(Connection connection, BleDevice bleDevice, Set<UUID> filteredServiceUuids) {
        final IConnectionManager manager = Gdi.getInstance().getConnectionManager();
        final String macAddress = bleDevice.getMacAddress();
        BleSubscriber subscriber = null;
        // Stays true unless some subscriber starts immediately; an empty service set or only null
        // subscribers also leave it true.
        boolean allAreDelayed = true;
        for (final UUID serviceUuid : filteredServiceUuids) {
            subscriber = BleSubscriberFactory.getSubscriber(mContext, serviceUuid, connection.config, bleDevice);
            if (subscriber != null) {
                final List<UUID> chars = bleDevice.getCharacteristics(serviceUuid);
                final UUID[] charArray = chars.toArray(new UUID[chars.size()]);
                final BleSubscriber finalSub = subscriber;
                // Register a connection callback so the subscriber learns of disconnects
                // and, if delayed, is initialized once the device is connected
                final com.garmin.android.deviceinterface.connection.ConnectionCallback connCallback =
                        new com.garmin.android.deviceinterface.connection.ConnectionCallback(){
                            @Override
                            public void onDeviceConnectingFailure(ConnectionFailureEvent connectionFailureEvent) {
                                // The failure and disconnect handlers remove the callback, but
                                // onDeviceConnected does not, so the callback keeps listening for
                                // this address until one of those two events arrives.
                                if (macAddress.equals(connectionFailureEvent.getMacAddress())) {
                                    finalSub.onDeviceDisconnect();
                                    manager.removeCallback(this);
                                }
                            }

                            @Override
                            public void onDeviceConnected(ConnectionEvent connectionEvent) {
                                if (!macAddress.equals(connectionEvent.getProfile().getMacAddress())) {
                                    return;
                                }
                                // Immediate subscribers were already initialized during setup, so
                                // only delayed ones initialize on the connected event.
                                if (finalSub.delayStartUntilAfterHandshake()) {
                                    mLogger.trace("initializing delayed subscriber " + String.valueOf(serviceUuid));
                                    if (!finalSub.initialize(serviceUuid, charArray)) {
                                        mLogger.warn("initialize subscriber ["
                                                + finalSub.getClass().getSimpleName() + "] failed");
                                    }
                                }
                            }

                            @Override
                            public void onDeviceDisconnected(DisconnectionEvent disconnectionEvent) {
                                if (macAddress.equals(disconnectionEvent.getProfile().getMacAddress())) {
                                    finalSub.onDeviceDisconnect();
                                    manager.removeCallback(this);
                                }
                            }
                        };
                // Registered for immediate subscribers too, so every subscriber receives
                // onDeviceDisconnect for its address.
                manager.addCallback(connCallback);
                // Do initialization now or wait for the handshake to complete,
                // depending on subscriber's request.
                final boolean doLater = subscriber.delayStartUntilAfterHandshake();
                if (doLater) {
                    mLogger.trace("delaying start of subscriber for service " + serviceUuid + " until handshake completes");
                } else {
                    allAreDelayed = false;      // at least one is immediate
                    // The connect type determines the GUID mismatch behavior.
                    GfdiDevice.GuidMismatchCheck guidMismatchPolicy;
                    // Example: PAIRING with auto-overwrite configured gives
                    // AUTO_OVERWRITE_MISMATCH, PAIRING without it gives NOTIFY_MISMATCH, PROBE
                    // skips the check, and PERSISTENT or any other type falls through to
                    // NOTIFY_MISMATCH.
                    switch (connection.type) {
                        case PAIRING:
                            if (connection.config.shouldAutoOverwriteCustomerGUIDDuringPairing()) {
                                guidMismatchPolicy = GfdiDevice.GuidMismatchCheck.AUTO_OVERWRITE_MISMATCH;
                            } else {
                                guidMismatchPolicy = GfdiDevice.GuidMismatchCheck.NOTIFY_MISMATCH;
                            }
                            break;
                        case PROBE:
                            guidMismatchPolicy = GfdiDevice.GuidMismatchCheck.SKIP_GUID_CHECK;
                            break;
                        default:
                        case PERSISTENT:
                            guidMismatchPolicy = GfdiDevice.GuidMismatchCheck.NOTIFY_MISMATCH;
                            break;
                    }
                    // apply the policy to the subscriber before initializing it
                    if (finalSub instanceof GfdiServiceSubscriber) {
                        ((GfdiServiceSubscriber)finalSub).setGuidMismatchCheck(guidMismatchPolicy);
                    } else if (finalSub instanceof MultiLinkServiceSubscriber){
                        ((MultiLinkServiceSubscriber)finalSub).guidMismatchCheck = guidMismatchPolicy;
                    }
                    mLogger.debug("initializing subscriber ["
                            + finalSub.getClass().getSimpleName() + "]"
                            + ", conn type ["
                            + connection.type
                            + "], guid check ["
                            + guidMismatchPolicy
                            + "]");
                    if (!finalSub.initialize(serviceUuid, charArray)) {
                        mLogger.warn("initialize subscriber ["
                                + finalSub.getClass().getSimpleName() + "] failed");
                        // A non-persistent link is detached first so the single-shot disconnect is
                        // not reported again through this manager. A persistent link stays attached
                        // so it is set up again when it reconnects. Remaining services are not
                        // processed after this return.
                        if (connection.type != ConnectType.PERSISTENT) {
                            // Here this is the manager, not the anonymous callback, because the
                            // call sits outside the anonymous class.
                            connection.ble.removeCallback(this);
                        }
                        connection.ble.disconnectSingleShot();
                        connection.callback.onDeviceConnectionFailed(bleDevice.getMacAddress(),
                                FailureCode.BLE_SUBSCRIBER_INIT_FAILED, null);
                        return;
                    }
                }
            }
        }
        /* Dump gatt table if requested */
        if ((allAreDelayed || ENABLE_GATT_SERVICE_LOGGING) && connection.type != ConnectType.PROBE) {
            final List<UUID> deviceServices = bleDevice.getServices();
            for (final UUID serviceUuid : deviceServices) {
                mLogger.trace("Device GATT: " + serviceUuid.toString());
            }
            final Set<UUID> appServices = BleSubscriberFactory.getRegisteredServices();
            for (final UUID serviceUuid : appServices) {
                mLogger.trace("App Registered: " + serviceUuid.toString());
            }
            for (final UUID serviceUuid : filteredServiceUuids) {
                mLogger.trace("Filtered: " + serviceUuid.toString());
            }
        }

        // Reached only if no immediate initialize failed, since a failure returns early.
        if (allAreDelayed) {
            mLogger.warn("no subscribers found for any services");
            connection.ble.disconnectSingleShot();
            connection.callback.onDeviceConnectionFailed(bleDevice.getMacAddress(),
                    FailureCode.BLE_NO_SERVICE_SUBSCRIBER, null);
        } else {
            mLogger.info("subscribers found");
            // For a probe this callback is the ProbeHandshakeListener, whose onDeviceConnected
            // starts the handshake timer.
            connection.callback.onDeviceConnected(bleDevice.getMacAddress());
        }
    }

    /**
     * Only turns off the link's own reconnect and leaves the entry and the current session as they
     * are; an unknown address does nothing.
     */
    public void disableAutoReconnect(String macAddress) {
        final Connection connection;
        synchronized (mConnections) {
            connection = mConnections.get(macAddress);
        }
        if (connection != null) {
            connection.ble.setReconnectEnabled(false);
        }
    }

    /**
     * The entry is removed before terminate, so later callbacks for this address find no delegate
     * and are not forwarded. Returns true only if a link that was not yet TERMINATED was
     * terminated. A terminated entry is still removed, but the result is false.
     */
    public boolean disconnect(String macAddress) {
        final Connection connection;
        final boolean found;

        synchronized (mConnections) {
            connection = mConnections.remove(macAddress);
        }

        if (connection == null) {
            found = false;
        } else {
            final State state = connection.ble.getState();
            if (state == State.TERMINATED) {
                // already disconnected
                found = false;
            } else {
                connection.ble.terminate();
                found = true;
            }
        }
        return found;
    }

    /**
     * Terminates and removes every entry while holding the lock, and resets the throttle so the
     * next persistent start is not delayed by past attempts.
     */
    public void disconnectAll() {
        synchronized (mConnections) {
            final Iterator<Connection> connections = mConnections.values().iterator();
            while (connections.hasNext()) {
                final Connection connection = connections.next();
                connection.ble.terminate();
                connections.remove();
            }
            mLastConnectionAttemptMillis = 0;
        }
    }

    /**
     * All timing in this class reads the clock through this method, including Connection start
     * times.
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Counts other live connections that started within 700 ms. If none targets this address while
     * connected or non-persistent, and at least two are recent, the start is spaced at least 350
     * ms after the last scheduled one. Example: two recent starts with the last scheduled at
     * now+100 give max(350, 100+350) = 450 ms, and the last attempt becomes now+450. Any zero
     * result records now as the last attempt.
     */
    public long getDelayForConnection(final String macAddress) {
        final long nowMillis = getCurrentTimeMillis();
        long msDelay = 0;

        synchronized (mConnections) {
            // first find out if we should delay at all
            int numRecentConnections = 0;
            msDelay = DELAY_MILLIS_BETWEEN_CONNECTIONS;
            for (Connection c : mConnections.values()) {
                // Terminated links never count as recent and never cancel the delay.
                if (c.getBle().getState() == State.TERMINATED) {
                    continue;
                }
                final long msElapsed = nowMillis - c.getStartMillis();

                /*
                 * Connection delay prevention: no delay if a connection to the same device is
                 * already connected or is not a persistent connection.
                 */
                if (// Session is actually connected
                        (c.getBle().getState() == State.CONNECTED ||
                                // Or not a persistent connection
                                c.getType() != ConnectType.PERSISTENT) &&
                                // And happens to be targeting the same device
                                macAddress.equals(c.getBle().getMacAddress())) {
                    // No need to delay ourselves
                    msDelay = 0;
                } else if (msElapsed < DELAY_MILLIS_BETWEEN_CONNECTIONS + 350) {
                    ++numRecentConnections;
                }
            }

            // Both conditions are needed. With only one recent start, or with a matching
            // connection to the same address, the result is 0.
            if ((msDelay > 0) && (numRecentConnections >= MAX_IMMEDIATE_CONNECTIONS)) {
                // ensure delay period elapsed since last *scheduled* connection
                msDelay = Math.max(msDelay, mLastConnectionAttemptMillis + DELAY_MILLIS_BETWEEN_CONNECTIONS - nowMillis);
                // remember when the scheduled connection will start
                mLastConnectionAttemptMillis = nowMillis + msDelay;
            } else {
                msDelay = 0;
                mLastConnectionAttemptMillis = nowMillis;
            }
        }

        return msDelay;
    }

    /**
     * Checks only the stored type, so an entry whose link is already TERMINATED still returns true
     * if it is persistent.
     */
    public boolean isAllowedPersistentConnection(String macAddress) {
        final Connection connection;

        synchronized (mConnections) {
            connection = mConnections.get(macAddress);
        }

        return connection != null && connection.type == ConnectType.PERSISTENT;
    }

    /**
     * Links without a map entry are ignored; disconnect removes the entry first. The device's
     * services are filtered against the factory's registered ones. Probe connections go to
     * checkProbedDevice; all others go to full setup.
     */
    @Override
    public void onDeviceAvailable(BleConnection connection, BleDevice bleDevice) {
        final String macAddress = connection.getMacAddress();
        final Connection delegate;
        synchronized (mConnections) {
            delegate = mConnections.get(macAddress);
        }

        if (delegate == null) {
            return;
        }

        final Set<UUID> filteredServiceUuids =
                BleUuidDefinition.filterServices(bleDevice.getServices(),
                        BleSubscriberFactory.getRegisteredServices());
        if (delegate.type == ConnectType.PROBE) {
            checkProbedDevice(delegate, filteredServiceUuids, bleDevice);
        } else {
            setupConnectedDevice(delegate, bleDevice, filteredServiceUuids);
        }
    }

    /**
     * Serves both as the probe connection's DeviceConnectivityCallback and as its handshake
     * listener. It turns connection and handshake events into ProbeDeviceCallback calls and
     * removes its own entry from probeWatchingTasks when the probe ends or fails.
     */
    public class ProbeHandshakeListener implements HandshakeBroadcaster.HandshakeListener, DeviceConnectivityCallback {
        /**
         * Null until handshakeComplete. probe reads it to answer a repeated request for the same
         * address.
         */
        private DeviceProfile deviceProfile = null;
        /**
         * Set only when feature messages are sent, and cancelled on timeout, on completion or on
         * disconnect.
         */
        private TimerTask task = null;

        private final String macAddress;
        private final ProbeDeviceCallback callback;

        public ProbeHandshakeListener(String macAddress,
                                      ProbeDeviceCallback callback) {
            this.macAddress = macAddress;
            this.callback = callback;
        }

        /**
         * Drops the map entry first. The link is disconnected only if it is still a live PROBE, so
         * a probe already upgraded to pairing or persistent is left alone. Disconnecting goes
         * through the connection manager, and a DeviceManager registered for the address is then
         * terminated.
         */
        private void cleanupProbeConnection(Connection connection) {
            probeWatchingTasks.remove(macAddress);
            if (connection != null && connection.type == ConnectType.PROBE && connection.ble.getState() != State.TERMINATED) {
                mLogger.debug("auto disconnect from probe connection to [" + macAddress + "]");
                Gdi.getInstance(mContext).getConnectionManager().disconnectDevice(macAddress);
                DeviceManager deviceManager =
                        DeviceManager.register(mContext, macAddress, 1);
                deviceManager.terminate();
            }
        }

        /**
         * Called from the timer task or from the feature-messaging completion callback, whichever
         * runs. The link is looked up again, because the map entry may have changed since the
         * handshake.
         */
        private void stopProbeTimeout() {
            if (task != null) {
                task.cancel();
            }
            Connection connection;
            synchronized (mConnections) {
                connection = mConnections.get(macAddress);
            }
            cleanupProbeConnection(connection);
        }

        /**
         * Unregisters itself, caches the profile and reports it before any cleanup. If the
         * callback wants feature messages, the timeout is scheduled on the shared timer before
         * sending starts; probe creates that timer before connecting. Otherwise the probe link is
         * cleaned up at once, using the connection looked up here.
         */
        @Override
        public void handshakeComplete(DeviceProfile profile) {
            HandshakeBroadcaster.unregisterListener(macAddress);
            deviceProfile = profile;
            Connection connection;
            synchronized (mConnections) {
                connection = mConnections.get(macAddress);
            }

            callback.onGarminDevice(profile);
            if (callback instanceof ProbeDeviceFeatureCallback &&
                    ((ProbeDeviceFeatureCallback) callback).shouldSendFeatureMessages(profile)) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        mLogger.warn("probe messaging time's up for " + macAddress);
                        stopProbeTimeout();
                    }
                };
                probeWatcher.get().schedule(
                        task, PROBE_MESSAGEING_TIMEOUT_MILLISECONDS);
                ((ProbeDeviceFeatureCallback) callback).sendFeatureMessages(macAddress,
                        () -> {
                            stopProbeTimeout();
                            return null;
                        }
                );
            } else {
                cleanupProbeConnection(connection);
            }
        }

        @Override
        public void handshakeFailed(String macAddress, String reason) {
            HandshakeBroadcaster.unregisterListener(macAddress);
            probeWatchingTasks.remove(macAddress);
            callback.onDeviceConnectionFailed(FailureCode.HANDSHAKE_FAILURE);
        }

        @Override
        public void handshakeTimeout(String macAddress) {
            HandshakeBroadcaster.unregisterListener(macAddress);
            probeWatchingTasks.remove(macAddress);
            callback.onDeviceConnectionFailed(FailureCode.HANDSHAKE_TIMEOUT);
        }

        /***
         * Implements DeviceConnectivityCallback interface
         */

        @Override
        public void onDeviceConnected(String macAddress) {
            HandshakeBroadcaster.startHandshakeTimer(macAddress);
        }

        @Override
        public void onDeviceConnectionFailed(String macAddress, FailureCode failureCode, String reason) {
            HandshakeBroadcaster.unregisterListener(macAddress);
            probeWatchingTasks.remove(macAddress);
            if (failureCode == FailureCode.BLE_NO_SERVICE_SUBSCRIBER) {
                callback.onNonGarminDevice();
            } else {
                callback.onDeviceConnectionFailed(failureCode);
            }
        }

        @Override
        public void onDeviceDisconnected(String macAddress, int state, ConnectType connectType) {
            HandshakeBroadcaster.unregisterListener(macAddress);
            probeWatchingTasks.remove(macAddress);
            if (task != null) {
                task.cancel();
            }
        }
    }

    /**
     * Maps each link failure to a FailureCode, and any unlisted value becomes UNKNOWN_ERROR. A
     * reason is built only for premature disconnects, for example "PERSISTENT connection
     * disconnected unexpectedly". Nothing is reported when the address has no entry.
     */
    @Override
    public void onDeviceConnectionFailed(BleConnection connection, ConnectionFailure errorCode) {
        final FailureCode failureCode;
        switch (errorCode) {
            case BLUETOOTH_UNAVAILABLE:
                failureCode = FailureCode.BLE_NOT_AVAILABLE;
                break;
            case SCAN_FAILED:
                failureCode = FailureCode.BLE_SCAN_FAILURE;
                break;
            case SCAN_TIMEOUT:
                failureCode = FailureCode.BLE_SCAN_TIMEOUT;
                break;
            case NULL_GATT_HANDLE:
                failureCode = FailureCode.BLE_NULL_GATT_HANDLE;
                break;
            case CONNECT_GATT_TIMEOUT:
                failureCode = FailureCode.BLE_CONNECT_GATT_TIMEOUT;
                break;
            case CONNECT_GATT_FAILURE:
                failureCode = FailureCode.BLE_CONNECTION_STATE_FAILURE;
                break;
            case AUTHENTICATION:
                failureCode = FailureCode.AUTHENTICATION_EXCEPTION;
                break;
            case CREATE_BOND_FAILURE:
                failureCode = FailureCode.CREATE_BOND_FAILURE;
                break;
            case DISCOVER_SERVICE_FAILURE:
                failureCode = FailureCode.BLE_DISCOVER_SERVICE_FAILURE;
                break;
            case DISCOVER_SERVICE_TIMEOUT:
                failureCode = FailureCode.BLE_SERVICE_DISCOVERY_TIMEOUT;
                break;
            case PREMATURE_DISCONNECT:
                failureCode = FailureCode.BLE_PREMATURE_DISCONNECT;
                break;
            case SYSTEM_BONDING_LOST:
                failureCode = FailureCode.SYSTEM_BONDING_LOST;
                break;
            default:
                failureCode = FailureCode.UNKNOWN_ERROR;
        }
        String macAddress = connection.getMacAddress();
        final Connection delegate;
        synchronized (mConnections) {
            delegate = mConnections.get(macAddress);
        }

        if (delegate != null) {
            String reason = (failureCode == FailureCode.BLE_PREMATURE_DISCONNECT)
                    ? delegate.type + " connection disconnected unexpectedly" : null;
            if (delegate.type == ConnectType.PAIRING && failureCode == FailureCode.SYSTEM_BONDING_LOST) {
                // a lost system bond is not reported while pairing
                mLogger.warn("ignoring bond lost during pairing: " + delegate.ble.getMacAddress() +
                        " " + Build.MANUFACTURER + " " + Build.MODEL );
            } else {
                delegate.callback.onDeviceConnectionFailed(macAddress, failureCode, reason);
            }
        }
    }

    /**
     * Forwards with the stored connect type. Addresses removed by disconnect are not forwarded.
     */
    @Override
    public void onDeviceDisconnected(BleConnection connection, int state) {
        final String macAddress = connection.getMacAddress();
        final Connection delegate;
        synchronized (mConnections) {
            delegate = mConnections.get(macAddress);
        }

        if (delegate != null) {
            delegate.callback.onDeviceDisconnected(macAddress, state, delegate.type);
        }
    }

    /**
     * Unlike startPersistentConnection, pairing starts immediately without the throttle delay and
     * reports to the manager's callback.
     */
    public void pair(String macAddress, boolean reconnectCableConnection, GdiClientConfiguration clientConfiguration) {
        mLogger.info("pairing connection requested to ["
                + macAddress + "], requiresBond [" + reconnectCableConnection + "]");
        connect(macAddress, reconnectCableConnection, ConnectType.PAIRING, mCallback, clientConfiguration);
    }

    /**
     * Throws IllegalArgumentException for an empty address or a null callback.
     */
    public void probe(String macAddress, ProbeDeviceCallback callback,
                      GdiClientConfiguration clientConfiguration) {
        if (TextUtils.isEmpty(macAddress)) {
            throw new IllegalArgumentException("impossible to probe, empty macAddress");
        }
        if (null == callback) {
            throw new IllegalArgumentException("impossible to probe, null callback");
        }

        // Lazy creation that tolerates a race. If another thread installs a timer between get and
        // compareAndSet, the timer built here is cancelled and the installed one is used.
        final Timer newWatcher = probeWatcher.get() == null ? new Timer("GDI_ProbeWatcher") : null;
        if (newWatcher != null && !probeWatcher.compareAndSet(null, newWatcher)) {
            newWatcher.cancel();
        }
        mLogger.info("probe connection requested to [" + macAddress + "]");
        // A listener still in the map answers immediately: with its cached profile if the
        // handshake completed, otherwise with CONNECTION_ALREADY_IN_PROGRESS. No new connection is
        // made in either case.
        ProbeHandshakeListener handshakeListener = probeWatchingTasks.get(macAddress);
        if (handshakeListener != null) {
            if (handshakeListener.deviceProfile != null) {
                callback.onGarminDevice(handshakeListener.deviceProfile);
            } else {
                callback.onDeviceConnectionFailed(FailureCode.CONNECTION_ALREADY_IN_PROGRESS);
            }
        } else {
            handshakeListener = new ProbeHandshakeListener(macAddress, callback);
            // The listener is stored and registered before connect, so events raised during
            // connect reach it. A rejected connect arrives at its onDeviceConnectionFailed and
            // removes the entry again.
            probeWatchingTasks.put(macAddress, handshakeListener);
            HandshakeBroadcaster.registerListener(macAddress, handshakeListener);
            connect(macAddress, false, ConnectType.PROBE, handshakeListener, clientConfiguration);
        }
    }

    /**
     * Returns whether the link reports a single-shot connection; an unknown address returns false.
     */
    public boolean refreshDeviceServiceCache(final String macAddress) {
        final Connection connection;
        final boolean result;

        synchronized (mConnections) {
            connection = mConnections.get(macAddress);
        }
        if (connection == null) {
            result = false;
            mLogger.warn("cannot refresh device service cache [" + macAddress + "], connection does not exist");
        } else {
            result = connection.ble.isSingleShotConnected();
        }

        return result;
    }

    /**
     * Returns false when the address has no entry, or when setAppMtuRequest returns false; the log
     * treats that as the value already being set.
     */
    public boolean resetConnectionMtu(String macAddress, boolean isMtuNegotiationEnabled) {
        synchronized (mConnections) {
            final Connection connection = mConnections.get(macAddress);
            if (connection != null) {
                if (!connection.ble.setAppMtuRequest(isMtuNegotiationEnabled)) {
                    mLogger.debug("mtuNegotiation already set: " + isMtuNegotiationEnabled);
                    return false;
                }
            } else {
                mLogger.warn("cannot reset MTU [" + macAddress + "], connection does not exist.");
                return false;
            }
            return true;
        }
    }

    /**
     * A non-persistent link is removed and terminated through disconnect, which can run inside
     * this lock because Java monitors are reentrant. A persistent link only drops its current
     * session and keeps its entry.
     */
    public void restartConnection(String macAddress) {
        final Connection connection;
        synchronized (mConnections) {
            connection = mConnections.get(macAddress);
            if (connection != null) {
                if (connection.type != ConnectType.PERSISTENT) {
                    mLogger.warn("attempt to reset non-NORMAL connection, device is being disconnected");
                    disconnect(macAddress);
                } else {
                    connection.ble.disconnectSingleShot();
                }
            } else {
                mLogger.warn("cannot reset [" + macAddress + "], connection does not exist.");
            }
        }
    }

    /**
     * Copies the entries under the lock, then connects outside it, because connect can put into
     * the map while the set is being walked. Only persistent entries are restarted. connect leaves
     * running links alone, starts those not yet started, and replaces terminated ones.
     */
    public void startConnections() {
        final Set<Connection> connectionSet;
        synchronized (mConnections) {
            connectionSet = new HashSet<>(mConnections.values());
        }

        for (final Connection connection : connectionSet) {
            if (connection.type == ConnectType.PERSISTENT) {
                connect(connection.ble.getMacAddress(), false, connection.type, connection.callback, connection.config);
            }
        }
    }

    /**
     * Throws IllegalArgumentException for an empty address. The delay is computed at request time,
     * and a delayed connect runs later on the main thread.
     */
    public void startPersistentConnection(String macAddress, GdiClientConfiguration clientConfiguration) {
        if (TextUtils.isEmpty(macAddress)) {
            throw new IllegalArgumentException("macAddress is invalid");
        }

        final long msDelay = getDelayForConnection(macAddress);
        mLogger.info("persistent connection requested to ["
                + macAddress + "], delay:"
                + msDelay);
        if (msDelay > 0) {
            mHandler.postDelayed(() -> {
                connect(macAddress, false, ConnectType.PERSISTENT, mCallback, clientConfiguration);
            }, msDelay);
        } else {
            connect(macAddress, false, ConnectType.PERSISTENT, mCallback, clientConfiguration);
        }
    }

    /**
     * Removes only non-persistent entries but terminates every link in the copy, persistent ones
     * included. Persistent entries stay in the map as TERMINATED, so a later connect or
     * startConnections replaces them with fresh links.
     */
    public void stopAllConnections() {
        Map<String, Connection> m;
        synchronized (mConnections) {
            m = new HashMap<>(mConnections);
            for (Map.Entry<String, Connection> connection : m.entrySet()) {
                if (connection.getValue().type != ConnectType.PERSISTENT) {
                    mConnections.remove(connection.getKey());
                }
            }
        }
        for (Map.Entry<String, Connection> connection : m.entrySet()) {
            connection.getValue().ble.terminate();
        }
    }
}
