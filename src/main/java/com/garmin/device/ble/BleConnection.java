package com.garmin.device.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.ble.BleDevice;
import app.ble.BleUtils;
import app.ble.MtuRequester;

import com.garmin.device.ble.scan.ScannerCompat;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the Bluetooth connection to a single device.
 * <p>
 * This class handles starting/restarting the scanner and the connection attempts for the device.
 * Callbacks will be notified for a variety of connection events and/or failures.
 */
public final class BleConnection implements SingleShotListener, MtuRequester {

    /**
     * Receives connection event notifications.
     */
    public interface Callback {

        /**
         * Notify a callback when the device is ready for low level gatt comms.
         *
         * @param connection the connection handle.
         * @param device the device handle.
         */
        void onDeviceAvailable(BleConnection connection, BleDevice device);

        /**
         * Notify a callback when the connection fails.
         *
         * @param connection the connection handle.
         * @param failure the cause of the failure.
         */
        void onDeviceConnectionFailed(BleConnection connection, ConnectionFailure failure);

        /**
         * Notify a callback when the device disconnects
         *
         * @param connection the connection handle.
         * @param status GATT status code.
         */
        void onDeviceDisconnected(BleConnection connection, int status);
    }

    /** Values for connect state. */
    public enum State {
        /** Initial state. */
        NOT_STARTED,
        /** Attempting to connect. */
        CONNECTING,
        /** Device is connected and ready for comms. */
        CONNECTED,
        /** Terminal state. */
        TERMINATED;

        /** Supply all possible values of this enum. */
        public static State[] allStates() {
            // This list is kept by hand in declaration order, so a new constant must be added here
            // as well.
            return new State[] { NOT_STARTED, CONNECTING, CONNECTED, TERMINATED };
        }
    }

    /**
     * The reconnect delay is this value plus 0..249 ms of random jitter, giving 450..699 ms.
     */
    private static final long MIN_RECONNECT_DELAY = 450;

    private static final long RANDOM_RECONNECT_DELAY = 250;

    private static final int MAX_DIRECT_CONNECT_TIMEOUTS = 3;

    /**
     * Shared by all instances and keyed by the address string exactly as passed, so a later
     * connection to the same device inherits an earlier AppMTU request.
     */
    public static final ConcurrentHashMap<String, Boolean> appMtuRequests = new ConcurrentHashMap<>();

    public final Logger logger;
    /**
     * Guards state and singleShotConnection. Readers copy the reference under the lock and call
     * into it outside the lock.
     */
    public final Object stateLock = new byte[0];
    public final Context context;
    public final boolean autoConnect;
    public final String macAddress;
    public final HandlerThread handlerThread;
    public final Handler handler;
    public final CopyOnWriteArraySet<Callback> callbacks;
    public final AtomicBoolean reconnectEnabled = new AtomicBoolean();
    public final AtomicBoolean appMtuRequested = new AtomicBoolean(false);
    public final SecureRandom random = new SecureRandom();

    // initial state.
    public State state = State.NOT_STARTED;
    /**
     * Cleared after the first successful connection. After that, direct connects are only
     * requested when the phone already holds a GATT connection.
     */
    public boolean initialDirectConnect = true;
    /**
     * Counts consecutive direct-connect timeouts. It is reset by any exit that was not a direct
     * timeout.
     */
    public int directConnectTimeouts;
    /**
     * Non-zero only while the single automatic retry after a status 133 disconnect is pending.
     */
    public int reconnectAttempts;
    public SingleShotConnection singleShotConnection;
    public boolean receiverRegistered;

