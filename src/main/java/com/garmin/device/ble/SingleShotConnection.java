/*
 * Drives one BLE GATT connection attempt to one device address through a state machine that runs
 * on a main-looper Handler, and reports the result to a SingleShotListener. requestConnection
 * posts the first State message: SCANNING when a scanner was given, otherwise CONNECTING_GATT. A
 * State message's what is the enum ordinal, and applyTransition checks canFollow under stateLock
 * before it runs that state's action. Each action posts the next message itself, or leaves it to
 * GATT callbacks, broadcast receivers or delayed timeout messages, which handleMessage first maps
 * onto a State message or drops. DISCONNECTING stores a pending FINISHED message and disconnects;
 * FINISHED then releases the scan, receivers, GATT and timers and calls onSingleShotExited.
 */
package com.garmin.device.ble;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import app.ble.BleCommunication;
import app.ble.BleUtils;
import app.ble.HciErrors;
import app.ble.MtuRequester;

import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Used to perform a single GATT connection to a target BLE device and notify via
 * {@link SingleShotListener} when the connection operation completes.</p>
 *
 * <p>The connection operation will progress through a series of internal states until either
 * the connection attempt fails or the connection succeeds and the services from the target device
 * have been discovered. This class is single-use only.</p>
 *
 * <p>{@link SingleShotListener#onSingleShotConnected(BleCommunication)} will be invoked when the
 * operation completes successfully and GATT communications can be performed with the target
 * device. {@link SingleShotListener#onSingleShotExited(ExitCondition, int)} will be
 * invoked if the connection fails.</p>
 */
public final class SingleShotConnection implements Handler.Callback {

    /**
     * Service whose characteristic list onServicesReady checks for SERVICE_CHANGED_UUID.
     */
    public static final UUID GATT_SERVICE_UUID = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");

    /**
     * When this characteristic is present, onServicesReady subscribes to it before the device is
     * reported available.
     */
    public static final UUID SERVICE_CHANGED_UUID = UUID.fromString("00002a05-0000-1000-8000-00805f9b34fb");

    /**
     * Scan timeout used by startScan2, except within two minutes of boot, when 90 seconds is used
     * instead.
     */
    public static final long DEFAULT_SCAN_DURATION = TimeUnit.MINUTES.toMillis(5);

    /**
     * Action of the broadcast that the scan PendingIntent delivers; ScanResultReceiver is
     * registered for this action only.
     */
    private static final String ACTION_SCAN_RESULT = "com.garmin.device.ble.SingleShotConnection.SCAN_RESULT";

    /**
     * Extra placed on the scan PendingIntent's intent, carrying the target address.
     */
    private static final String EXTRA_MAC_ADDRESS = "com.garmin.device.ble.SingleShotConnection.MAC_ADDRESS";

    /**
     * Control codes start at 1000, above every State ordinal (0 to 7), so handleMessage can tell
     * them apart from State messages whose what is an ordinal.
     */
    private static final int MSG_GATT_DISCONNECTED = 1000;

    private static final int MSG_TERMINATE = 1001;

    private static final int MSG_SCAN_DEVICE_TIMEOUT = 1003;

    private static final int MSG_CONNECT_GATT_TIMEOUT = 1004;

    private static final int MSG_SERVICE_DISCOVERY_TIMEOUT = 1005;

    private static final int MSG_BOND_TIMEOUT = 1006;

    /**
     * Carries a State ordinal in arg1 and an ExitCondition in obj, and is read by
     * finishIfStateMatches.
     */
    private static final int MSG_TRANSITION = 1002;

    public final String macAddress;

    public final Context context;

    public final BluetoothLeScanner scanner;

    public final boolean autoConnect;

    public final BondStateReceiver bondStateReceiver;

    public ScanResultReceiver scanResultReceiver;

    public final BleCommunication bleGatt;

    public final SingleShotListener connectionListener;

    public final Logger logger;

    public final Handler handler;

    /**
     * Runs the second, 120-second connect timeout that connectGatt2 schedules alongside the
     * handler's delayed message; finishConnection cancels it.
     */
    public final Timer timeoutTimer = new Timer();

    /**
     * Holds the TimerTask scheduled last, so a connection state change or a timeout can cancel it.
     */
    public final AtomicReference timeoutTask = new AtomicReference(null);

    /**
     * FINISHED message stored by scheduleFinish; once the GATT disconnects, resolveFinishMessage
     * returns it, so the exit condition chosen when disconnecting began wins over the generic one.
     */
    public final AtomicReference<Message> pendingMessage = new AtomicReference<>();

    /**
     * Guards state; getState reads it and applyTransition writes it.
     */
    public final Object stateLock = new byte[0];

    /**
     * Written only in applyTransition, after canFollow accepts the move.
     */
    public State state = State.NOT_STARTED;

    /**
     * Set while a scan runs, and nulled by stopScan; ScanResultReceiver ignores broadcasts while
     * it is null.
     */
    public ScanCallback scanCallback;

    public PendingIntent scanPendingIntent;

    /**
     * Read once, in requestConnection, where it becomes the fastDiscovery flag of the
     * CONNECTING_GATT message.
     */
    public boolean cancelRequested;

    /**
     * Each constant lists the states it may follow, and applyTransition drops any move whose
     * current state is not listed. For example, AVAILABLE follows only DISCOVERING_SERVICES, so an
     * AVAILABLE message that arrives while SCANNING is logged and ignored.
     */
    public enum State {
        /**
         * The only allowed previous value here is null, and state starts as NOT_STARTED and is
         * never set to null, so NOT_STARTED can never be entered again.
         */
        NOT_STARTED(new State[]{null}),
        SCANNING(NOT_STARTED),
        CONNECTING_GATT(NOT_STARTED, SCANNING),
        WAITING_FOR_BOND(CONNECTING_GATT),
        DISCOVERING_SERVICES(CONNECTING_GATT, WAITING_FOR_BOND),
        AVAILABLE(DISCOVERING_SERVICES),
        DISCONNECTING(WAITING_FOR_BOND, DISCOVERING_SERVICES, AVAILABLE),
        /**
         * FINISHED may follow any state except itself, so a second FINISHED message is ignored
         * rather than run twice.
         */
        FINISHED(new State[]{null}) {
            @Override
            public boolean canFollow(State previous) {
                return previous != FINISHED;
            }
        };

        private final Set<State> mPrevious;

        /**
         * A plain null varargs array gives an empty set; the one-element {null} array gives a set
         * holding null.
         */
        private State(State... previous) {
            mPrevious = Collections.unmodifiableSet((previous == null)
                    ? Collections.<State>emptySet() : new HashSet<>(Arrays.asList(previous)));
        }

        /**
         * Same order as the declarations, as a new array on every call.
         */
        public static State[] getAll() {
            return new State[] {
                    NOT_STARTED,
                    SCANNING,
                    CONNECTING_GATT,
                    WAITING_FOR_BOND,
                    DISCOVERING_SERVICES,
                    AVAILABLE,
                    DISCONNECTING,
                    FINISHED
            };
        }

        /**
         * Turns Message.what back into a State, and returns null for values outside the ordinals,
         * such as the 1000-range control codes.
         */
        public static State fromOrdinal(int ordinal) {
            final State[] states = values();
            return (ordinal >= 0 && ordinal < states.length) ? states[ordinal] : null;
        }

        /**
         * @param previous Previous state.
         *
         * @return True if this state can follow the specified previous state.
         */
        public boolean canFollow(State previous) {
            return mPrevious.contains(previous);
        }

        /**
         * The arg1 slot carries the GATT or HCI status for FINISHED and DISCONNECTING, and the
         * fastDiscovery flag for CONNECTING_GATT.
         */
        public Message toMessage() {
            return toMessageWithArg(null, 0);
        }

        public Message toMessageWithObject(Object obj) {
            return toMessageWithArg(obj, 0);
        }

        /**
         * The flag is stored as 1 or 0; toMessageWithFlag(device, true) gives arg1 = 1, which
         * applyTransition reads back as arg1 != 0.
         */
        public Message toMessageWithFlag(Object obj, boolean flag) {
            return toMessageWithArg(obj, (flag) ? 1 : 0);
        }

        /**
         * Uses a pooled Message with no target, so it is always sent through handler.sendMessage
         * and its variants.
         */
        public Message toMessageWithArg(Object obj, int arg) {
            Message message = Message.obtain();
            message.what = ordinal();
            message.obj = obj;
            message.arg1 = arg;
            return message;
        }
    }

    /**
     * Reason passed to onSingleShotExited, alongside a status code that is 0 when none was
     * supplied.
     */
    public enum ExitCondition {
        BLUETOOTH_UNAVAILABLE,
        SCAN_FAILED,
        SCAN_TIMEOUT,
        NULL_GATT_HANDLE,
        CONNECT_GATT_TIMEOUT,
        CONNECT_GATT_NPE,
        BAD_CONNECT_STATUS,
        CREATE_BOND_FAILURE,
        CREATE_BOND_TIMEOUT,
        CREATE_BOND_NOT_FINISHED,
        DISCOVER_SERVICES_FAILURE,
        DISCOVER_SERVICES_TIMEOUT,
        BAD_DISCOVER_SERVICES_STATUS,
        NO_SERVICES,
        REQUEST_MTU_FAILURE,
        PREMATURE_DISCONNECT,
        DISCONNECTED,
        MANUAL_SCAN_TERMINATION,
        MANUAL_TERMINATION;

        public static ExitCondition[] getAll() {
            return new ExitCondition[] {
                    BLUETOOTH_UNAVAILABLE,
                    SCAN_FAILED,
                    SCAN_TIMEOUT,
                    NULL_GATT_HANDLE,
                    CONNECT_GATT_TIMEOUT,
                    CONNECT_GATT_NPE,
                    BAD_CONNECT_STATUS,
                    CREATE_BOND_FAILURE,
                    CREATE_BOND_TIMEOUT,
                    CREATE_BOND_NOT_FINISHED,
                    DISCOVER_SERVICES_FAILURE,
                    DISCOVER_SERVICES_TIMEOUT,
                    BAD_DISCOVER_SERVICES_STATUS,
                    NO_SERVICES,
                    REQUEST_MTU_FAILURE,
                    PREMATURE_DISCONNECT,
                    DISCONNECTED,
                    MANUAL_SCAN_TERMINATION,
                    MANUAL_TERMINATION
            };
        }
    }

    /**
     * Turns scan broadcasts from the PendingIntent into calls on the current scanCallback, so the
     * scan runs through one callback whichever way results arrive.
     */
    public class ScanResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ScanCallback scanCallback = SingleShotConnection.this.scanCallback;
            if (scanCallback == null) {
                return;
            }

            // A default of -1 means the broadcast carries no error; any other value is reported as
            // a scan failure and no result is read.
            int errorCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1);
            if (errorCode != -1) {
                scanCallback.onScanFailed(errorCode);
                return;
            }

            // When the callback type extra is missing, FIRST_MATCH is assumed.
            int callbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, ScanSettings.CALLBACK_TYPE_FIRST_MATCH);
            List<ScanResult> scanResults = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
            if (scanResults != null && !scanResults.isEmpty()) {
                for (ScanResult scanResult : scanResults) {
                    // Only the first scan result for the device that this connection
                    // object is interested in is handled.
                    if (scanResult.getDevice().getAddress().equals(SingleShotConnection.this.macAddress)) {
                        scanCallback.onScanResult(callbackType, scanResult);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Registered in requestConnection only when bonding was requested in the constructor, and
     * unregistered in finishConnection.
     */
    public class BondStateReceiver extends BroadcastReceiver {

        public BondStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && SingleShotConnection.this.macAddress.equals(device.getAddress())) {
                // A bond state change other than BOND_BONDING cancels the bond timeout. Only
                // BOND_BONDED moves on to discovery, and applyTransition drops that move unless the
                // state is CONNECTING_GATT or WAITING_FOR_BOND. BOND_NONE while waiting for the
                // bond disconnects with CREATE_BOND_FAILURE.
                int bondState = device.getBondState();
                if (bondState != BluetoothDevice.BOND_BONDING) {
                    SingleShotConnection.this.handler.removeMessages(MSG_BOND_TIMEOUT);
                }
                if (bondState == BluetoothDevice.BOND_BONDED) {
                    SingleShotConnection.this.handler.sendMessage(State.DISCOVERING_SERVICES.toMessage());
                } else if (bondState == BluetoothDevice.BOND_NONE && getState() == State.WAITING_FOR_BOND) {
                    SingleShotConnection.this.handler.sendMessage(State.DISCONNECTING.toMessageWithObject(ExitCondition.CREATE_BOND_FAILURE));
                }
            }
        }
    }

    public class GattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The disconnect message goes to the front of the queue so it is handled before
            // transitions already queued; handleMessage turns it into FINISHED through
            // resolveFinishMessage.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                logger.info("device disconnected with status [{}]", describeStatusCode(status));
                Message message = handler.obtainMessage(MSG_GATT_DISCONNECTED, status, 0);
                handler.sendMessageAtFrontOfQueue(message);
                return;
            }

            // Any state other than disconnected cancels both connect timeouts: the handler message
            // and the Timer task.
            handler.removeMessages(MSG_CONNECT_GATT_TIMEOUT);
            TimerTask connectTimeout = (TimerTask) timeoutTask.get();
            if (connectTimeout != null) {
                connectTimeout.cancel();
            }
            Message message;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // If the device had issues connecting, fail.
                message = State.FINISHED.toMessageWithArg(ExitCondition.BAD_CONNECT_STATUS, status);
            } else if (bondStateReceiver != null
                    && gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDED) {
                // If the device is not bonded, bond with it first.
                message = State.WAITING_FOR_BOND.toMessageWithObject(gatt.getDevice());
            } else {
                logger.info("device connected, start discover services");
                message = State.DISCOVERING_SERVICES.toMessage();
            }
            handler.sendMessage(message);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The timeout is removed whatever the outcome, so only the message built below decides
            // the next state.
            handler.removeMessages(MSG_SERVICE_DISCOVERY_TIMEOUT);
            Message message;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // If the device had issues discovering services, disconnect from it.
                message = State.DISCONNECTING.toMessageWithArg(ExitCondition.BAD_DISCOVER_SERVICES_STATUS, status);
            } else {
                List<BluetoothGattService> services = gatt.getServices();
                if (services == null || services.isEmpty()) {
                    SingleShotConnection.this.isGattConnected();
                    // If the device has no GATT services, disconnect from it.
                    message = State.DISCONNECTING.toMessageWithObject(ExitCondition.NO_SERVICES);
                } else {
                    // AVAILABLE runs onServicesReady, which finishes setup before the listener is
                    // told.
                    message = State.AVAILABLE.toMessage();
                }
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Constructs a SingleShotConnection.
     *
     * @param context The context.
     * @param macAddress The hardware MAC address of the target to connect to.
     * @param scanner The scanner to use when performing a scanning connection. Pass null to use a non-scan connection.
     * @param useReceiverWhenBond True to bond with the device when it is not bonded and to listen for
     *                            bond state changes.
     * @param connectionListener The client that will be notified of the result of the connection attempt.
     * @param autoConnect True to request the MTU directly even when
     *                    {@link BleConnection#isAndroid14OrLater()} holds.
     */
    public SingleShotConnection(Context context, String macAddress, BluetoothLeScanner scanner, boolean useReceiverWhenBond, SingleShotListener connectionListener, boolean autoConnect) {
        // All three checks run before any field is set, so an invalid call leaves no receiver or
        // handler behind.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (TextUtils.isEmpty(macAddress) || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            throw new IllegalArgumentException("macAddress is invalid");
        }
        if (connectionListener == null) {
            throw new IllegalArgumentException("connectionStatusListener is null");
        }
        // Keeps the application context, so receivers are registered and unregistered on the same
        // context whichever context the caller passed.
        this.context = context.getApplicationContext();
        this.macAddress = macAddress;
        this.scanner = scanner;
        this.connectionListener = connectionListener;
        this.autoConnect = autoConnect;
        // BleCommunication wraps the GattCallback and is the callback that connectGatt2 hands to
        // connectGatt.
        bleGatt = new BleCommunication(macAddress, new GattCallback());
        logger = LoggerFactory.getLogger(BleUtils.formatLogTag("SingleShotConnection", this, macAddress));
        // All State and control messages are handled one at a time on the main looper, in queue
        // order.
        handler = new Handler(Looper.getMainLooper(), this);

        // A null receiver turns off both bonding in GattCallback and the bond receiver's
        // registration.
        bondStateReceiver = useReceiverWhenBond ? new BondStateReceiver() : null;
    }

    /**
     * Starts the single-shot connection operation.
     *
     * @param delay The delay in milliseconds to wait before initializing the connection attempt.
     *
     * @throws IllegalStateException if the connection operation is already started
     */
    public void requestConnection(long delay) {
        if (delay < 0) {
            throw new IllegalArgumentException("delay is negative");
        }
        // The hasMessages checks catch a delayed start that is still queued, since state stays
        // NOT_STARTED until that message is handled.
        final State currentState = getState();
        if (currentState != State.NOT_STARTED ||
                handler.hasMessages(State.SCANNING.ordinal()) ||
                handler.hasMessages(State.CONNECTING_GATT.ordinal())) {
            throw new IllegalStateException("Connection is already started");
        }

        logger.info("connection requested");

        // Registered before the adapter check; on the unavailable path FINISHED still runs
        // finishConnection, which unregisters it.
        if (bondStateReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            context.registerReceiver(bondStateReceiver, intentFilter);
        }

        BluetoothAdapter adapter = BleUtils.getBluetoothAdapter(context);
        // FINISHED can follow NOT_STARTED, so this ends the attempt at once with
        // BLUETOOTH_UNAVAILABLE.
        if (adapter == null || !adapter.isEnabled()) {
            logger.error("connection failed, no BluetoothAdapter available");
            handler.sendMessage(
                    State.FINISHED.toMessageWithObject(ExitCondition.BLUETOOTH_UNAVAILABLE));
            return;
        }

        final Message message;
        if (scanner != null) {
            message = State.SCANNING.toMessage();
        } else {
            BluetoothDevice device = adapter.getRemoteDevice(macAddress);
            // The cancel flag is read here, so a later requestCancel no longer changes it. False
            // gives autoConnect true and a 90-second timeout in connectGatt2.
            message = State.CONNECTING_GATT.toMessageWithFlag(device, cancelRequested);
        }
        handler.sendMessageDelayed(message, delay);
    }

    public void requestCancel() {
        cancelRequested = true;
    }

    public boolean isCancelRequested() {
        return cancelRequested;
    }

    public boolean isGattConnected() {
        return bleGatt.isConnected();
    }

    public void terminate() {
        logger.info("connection terminated");
        // Placed at the front so it overtakes pending transitions; disconnectMessage then picks
        // DISCONNECTING or FINISHED from the current state.
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_TERMINATE));
    }

    /**
     * Finishes the connection with the given exit condition if it is still in the given state.
     */
    public final void sendTransitionMessage(State state, ExitCondition exitCondition) {
        // The target state travels as its ordinal in arg1, and the message queues behind earlier
        // ones, so the state is compared only when it is handled.
        Message message = handler.obtainMessage(MSG_TRANSITION, state.ordinal(), 0, exitCondition);
        handler.sendMessage(message);
    }

    public void terminateScan() {
        // Ends the attempt only if it is still SCANNING when handled; once a found device has
        // moved it to CONNECTING_GATT, the message is dropped.
        sendTransitionMessage(State.SCANNING, ExitCondition.MANUAL_SCAN_TERMINATION);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The state is read once; each mapping helper judges against this value, and
        // applyTransition checks canFollow again under the lock.
        State state = getState();
        Message newMessage = msg;

        switch (msg.what) {
            case MSG_GATT_DISCONNECTED:
                newMessage = resolveFinishMessage(state, msg);
                break;

            case MSG_TERMINATE:
                newMessage = disconnectMessage(state);
                break;

            case MSG_TRANSITION:
                newMessage = finishIfStateMatches(state, msg);
                break;

            case MSG_SCAN_DEVICE_TIMEOUT:
            case MSG_CONNECT_GATT_TIMEOUT:
            case MSG_SERVICE_DISCOVERY_TIMEOUT:
            case MSG_BOND_TIMEOUT:
                newMessage = timeoutMessage(state, msg.what);
                break;

            default:
                // Any other message is a state transition message.
                break;
        }

        // A null result means the control message was dropped, and it still counts as handled.
        if (newMessage != null) {
            return applyTransition(newMessage);
        }

        return true;
    }

    /**
     * When scheduleFinish has run, its stored message wins. Otherwise the state picks the reason:
     * for example, a disconnect with status 8 during CONNECTING_GATT gives FINISHED with
     * PREMATURE_DISCONNECT and arg1 8, and during AVAILABLE it gives DISCONNECTED.
     */
    public final Message resolveFinishMessage(State state, Message message) {
        final Message finishMessage;
        final Message pendingMessage = this.pendingMessage.get();
        if (pendingMessage != null) {
            finishMessage = pendingMessage;
        } else {
            ExitCondition exitCondition = ExitCondition.PREMATURE_DISCONNECT;
            if (state == State.AVAILABLE) {
                exitCondition = ExitCondition.DISCONNECTED;
            } else if (state == State.WAITING_FOR_BOND) {
                exitCondition = ExitCondition.CREATE_BOND_NOT_FINISHED;
            }
            finishMessage = State.FINISHED.toMessageWithArg(exitCondition, message.arg1);
        }
        return finishMessage;
    }

    /**
     * From SCANNING or NOT_STARTED, DISCONNECTING cannot follow, so FINISHED with
     * MANUAL_TERMINATION is returned. From AVAILABLE it gives DISCONNECTING with DISCONNECTED.
     * From FINISHED the returned FINISHED is later dropped by canFollow.
     */
    public final Message disconnectMessage(State state) {
        if (state == State.DISCONNECTING) {
            return null;
        }

        State newState = State.DISCONNECTING;
        ExitCondition exitCondition = ExitCondition.MANUAL_TERMINATION;
        if (!State.DISCONNECTING.canFollow(state)) {
            // This state cannot be shutdown gracefully. Finish the connection immediately.
            newState = State.FINISHED;
        } else if (state == State.AVAILABLE) {
            exitCondition = ExitCondition.DISCONNECTED;
        }

        return newState.toMessageWithObject(exitCondition);
    }

    /**
     * Returns FINISHED carrying the message's ExitCondition only when the current state equals the
     * state in arg1; otherwise it returns null, so a stale request does nothing.
     */
    public final Message finishIfStateMatches(State state, Message msg) {
        return (state == State.fromOrdinal(msg.arg1))
                ? State.FINISHED.toMessageWithObject(msg.obj) : null;
    }

    /**
     * Each timeout code first cancels the Timer task, then yields a transition only when the state
     * it guards is still current. Phases before the GATT connects finish at once, while discovery
     * and bonding timeouts disconnect first.
     */
    public final Message timeoutMessage(State state, int what) {
        TimerTask timerTask = (TimerTask) timeoutTask.get();
        if (timerTask != null) {
            timerTask.cancel();
        }

        State expectedState;
        ExitCondition exitCondition;
        State newState = State.FINISHED;

        switch (what) {
            case MSG_SCAN_DEVICE_TIMEOUT:
                expectedState = State.SCANNING;
                exitCondition = ExitCondition.SCAN_TIMEOUT;
                break;
            case MSG_CONNECT_GATT_TIMEOUT:
                expectedState = State.CONNECTING_GATT;
                exitCondition = ExitCondition.CONNECT_GATT_TIMEOUT;
                break;
            case MSG_SERVICE_DISCOVERY_TIMEOUT:
                expectedState = State.DISCOVERING_SERVICES;
                newState = State.DISCONNECTING;
                exitCondition = ExitCondition.DISCOVER_SERVICES_TIMEOUT;
                break;
            case MSG_BOND_TIMEOUT:
                expectedState = State.WAITING_FOR_BOND;
                newState = State.DISCONNECTING;
                exitCondition = ExitCondition.CREATE_BOND_TIMEOUT;
                break;
            default:
                return null;
        }

        return (state == expectedState)
                ? newState.toMessageWithObject(exitCondition) : null;
    }

    /**
     * A locked read, so callers on broadcast or binder threads see the latest state written under
     * the same lock.
     */
    public final State getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    /**
     * The state changes under the lock, but the state's action runs after the lock is released.
     * Actions post their follow-up messages and never run them inline.
     */
    public final boolean applyTransition(Message message) {
        State newState = State.fromOrdinal(message.what);
        if (newState == null) {
            // Returning false tells the Handler that this what was neither a control code nor a
            // State ordinal.
            return false;
        }

        synchronized (stateLock) {
            if (!newState.canFollow(state)) {
                logger.warn("ignoring transition {} to {}", state, newState);
                // A refused transition still counts as handled, so the Handler treats the message
                // as consumed.
                return true;
            }
            logger.trace("transition {} to {}", state, newState);
            state = newState;
        }

        switch (newState) {
            case SCANNING:
                startScan2();
                break;

            case CONNECTING_GATT:
                connectGatt2((BluetoothDevice) message.obj, (message.arg1 != 0));
                break;

            case DISCOVERING_SERVICES:
                discoverServices();
                break;

            case AVAILABLE:
                onServicesReady();
                break;

            case WAITING_FOR_BOND:
                createBondIfNeeded((BluetoothDevice) message.obj);
                break;

            case DISCONNECTING:
                scheduleFinish((ExitCondition) message.obj, message.arg1);
                break;

            case FINISHED:
                finishConnection((ExitCondition) message.obj, message.arg1);
                break;

            default:
                // No other states define transitions.
                throw new IllegalStateException("Invalid transition to " + newState);
        }

        return true;
    }

    /**
     * Starts a scan that reports through a broadcast PendingIntent, and arms a scan timeout that
     * timeoutMessage turns into SCAN_TIMEOUT.
     */
    public final void startScan2() {

        ScanSettings.Builder builder = new ScanSettings.Builder();
        long duration = DEFAULT_SCAN_DURATION;

        int sdkInt = Build.VERSION.SDK_INT;
        // elapsedRealtime counts from boot, so within two minutes of boot the scan uses balanced
        // mode and a 90-second timeout; otherwise it uses low-power mode and five minutes.
        if (SystemClock.elapsedRealtime() < TimeUnit.MINUTES.toMillis(2)) {
            builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
            duration = 90000;
            logger.info("startScan after phone restart on Android 8+");
        } else {
            builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
        }

        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);

        // The same callback serves broadcasts from ScanResultReceiver and the error paths of
        // startScan below.
        scanCallback = new ScanCallback() {
            @Override
            public void onScanFailed(int errorCode) {
                // The scan is stopped before FINISHED is queued, so no more results reach this
                // callback.
                stopScanOf(SingleShotConnection.this);
                handler.sendMessage(
                        State.FINISHED.toMessageWithArg(ExitCondition.SCAN_FAILED, errorCode));
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                logger.info(String.format("device found, name: %s address: %s", result.getDevice().getName(), result.getDevice().getAddress()));
                // The address is checked again, so results for other devices are logged and
                // skipped.
                if (getMacAddress(SingleShotConnection.this).equals(result.getDevice().getAddress())) {
                    logger.debug("device found using scan method");
                    stopScanOf(SingleShotConnection.this);
                    handler.removeMessages(MSG_SCAN_DEVICE_TIMEOUT);
                    // Passing true selects fastDiscovery, which means a direct connect
                    // (autoConnect false) with a 30-second timeout in connectGatt2.
                    handler.sendMessage(State.CONNECTING_GATT.toMessageWithFlag(result.getDevice(), true));
                }
            }
        };

        try {
            scanResultReceiver = new ScanResultReceiver();
            IntentFilter scanResultIntentFilter = new IntentFilter();
            scanResultIntentFilter.addAction(ACTION_SCAN_RESULT);
            // Not exported, so only broadcasts sent within this app reach it, such as the
            // PendingIntent's.
            ContextCompat.registerReceiver(context, scanResultReceiver, scanResultIntentFilter, Context.RECEIVER_NOT_EXPORTED);

            Intent intent = new Intent();
            intent.setAction(ACTION_SCAN_RESULT);
            intent.putExtra(EXTRA_MAC_ADDRESS, macAddress);
            if (BleConnection.isAndroid14OrLater()) {
                // On Android 14 or later the intent is made explicit for this app's package.
                intent.setPackage(context.getPackageName());
            }
            // From Android S a PendingIntent must state mutability; it is mutable so the scanner
            // can add result extras. The address hash as request code gives each target address
            // its own PendingIntent.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (sdkInt >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            scanPendingIntent = PendingIntent.getBroadcast(
                    context, macAddress.hashCode(), intent, flags);

            logger.debug("starting scan with BroadcastReceiver for Android " + sdkInt);
            // An empty filter list reports every device seen, and ScanResultReceiver keeps only
            // the target address.
            int scanStatus = scanner.startScan(Collections.emptyList(), builder.build(), scanPendingIntent);
            // A non-zero return is treated as a failure and goes through onScanFailed, ending with
            // SCAN_FAILED.
            if (scanStatus != 0) {
                logger.warn("startScan() returned error: {}", scanStatus);
                scanCallback.onScanFailed(scanStatus);
            }
        } catch (NullPointerException e) {
            // Suppress exception thrown from Android stack
            logger.warn("suppressing NPE from Android stack", e);
            // Exceptions from the stack end the attempt as SCAN_FAILED with a fixed code, and
            // return before the scan timeout is armed.
            scanCallback.onScanFailed(3);
            return;
        } catch (Exception e) {
            logger.warn("suppressing exception from Android stack", e);
            scanCallback.onScanFailed(3);
            return;
        }

        // Armed only after the scan started without an exception; onScanResult removes it when the
        // device is found.
        handler.sendEmptyMessageDelayed(MSG_SCAN_DEVICE_TIMEOUT, duration);
    }

    /**
     * This accessor and the static ones at the end let the anonymous callbacks read fields through
     * the outer instance.
     */
    public static String getMacAddress(SingleShotConnection connection) {
        return connection.macAddress;
    }

    public static void stopScanOf(SingleShotConnection connection) {
        connection.stopScan();
    }

    /**
     * Stops whichever scan handle is set, preferring the PendingIntent, and then clears both
     * handles.
     */
    public final void stopScan() {

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (scanner != null && adapter.isEnabled()) {
            try {
                if (scanPendingIntent != null) {
                    scanner.stopScan(scanPendingIntent);
                } else if (scanCallback != null) {
                    scanner.stopScan(scanCallback);
                }
            } catch (NullPointerException e) {
                // Suppress NPE thrown from Android stack
                logger.warn("suppressing NPE from Android stack", e);
            } catch (Exception e) {
                logger.warn("suppressing exception from Android stack", e);
            }
        }

        // These must be cleared after calling stopScan().
        scanPendingIntent = null;
        scanCallback = null;
    }

    /**
     * autoConnect is the inverse of fastDiscovery: the scan path connects directly with a
     * 30-second timeout, and the direct path with cancelRequested false uses autoConnect and a
     * 90-second timeout.
     */
    public final void connectGatt2(BluetoothDevice device, boolean fastDiscovery) {

        BluetoothGatt gatt;
        try {
            gatt = device.connectGatt(context, !fastDiscovery,
                    bleGatt, BluetoothDevice.TRANSPORT_LE);
        } catch (NullPointerException e) {
            // Suppress exception thrown from Android stack
            logger.error("connectGatt() threw NullPointerException", e);
            handler.sendMessage(State.FINISHED.toMessageWithObject(ExitCondition.CONNECT_GATT_NPE));
            return;
        }

        if (gatt == null) {
            logger.error("connectGatt() received null GATT handle");
            handler.sendMessage(
                    State.FINISHED.toMessageWithObject(ExitCondition.NULL_GATT_HANDLE));
            return;
        }

        // Later discoverServices, disconnect and close calls on bleGatt act on this handle.
        bleGatt.setGatt(gatt);

        long delay = fastDiscovery ? 30000 : 90000;
        handler.sendEmptyMessageDelayed(MSG_CONNECT_GATT_TIMEOUT, delay);
        TimerTask timeoutTimer = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = MSG_CONNECT_GATT_TIMEOUT;
                handleMessage(message);
            }
        };
        // A second 120-second timeout on the Timer thread builds the timeout message and runs
        // handleMessage directly; timeoutMessage drops it unless the state is still
        // CONNECTING_GATT.
        this.timeoutTimer.schedule(timeoutTimer, 120000);
        // Replacing the reference and cancelling the old task leaves at most one connect Timer
        // task pending.
        TimerTask oldTask = (TimerTask) this.timeoutTask.getAndSet(timeoutTimer);
        if (oldTask != null) {
            oldTask.cancel();
        }
    }

    /**
     * Only BOND_NONE starts a bond here. For other bond states nothing starts, and the state
     * advances only on a bond broadcast or the disconnect callback.
     */
    public final void createBondIfNeeded(BluetoothDevice device) {

        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            if (device.createBond()) {
                // 45 seconds to bond; BondStateReceiver removes this timeout on any state other
                // than BOND_BONDING.
                handler.sendEmptyMessageDelayed(MSG_BOND_TIMEOUT, 45000);
            } else {
                Message message = State.DISCONNECTING.toMessageWithObject(ExitCondition.CREATE_BOND_FAILURE);
                handler.sendMessage(message);
            }
        }
    }

    public final void discoverServices() {
        if (bleGatt.discoverServices()) {
            // A 15-second timeout, removed by onServicesDiscovered whatever its status.
            handler.sendEmptyMessageDelayed(MSG_SERVICE_DISCOVERY_TIMEOUT, 15000);
        } else {
            // When the request cannot be issued, the attempt disconnects with
            // DISCOVER_SERVICES_FAILURE.
            Message message = State.DISCONNECTING.toMessageWithObject(ExitCondition.DISCOVER_SERVICES_FAILURE);
            handler.sendMessage(message);
        }
    }

    /**
     * Chains the optional Service Changed subscription, then an optional MTU request, then
     * notifies the listener. The listener hears nothing until both futures complete.
     */
    public final void onServicesReady() {

        final Runnable notifyAvailable = new Runnable() {

            @Override
            public void run() {
                logger.info("services discovered, device available");
                // When the maximum write length is above 20 and the listener also implements
                // MtuRequester, requestAppMtu runs before onSingleShotConnected.
                if (getGatt(SingleShotConnection.this).getMaxWriteLength() > 20 && getConnectionListener(SingleShotConnection.this) instanceof MtuRequester) {
                    MtuRequester connector = (MtuRequester) getConnectionListener(SingleShotConnection.this);
                    connector.requestAppMtu();
                }
                getConnectionListener(SingleShotConnection.this).onSingleShotConnected(getGatt(SingleShotConnection.this));
            }
        };

        ListenableFuture<Void> future;
        if (bleGatt.getCharacteristics(GATT_SERVICE_UUID).contains(SERVICE_CHANGED_UUID)) {
            // Subscribe to the service changed characteristic indication, and don't mark the device
            // as available until the subscription completes.
            logger.info("subscribing to service changed characteristic");
            future = bleGatt.setCharacteristicNotification(
                    GATT_SERVICE_UUID, SERVICE_CHANGED_UUID, true);
        } else {
            future = Futures.immediateFuture(null);
        }

        AsyncFunction<Void, Void> requestMtuIfNeeded = new AsyncFunction<Void, Void>() {
            @Override
            public ListenableFuture<Void> apply(Void subscribeResult) {
                // On Android 14 or later without autoConnect, the MTU request is skipped and the
                // chain completes at once.
                if (BleConnection.isAndroid14OrLater() && !isAutoConnect(SingleShotConnection.this)) {
                    getLogger(SingleShotConnection.this).info("Skip direct requestMtu");
                    return Futures.immediateFuture(null);
                }

                return getGatt(SingleShotConnection.this).requestMtu();
            }
        };
        // The direct executor runs the next step on whatever thread completed the previous future.
        future = Futures.transformAsync(future, requestMtuIfNeeded, MoreExecutors.directExecutor());

        FutureCallback<Void> callback = new FutureCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                notifyAvailable.run();
            }

            @Override
            public void onFailure(Throwable t) {
                // Failure in either the subscription or the MTU step arrives here. On Android 14
                // or later it disconnects with REQUEST_MTU_FAILURE instead of notifying.
                if (BleConnection.isAndroid14OrLater()) {
                    // Disconnect when the MTU request fails.
                    getLogger(SingleShotConnection.this).warn("requestMtu failed, device not available: " + t.getMessage());
                    getHandler(SingleShotConnection.this).sendMessage(State.DISCONNECTING.toMessageWithObject(ExitCondition.REQUEST_MTU_FAILURE));
                    return;
                }

                // Otherwise failures of requestMtu are ignored.
                notifyAvailable.run();
            }
        };
        Futures.addCallback(future, callback, MoreExecutors.directExecutor());
    }

    /**
     * Stores the FINISHED message before disconnecting, so a disconnect callback arriving at once
     * finds it. A copy is queued, so the stored original is never enqueued and stays readable
     * after the copy is handled.
     */
    public final void scheduleFinish(ExitCondition exitCondition, int status) {
        Message message = State.FINISHED.toMessageWithArg(exitCondition, status);
        this.pendingMessage.set(message);
        bleGatt.disconnect();
        Message finishDelayed = new Message();
        finishDelayed.copyFrom(message);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or an adapter that is off, FINISHED is queued at once; otherwise it
        // waits 1500 ms unless the disconnect callback's FINISHED arrives first.
        if (adapter == null || !adapter.isEnabled()) {
            handler.sendMessage(finishDelayed);
        } else {
            handler.sendMessageDelayed(finishDelayed, 1500);
        }
    }

    /**
     * Releases the scan, receivers, GATT and timers before calling the listener, so the listener
     * is told last.
     */
    public final void finishConnection(ExitCondition exitCondition, int status) {

        stopScan();

        if (bondStateReceiver != null) {
            try {
                context.unregisterReceiver(bondStateReceiver);
            } catch (IllegalArgumentException e) {
                // The receiver was never registered.
                logger.trace("bond state receiver not registered");
            }
        }
        if (scanResultReceiver != null) {
            // Set only once startScan2 has run, so the direct-connect path skips this.
            context.unregisterReceiver(scanResultReceiver);
        }

        logger.trace("connection finished: {}; status = {}", exitCondition, describeStatus(status));
        bleGatt.close();
        // Removes every queued message, including timeouts and the delayed FINISHED copy from
        // scheduleFinish, so nothing runs after this point.
        handler.removeCallbacksAndMessages(null);
        // A cancelled Timer accepts no new tasks, which is one more way this object cannot be
        // reused.
        timeoutTimer.cancel();
        connectionListener.onSingleShotExited(exitCondition, status);
    }

    public static String describeStatusCode(int status) {
        return describeStatus(status);
    }

    /**
     * A status inside the HciErrors.errorNames range indexes that table; other values use the
     * listed GATT codes or "Unknown". The number is always appended, so a status outside the table
     * such as 132 gives "Busy (132)".
     */
    public static String describeStatus(int status) {
        String description;
        if (status >= 0 && status < HciErrors.errorNames.length) {
            description = HciErrors.errorNames[status];
        } else {
            switch (status) {
                case 128: description = "No Resources"; break;
                case 129: description = "Internal Error"; break;
                case 130: description = "Wrong State"; break;
                case 131: description = "DB Full"; break;
                case 132: description = "Busy"; break;
                case 133: description = "Error"; break;
                case 135: description = "Illegal Parameter"; break;
                case 137: description = "Auth Fail"; break;
                default: description = "Unknown"; break;
            }
        }

        return description + " (" + status + ")";
    }

    public static SingleShotListener getConnectionListener(SingleShotConnection connection) {
        return connection.connectionListener;
    }

    public static boolean isAutoConnect(SingleShotConnection connection) {
        return connection.autoConnect;
    }

    public static AtomicReference getTimeoutTask(SingleShotConnection connection) {
        return connection.timeoutTask;
    }

    public static BondStateReceiver getBondStateReceiver(SingleShotConnection connection) {
        return connection.bondStateReceiver;
    }

    public static Handler getHandler(SingleShotConnection connection) {
        return connection.handler;
    }

    public static Logger getLogger(SingleShotConnection connection) {
        return connection.logger;
    }

    public static ScanCallback getScanCallback(SingleShotConnection connection) {
        return connection.scanCallback;
    }

    public static BleCommunication getGatt(SingleShotConnection connection) {
        return connection.bleGatt;
    }
}