    public final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The receiver sees broadcasts for every device, so anything without a matching
            // address is ignored.
            final BluetoothDevice bluetoothDevice = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (bluetoothDevice == null) {
                return;
            }
            if (!macAddress.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                return;
            }
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                handleAclConnected();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                handleBondStateChanged(intent);
            }
        }

        public void handleAclConnected() {
            final SingleShotConnection localConnection;
            synchronized (stateLock) {
                localConnection = singleShotConnection;
            }
            if (localConnection != null) {
                // stop scanning as the device is already connected
                localConnection.terminateScan();
            }
        }

        public void handleBondStateChanged(final Intent intent) {
            final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,
                    -1);
            final int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                    -1);
            logger.trace("bond state changed: {} -> {}", bondStateName(prevState),
                    bondStateName(state));
            // Only a bonded-to-none transition counts as bond removal. A failed pairing (bonding
            // to none) is ignored.
            if (prevState == BluetoothDevice.BOND_BONDED && state == BluetoothDevice.BOND_NONE) {
                // terminate connection, the bond was removed.
                setReconnectEnabled(false);
                final SingleShotConnection localConnection;
                synchronized (stateLock) {
                    localConnection = singleShotConnection;
                }
                if (localConnection != null) {
                    localConnection.terminate();
                    notifyConnectionFailed(ConnectionFailure.SYSTEM_BONDING_LOST);
                }
            }
        }

        public String bondStateName(final int state) {
            final String stateName;
            switch (state) {
                case BluetoothDevice.BOND_NONE:
                    stateName = "BOND_NONE";
                    break;
                case BluetoothDevice.BOND_BONDING:
                    stateName = "BOND_BONDING";
                    break;
                case BluetoothDevice.BOND_BONDED:
                    stateName = "BOND_BONDED";
                    break;
                default:
                    stateName = "unknown bond state: " + state;
                    break;
            }
            return stateName;
        }
    };

    /**
     * Constructor.
     *
     * @param context to perform system operations.
     * @param macAddress address of the device, formatted like 01:23:45:67:89:ab (case insensitive).
     * @param autoConnect autoConnect flag handed to each {@link SingleShotConnection}.
     */
    public BleConnection(final Context context, final String macAddress, final boolean autoConnect) {

        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        // Null or empty addresses are rejected before the format check.
        if (TextUtils.isEmpty(macAddress)
                || !BluetoothAdapter.checkBluetoothAddress(macAddress.toUpperCase(Locale.US))) {
            throw new IllegalArgumentException("macAddress is invalid");
        }

        logger = LoggerFactory.getLogger(BleUtils.formatLogTag(
                BleConnection.class.getSimpleName(), this, macAddress));
        // The application context is kept so the receiver registration does not depend on a
        // shorter-lived component.
        this.context = context.getApplicationContext();
        this.macAddress = macAddress;

        // Carry over an AppMTU request already made for this device by another instance.
        final Boolean requested = appMtuRequests.get(macAddress);
        // Only a stored true is carried over. A stored false or a missing entry leaves the flag
        // false.
        if (requested != null && requested) {
            appMtuRequested.set(requested);
        }

        this.autoConnect = autoConnect;
        this.callbacks = new CopyOnWriteArraySet<>();

        // Each instance owns a thread for delayed reconnects. terminate() quits it, and the thread
        // is not restarted.
        handlerThread = new HandlerThread("BleConnection_HandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Add a callback that will receive event notifications
     *
     * @param callback {@link Callback} event receiving callback.
     */
    public void addCallback(final Callback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    /**
     * Get the current connection state.
     *
     * @return a {@link State} value
     */
    public State getState() {
        final State localState;
        synchronized (stateLock) {
            localState = state;
        }
        return localState;
    }

    /** Get the Bluetooth MAC address of the remote device. */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Whether the current {@link SingleShotConnection} exists and is GATT-connected. This exists for
     * those clients that may be called before the {@link Callback} is notified.
     */
    public boolean isSingleShotConnected() {
        final SingleShotConnection localConnection;
        synchronized (stateLock) {
            localConnection = singleShotConnection;
        }
        return localConnection != null && localConnection.isGattConnected();
    }

    /**
     * Disconnect the {@link SingleShotConnection}, if any.
     */
    public void disconnectSingleShot() {
        final SingleShotConnection localConnection;
        synchronized (stateLock) {
            localConnection = singleShotConnection;
        }
        if (localConnection != null) {
            localConnection.terminate();
        }
    }

    /**
     * Register the interest of an Application to request an increase in the MTU of the BLE
     * connection.
     *
     * @param enabled Boolean value indicating whether MTU negotiation is to be enabled or disabled.
     * @return true if the stored value changed
     */
    public boolean setAppMtuRequest(final boolean enabled) {
        logger.info("setAppMtuRequest: " + enabled);
        // Save this value so that we have it when a connection is made to the device
        appMtuRequests.put(macAddress, enabled);
        // True only on an actual change: enabling twice returns true, then false.
        return appMtuRequested.compareAndSet(!enabled, enabled);
    }

    @Override
    public void requestAppMtu() {
        setAppMtuRequest(true);
    }

    /**
     * Whether the phone should immediately try to reconnect if the connection unexpectedly
     * disconnects. This does not automatically alter the connection, but future failures will not
     * automatically trigger the connection process.
     */
    public void setReconnectEnabled(final boolean reconnectEnabled) {
        this.reconnectEnabled.set(reconnectEnabled);
    }

    /**
     * Completely stop the connection and cleanup resources.
     * <p>
     * No further callbacks or communication should be expected. The handler thread will be shut
     * down and will not be available to resume communication.
     */
    public void terminate() {

        final SingleShotConnection localConnection;
        final boolean wasRegistered;
        synchronized (stateLock) {
            // Repeated calls do nothing after the first.
            if (state == State.TERMINATED) {
                return;
            }

            state = State.TERMINATED;
            //
            // Clear these fields under the state lock so we're sure all
            // of the above checks are correct.
            //
            localConnection = singleShotConnection;
            singleShotConnection = null;
            wasRegistered = receiverRegistered;
            receiverRegistered = false;
        }

        // Only connect() registers the receiver. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (wasRegistered) {
            context.unregisterReceiver(bondStateReceiver);
        }

        if (localConnection != null) {
            localConnection.terminate();
        }

        // Reconnects still pending on this handler never run after the looper quits.
        handlerThread.quit();
    }

    /**
     * Begin attempting to maintain a Bluetooth connection to the device. {@link
     * Callback#onDeviceAvailable} will be invoked when the device is ready to transfer
     * data. This may only be called once; another call throws an {@link IllegalStateException}.
     *
     * @see #terminate()
     */
    public void connect() {
        synchronized (stateLock) {
            // only allow calls to connect when first starting up.
            if (state != State.NOT_STARTED) {
                throw new IllegalStateException("connect can only be called once");
            }
            state = State.CONNECTING;
        }

        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The receiver is registered before the first attempt so that ACL and bond events during
        // it are seen.
        synchronized (stateLock) {
            if (state == State.TERMINATED) {
                return;
            }
            context.registerReceiver(bondStateReceiver, filter);
            receiverRegistered = true;
        }
        // First attempt: direct connect allowed, no delay, scanner allowed.
        startConnection(true /*connectToDirect*/, 0 /*reconnectDelay*/, true /*useScanner*/);
    }

    /** Start the next connection attempt after a random delay. */
    public void reconnectFromCallback(final boolean connectToDirect, final boolean useScanner) {
        scheduleReconnect(connectToDirect, useScanner, "terminate");
    }

    public void retryAfter133Disconnect() {
        // Status 133 retry: neither direct connect nor scanner.
        scheduleReconnect(false, false, "133");
    }

    public void scheduleReconnect(final boolean connectToDirect, final boolean useScanner,
            final String source) {
        // Runs from the handler thread, so any failure is logged instead of escaping that thread.
        try {
            final long reconnectDelay = nextReconnectDelay();
            startConnection(connectToDirect, reconnectDelay, useScanner);
        } catch (Throwable t) {
            logger.warn("failed automatic reconnect after " + source, t);
        }
    }

    public void startConnection(boolean connectToDirect, final long reconnectDelay, final boolean useScanner) {
        try {
            final BluetoothManager bluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            boolean phoneConnected = false;
            BluetoothLeScanner scanner = null;
            final BluetoothAdapter bluetoothAdapter;
            final BluetoothDevice device;
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    device = bluetoothAdapter.getRemoteDevice(macAddress.toUpperCase(Locale.US));
                    int deviceConnectionStatus = bluetoothManager
                            .getConnectionState(device, BluetoothProfile.GATT);
                    // Connecting, connected and disconnecting all count as phone-connected, which
                    // skips scanning.
                    if (deviceConnectionStatus != BluetoothProfile.STATE_DISCONNECTED) {
                        logger.trace("device already connected to phone, skip scanning");
                        phoneConnected = true;
                    } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        logger.trace("device already bonded but not connected. skip direct connection");
                        connectToDirect = false;
                    }
                } else {
                    device = null;
                }
            } else {
                bluetoothAdapter = null;
                device = null;
            }
            // The scanner is used only if allowed, the phone is not connected, the adapter is on
            // and ScannerCompat agrees. Otherwise a null scanner is passed.
            if (useScanner && !phoneConnected && bluetoothAdapter != null && bluetoothAdapter.isEnabled()
                    && new ScannerCompat(context, device, logger, true /* autoConnect */).shouldScan()) {
                scanner = bluetoothAdapter.getBluetoothLeScanner();
            }

            final SingleShotConnection newSingleShotConnection = new SingleShotConnection(context, macAddress.toUpperCase(Locale.US), scanner,
                    autoConnect, this, appMtuRequested.get());
            // Published under the lock so that terminate() and the receiver see the newest
            // attempt.
            synchronized (stateLock) {
                if (state == State.TERMINATED) {
                    return;
                }
                singleShotConnection = newSingleShotConnection;
            }
            // requestCancel marks this attempt as direct. onSingleShotExited reads
            // isCancelRequested to count direct-connect timeouts.
            if (connectToDirect && (initialDirectConnect || phoneConnected)) {
                newSingleShotConnection.requestCancel();
            }

            newSingleShotConnection.requestConnection(reconnectDelay);
        } catch (SecurityException se) {
            logger.warn("Terminate connection. Unable to access Bluetooth: " + se.getMessage());
            terminate();
        }
    }

    public long nextReconnectDelay() {
        // nextInt(250) yields 0..249, so the result is 450..699 ms.
        return MIN_RECONNECT_DELAY + random.nextInt((int) RANDOM_RECONNECT_DELAY);
    }

    @Override
    public void onSingleShotConnected(final BleDevice bleDevice) {
        // Cleared even if the connection was already terminated, and outside the lock.
        initialDirectConnect = false;
        synchronized (stateLock) {
            if (state == State.TERMINATED) {
                return;
            }
            // CONNECTED is only reachable from a state other than TERMINATED.
            state = State.CONNECTED;
        }
        notifyDeviceAvailable(bleDevice);
    }

    public static boolean isAndroid14OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    @Override
    public void onSingleShotExited(SingleShotConnection.ExitCondition exitCondition, int error) {
        final SingleShotConnection localConnection;
        final boolean wasTerminated;
        synchronized (stateLock) {
            localConnection = singleShotConnection;
            if (state == State.TERMINATED) {
                wasTerminated = true;
            } else {
                // Any exit while not terminated moves the state back to CONNECTING.
                state = State.CONNECTING;
                wasTerminated = false;
            }
        }

        if (!wasTerminated && exitCondition == SingleShotConnection.ExitCondition.PREMATURE_DISCONNECT) {
            // If we disconnected with a 133 error code, automatically retry once.
            // On failure the second time, allow the standard reconnection logic to handle it.
            if (error == 133 && reconnectAttempts == 0) {
                logger.trace("automatic reconnect after 133 disconnect status");
                ++reconnectAttempts;
                handler.postDelayed(this::retryAfter133Disconnect, nextReconnectDelay());
                return;
            }
        }
        // Any other exit resets the retry count, so a later 133 disconnect gets its own automatic
        // retry.
        reconnectAttempts = 0;

        // Disconnects are reported even during termination, because this runs before the callbacks
        // are cleared.
        if (exitCondition == SingleShotConnection.ExitCondition.DISCONNECTED) {
            notifyDeviceDisconnected(error);
        }

        if (wasTerminated) {
            // After termination no further callbacks are delivered.
            callbacks.clear();
            // quit handling if the entire connection has been terminated.
            // this ensures we don't re-trigger the reconnection logic by
            // connection(s) that are closed as part of the termination process.
            return;
        }

        // Manual terminations and plain disconnects map to null and are not reported as failures.
        final ConnectionFailure failure = toConnectionFailure(exitCondition);
        if (failure != null) {
            notifyConnectionFailed(failure);
        }

        if (!reconnectEnabled.get()) {
            logger.info("automatic reconnection disabled, aborting reconnect");
            terminate();
            return;
        }

        boolean useDirect = true;
        boolean useScanner = true;

        // A GATT timeout counts as direct only when the attempt was flagged with requestCancel.
        final boolean wasDirect = (exitCondition == SingleShotConnection.ExitCondition.CONNECT_GATT_TIMEOUT
                && localConnection.isCancelRequested());
        if (wasDirect) {
            directConnectTimeouts++;
            // After the third direct timeout in a row, the next attempt is non-direct. That
            // attempt's exit then resets the count to 0.
            if (directConnectTimeouts >= MAX_DIRECT_CONNECT_TIMEOUTS) {
                logger.info("too many direct connect timeouts, forcing auto connection");
                useDirect = false;
            }
        } else {
            directConnectTimeouts = 0;
        }
        if (exitCondition == SingleShotConnection.ExitCondition.SCAN_FAILED) {
            // After a scan failure, the next attempt runs without the scanner.
            useScanner = false;
        }
        final boolean finalUseDirect = useDirect;
        final boolean finalUseScanner = useScanner;
        handler.postDelayed(() -> reconnectFromCallback(finalUseDirect, finalUseScanner),
                nextReconnectDelay());
    }

    /** Remove a callback, preventing it from receiving future notifications. */
    public void removeCallback(final Callback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    public ConnectionFailure toConnectionFailure(SingleShotConnection.ExitCondition exitCondition) {
        final ConnectionFailure failure;
        switch (exitCondition) {
            case BLUETOOTH_UNAVAILABLE:
                failure = ConnectionFailure.BLUETOOTH_UNAVAILABLE;
                break;
            case CREATE_BOND_FAILURE:
                failure = ConnectionFailure.CREATE_BOND_FAILURE;
                break;
            case CREATE_BOND_NOT_FINISHED:
            case CREATE_BOND_TIMEOUT:
                failure = ConnectionFailure.AUTHENTICATION;
                break;
            case BAD_CONNECT_STATUS:
                failure = ConnectionFailure.CONNECT_GATT_FAILURE;
                break;
            case CONNECT_GATT_NPE:
            case NULL_GATT_HANDLE:
                failure = ConnectionFailure.NULL_GATT_HANDLE;
                break;
            case CONNECT_GATT_TIMEOUT:
                failure = ConnectionFailure.CONNECT_GATT_TIMEOUT;
                break;
            case BAD_DISCOVER_SERVICES_STATUS:
            case DISCOVER_SERVICES_FAILURE:
            case NO_SERVICES:
                failure = ConnectionFailure.DISCOVER_SERVICE_FAILURE;
                break;
            case DISCOVER_SERVICES_TIMEOUT:
                failure = ConnectionFailure.DISCOVER_SERVICE_TIMEOUT;
                break;
            case REQUEST_MTU_FAILURE:
                failure = ConnectionFailure.REQUEST_MTU_FAILURE;
                break;
            case SCAN_FAILED:
                failure = ConnectionFailure.SCAN_FAILED;
                break;
            case SCAN_TIMEOUT:
                failure = ConnectionFailure.SCAN_TIMEOUT;
                break;
            case PREMATURE_DISCONNECT:
                failure = ConnectionFailure.PREMATURE_DISCONNECT;
                break;
            case MANUAL_SCAN_TERMINATION:
            case MANUAL_TERMINATION:
            case DISCONNECTED:
                failure = null;
                break;
            default:
                // Every new ExitCondition must be mapped here, otherwise this throws during exit
                // handling.
                throw new IllegalStateException("unhandled exitCondition type: " + exitCondition);
        }
        return failure;
    }

    public void notifyDeviceAvailable(final BleDevice device) {
        // Iterating the copy-on-write set tolerates concurrent add or remove. A throwing callback
        // is logged and does not stop the others.
        for (final Callback callback : callbacks) {
            try {
                callback.onDeviceAvailable(this, device);
            } catch (Exception e) {
                logger.warn("notifying callback of 'notifyDeviceAvailable'", e);
            }
        }
    }

    public void notifyConnectionFailed(final ConnectionFailure failure) {
        // failure must not be null, because name() is called on it.
        logger.error("Device connection failed: {}", failure.name());
        for (final Callback callback : callbacks) {
            try {
                callback.onDeviceConnectionFailed(this, failure);
            } catch (Exception e) {
                logger.warn("notifying callback of 'notifyDeviceConnectFailed'", e);
            }
        }
    }

    public void notifyDeviceDisconnected(int status) {
        for (final Callback callback : callbacks) {
            try {
                callback.onDeviceDisconnected(this, status);
            } catch (Exception e) {
                logger.warn("notifying callback of 'notifyDeviceDisconnected'", e);
            }
        }
    }
}
