/*
 * Wraps one Android GATT connection so that reads, writes, notification setup and MTU requests
 * return futures, and routes GATT callbacks back to the operation that is waiting for them. Each
 * operation is submitted to a single-thread executor, so only one runs at a time. The running task
 * records its ResultWaiter and target characteristic or descriptor under stateLock, starts the
 * GATT call through retryOperation, and then blocks in ResultWaiter.await. The matching
 * onCharacteristicRead, onCharacteristicWrite, onDescriptorWrite or onMtuChanged callback
 * completes or fails that waiter. setGatt must be called before any operation can be submitted,
 * and close or disconnect fail pending waiters and shut the executor down for good.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;
import android.text.TextUtils;

import app.ble.io.BleCharacteristicInputStream;
import app.ble.io.BleCharacteristicOutputStream;

import com.garmin.device.ble.BleCommunicationException;
import com.garmin.device.ble.BleConnection;
import com.google.common.base.Predicate;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a higher level BLE wrapper for a Bluetooth Gatt connection.
 * It has some benefits compared to the Android Gatt API:
 * <ul>
 *     <li>BLE operations return futures</li>
 *     <li>Built-in retry and failure handling</li>
 *     <li>Easier characteristic and callback lookup and registration</li>
 *     <li>Characteristic stream interface</li>
 * </ul>
 */
public final class BleCommunication extends BluetoothGattCallback implements Closeable, BleDevice {

    /**
     * Number of operations since the counter was last reset.
     */
    private long burstCount;
    /**
     * Time (elapsed realtime) at which the last operation attempt finished.
     */
    private long lastOperationTime;
    /**
     * Executor we'll use to submit blocking BLE calls.  This way, we will convert all the BLE
     * operations into futures and execute them on this specific background thread.
     */
    private final ListeningExecutorService executor;
    /**
     * This is the Gatt listeners/callbacks which were registered by the calling application via
     * addCharacteristicChangedCallback.
     */
    private final CopyOnWriteArraySet<CharacteristicCallbackFilter> listeners = new CopyOnWriteArraySet<>();
    /**
     * Used to guard modifications to the characteristic listeners list.
     */
    private final Object listenerLock = new byte[0];
    /**
     * Used to guard changes to the pending operation state.
     */
    private final byte[] stateLock = new byte[0];
    /**
     * Null unless there is a pending MTU request in progress.
     */
    private ResultWaiter mtuResult;
    /**
     * Null unless there is a pending write in progress.
     */
    private ResultWaiter pendingWriteResult;
    /**
     * Null unless there is a pending read in progress.
     */
    private ResultWaiter pendingReadResult;
    /**
     * Null unless there is a notification register or unregister operation pending.
     */
    private ResultWaiter pendingNotifyResult;
    /**
     * Null unless there is a read, write or notification operation pending.
     */
    private BluetoothGattCharacteristic pendingCharacteristic;
    /**
     * Null unless there is a notification register or unregister operation pending.
     */
    private BluetoothGattDescriptor pendingDescriptor;
    /**
     * This just tracks the logging interface.
     */
    private final Logger log;
    /**
     * The MAC address of the BLE device.
     */
    private final String macAddress;
    /**
     * Counter of write attempts, reset after each completed write.
     */
    final private AtomicInteger writeAttemptCounter = new AtomicInteger();
    /**
     * Callback that receives the connection state and service discovery events.
     */
    private final BluetoothGattCallback connectionCallback;
    /**
     * Whether operations may still be submitted on this instance.
     */
    private final AtomicBoolean connected = new AtomicBoolean();
    /**
     * Gatt interface for device communication
     */
    private final AtomicReference<BluetoothGatt> gatt = new AtomicReference<>();
    /**
     * Max write size (in bytes).
     */
    private final AtomicInteger maxWriteLength = new AtomicInteger(20);

    /**
     * Constructs a communication instance.
     *
     * @param macAddress         MAC Address of the BLE device.  Must not be null or empty.
     * @param connectionCallback Connection callback.  Must not be null.
     */
    public BleCommunication(
            final String macAddress,
            final BluetoothGattCallback connectionCallback) {
        // Arguments are checked on the caller's thread before anything is built, so a bad MAC
        // address or a missing callback fails at once instead of inside a future.
        if (TextUtils.isEmpty(macAddress)) {
            throw new IllegalArgumentException("macAddress is empty");
        }
        if (connectionCallback == null) {
            throw new IllegalArgumentException("connectionCallback is null");
        }

        // The logger tag is built from this instance and the MAC address, so log lines from
        // several devices can be told apart.
        this.log = LoggerFactory.getLogger(BleUtils.formatLogTag(
                "BleCommunication", this, macAddress));
        this.macAddress = macAddress;
        this.connectionCallback = connectionCallback;
        // A single worker thread makes every submitted BLE operation run strictly one after
        // another, which is what lets the shared pending fields hold just one operation at a time.
        this.executor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                final Thread result = new Thread(r, "BleCommunication:" + macAddress);
                // The thread is not a daemon, so it stays alive until cancelPendingOperations
                // shuts the executor down.
                result.setDaemon(false);
                result.setPriority(Thread.NORM_PRIORITY + 1);
                return result;
            }
        }));
    }

    /**
     * Runs the operation and retries it on failure. If the time since the last operation is
     * negative, waits for that difference first.
     *
     * @param operation Predicate to be evaluated
     * @param param     Characteristic/Descriptor to retry operation with
     * @param retries   Number of retry attempts
     * @param sleepTime Sleep time in ms before invoking retry
     * @param opName    String representation of the operation
     * @throws BleCommunicationException Error returned while running the operation
     */
    private void retryOperation(
            final Predicate operation,
            final Object param,
            int retries,
            final long sleepTime,
            final String opName) throws BleCommunicationException {

        // Runs only on the executor thread, since every caller is an operation task, so burstCount
        // and lastOperationTime need no lock.
        long elapsedSinceLastOp = SystemClock.elapsedRealtime() - lastOperationTime;
        // Any positive gap since the last operation resets the burst counter, so burstCount only
        // grows across calls that land in the same millisecond as the previous one or earlier.
        if (elapsedSinceLastOp > 0) {
            burstCount = 0;
        }

        // the burst counter is reset after 100 operations
        long enforcedDelay = 0;
        // On the 101st call without a positive gap, the counter starts over and no delay is added.
        if (burstCount++ >= 100) {
            enforcedDelay = 0;
            burstCount = 0;
        } else if (elapsedSinceLastOp < 0) {
            // Example: lastOperationTime 1000 and now 990 gives elapsedSinceLastOp of -10, so the
            // thread sleeps 10 ms before starting.
            enforcedDelay = 0 - elapsedSinceLastOp;
        }

        // An interrupt during this wait, such as the one from shutdownNow, restores the interrupt
        // flag and fails the operation instead of going ahead.
        if (enforcedDelay > 0) {
            try {
                Thread.sleep(enforcedDelay);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                throw new BleCommunicationException(opName + " failed: retry interrupted", ex);
            }
        }

        // The first attempt runs without any sleep; the retry loop is entered only when it returns
        // false.
        try {
            if (!operation.apply(param)) {
                // With retries of 5 and sleepTime of 50 ms: the first attempt fails, then retries
                // counts down 4, 3, 2, 1 with a 50 ms sleep and a new attempt each time, and at 0
                // the method throws, giving 5 attempts and about 200 ms of sleeping.
                do {
                    retries--;
                    if (retries <= 0) {
                        log.error("Retry of {} failed. Abort.", opName);
                        throw new BleCommunicationException(opName
                                + " failed: gatt.writeCharacteristic() failed");
                    }
                    log.warn("{} failed, retrying.", opName);
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        throw new BleCommunicationException(opName + " failed: retry interrupted", ex);
                    }
                }
                while (!operation.apply(param));
            }
        } finally {
            // The time is stamped whether the operation succeeded or threw, so the next call
            // measures its gap from the end of this one.
            lastOperationTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Submits an operation to the BLE executor, or returns a failed future if the instance is
     * no longer connected.
     *
     * @param genericBleOperation Operation to be executed
     * @return Future of the operation
     */
    private ListenableFuture submitOperation(Callable genericBleOperation) {
        try {
            // Once cancelPendingOperations clears connected, new operations get a failed future
            // without reaching the executor.
            if (connected.get()) {
                // Locking on executor pairs with the shutdownNow block in cancelPendingOperations,
                // so the shutdown check and the submit cannot be split by a shutdown on another
                // thread.
                synchronized (executor) {
                    if (!executor.isShutdown()) {
                        return executor.submit(genericBleOperation);
                    }
                }
            }
        } catch (RejectedExecutionException rex) {
            // A rejection still ends in the failed future returned below, so callers always get a
            // future and never an exception.
            log.error("Call submitted after device disconnected", rex);
        }
        // Integer.MIN_VALUE is the same code the operation tasks use when no BluetoothGatt is
        // present.
        return Futures.immediateFailedFuture(
                new BleCommunicationException("Operation failed", Integer.MIN_VALUE));
    }

    @Override
    public void addCharacteristicChangedCallback(
            final UUID serviceUuid,
            final UUID characteristicUuid,
            final CharacteristicChangedCallback callback) {
        if (serviceUuid == null) {
            throw new IllegalArgumentException("service is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristic is null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        // Runs on the caller's thread, not the executor, so it can overlap with a running
        // operation.
        BluetoothGatt gatt = this.gatt.get();
        if (gatt == null) {
            log.warn("Cannot add characteristic listeners.  Device is not connected");
            return;
        }
        final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, serviceUuid,
                characteristicUuid);
        if (characteristic == null) {
            return;
        }
        // Only the local Android notification switch is turned on here; the descriptor write that
        // tells the device to send notifications is done by setCharacteristicNotification.
        synchronized (listenerLock) {
            // Enabling and adding under listenerLock keeps this in step with
            // removeCharacteristicChangedCallback, which decides under the same lock whether to
            // switch notifications off.
            gatt.setCharacteristicNotification(characteristic, true);
            listeners.add(new CharacteristicCallbackFilter(
                    callback, serviceUuid, characteristicUuid));
        }
    }

    @Override
    public ListenableFuture readCharacteristic(final UUID serviceUuid, final UUID characteristicUuid) {
        if (serviceUuid == null) {
            throw new IllegalArgumentException("serviceUuid is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristicUuid is null");
        }

        // The future's value is a clone of the characteristic bytes delivered by
        // onCharacteristicRead.
        return submitOperation(new Callable<byte[]>() {
            @Override
            public byte[] call() throws BleCommunicationException {
                final BluetoothGatt gatt = BleCommunication.this.gatt.get();
                if (gatt == null) {
                    log.warn("Attempt to read characteristic with no BluetoothGatt.");
                    throw new BleCommunicationException("Read failed", Integer.MIN_VALUE);
                }
                final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt,
                        serviceUuid, characteristicUuid);
                if (characteristic == null) {
                    throw new BleCommunicationException("Read failed: characteristic does not exist.");
                }
                // The waiter is created before the read starts, so a callback that arrives quickly
                // still finds it.
                final ResultWaiter temp = new ResultWaiter(log, "Read");
                // pendingReadResult and pendingCharacteristic are set together under stateLock so
                // onCharacteristicRead never sees one without the other.
                synchronized (stateLock) {
                    pendingReadResult = temp;
                    pendingCharacteristic = characteristic;
                }
                try {
                    // The read is retried up to 5 attempts, 50 ms apart, while
                    // gatt.readCharacteristic returns false, meaning the request was not queued.
                    retryOperation(new Predicate<BluetoothGattCharacteristic>() {
                        @Override
                        public boolean apply(BluetoothGattCharacteristic param) {
                            return gatt.readCharacteristic(param);
                        }
                    }, characteristic, 5, 50L, "Read");
                    // With ignoreTimeout false, a read that gets no callback within 30 seconds
                    // fails the future with a timeout exception.
                    return (byte[]) temp.await(30000, false);
                } finally {
                    synchronized (stateLock) {
                        pendingReadResult = null;
                        pendingCharacteristic = null;
                    }
                }
            }
        });
    }

    @Override
    public ListenableFuture writeCharacteristic(final UUID serviceUuid, final UUID characteristicUuid,
            final byte[] value) {
        // Asks for a write without response; doWrite falls back to a default write when the
        // characteristic does not allow that type.
        return doWrite(serviceUuid, characteristicUuid, value, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    @Override
    public ListenableFuture writeWithResponse(final UUID serviceUuid,
            final UUID characteristicUuid, final byte[] value) {
        // A default write asks the device to confirm, and the future completes when
        // onCharacteristicWrite reports the status.
        return doWrite(serviceUuid, characteristicUuid, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    private ListenableFuture doWrite(final UUID serviceUuid, final UUID characteristicUuid, final byte[] value, final int initialWriteType) {
        if (serviceUuid == null) {
            throw new IllegalArgumentException("serviceUuid is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristicUuid is null");
        }

        return submitOperation(new Callable<Void>() {
            @Override
            public Void call() throws BleCommunicationException {
                final BluetoothGatt gatt = BleCommunication.this.gatt.get();
                if (gatt == null) {
                    log.warn("Attempt to write characteristic with no BluetoothGatt.");
                    throw new BleCommunicationException("Write failed", Integer.MIN_VALUE);
                }
                final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt,
                        serviceUuid, characteristicUuid);
                if (characteristic == null) {
                    throw new BleCommunicationException("Write failed: characteristic does not exist");
                }

                // Example: writeCharacteristic on a characteristic whose properties lack
                // PROPERTY_WRITE_NO_RESPONSE gets WRITE_TYPE_DEFAULT; writeWithResponse always
                // gets WRITE_TYPE_DEFAULT.
                int writeType = (initialWriteType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE &&
                        (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0)
                        ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;

                // Shares pendingCharacteristic with reads and notification setup, which works
                // because the single executor thread never runs two of them together.
                final ResultWaiter temp = new ResultWaiter(log, "Write");
                synchronized (stateLock) {
                    pendingWriteResult = temp;
                    pendingCharacteristic = characteristic;
                }

                try {
                    // Write type and value are set again on every attempt, so each retry sends the
                    // same bytes.
                    retryOperation(new Predicate<BluetoothGattCharacteristic>() {
                        @Override
                        public boolean apply(BluetoothGattCharacteristic param) {
                            // A false return from setValue counts as a failed attempt and is
                            // retried like a refused write.
                            param.setWriteType(writeType);
                            if (!param.setValue(value)) {
                                return false;
                            }
                            return gatt.writeCharacteristic(param);
                        }
                    }, characteristic, 5, 50L, "Write");
                    // With ignoreTimeout true, a write that gets no callback within 30 seconds
                    // completes with a null result instead of failing; a failure status reported
                    // by onCharacteristicWrite still throws.
                    Void result = (Void) temp.await(30000, true);
                    // Reached only after a write finishes without an exception.
                    writeAttemptCounter.set(0);
                    return result;
                } finally {
                    synchronized (stateLock) {
                        pendingWriteResult = null;
                        pendingCharacteristic = null;
                    }
                }
            }
        });
    }

    /**
     * Cancels any pending operations and shuts down the executor.
     */
    private void cancelPendingOperations() {
        // Clearing connected first makes submitOperation refuse new work while the rest of the
        // cleanup runs.
        connected.set(false);
        // Callbacks are dropped, so onCharacteristicChanged delivers nothing once the connection
        // is being torn down.
        listeners.clear();
        // Each waiting operation is failed with Integer.MIN_VALUE, so a task blocked in await
        // wakes up with an exception instead of waiting out its timeout.
        synchronized (stateLock) {
            pendingCharacteristic = null;
            pendingDescriptor = null;
            if (pendingReadResult != null) {
                pendingReadResult.fail(new BleCommunicationException(
                        "Read failed: connection closed.", Integer.MIN_VALUE));
                pendingReadResult = null;
            }
            if (pendingWriteResult != null) {
                pendingWriteResult.fail(new BleCommunicationException(
                        "Write failed: connection closed.", Integer.MIN_VALUE));
                pendingWriteResult = null;
            }
            if (pendingNotifyResult != null) {
                pendingNotifyResult.fail(new BleCommunicationException(
                        "Set characteristic failed: connection closed.", Integer.MIN_VALUE));
                pendingNotifyResult = null;
            }
        }
        // shutdownNow interrupts the running task and drops queued ones; a dropped task's future
        // is never completed by this class.
        synchronized (executor) {
            executor.shutdownNow();
        }
    }

    /**
     * Searches for the specified characteristic on the specified service.
     *
     * @param gatt               BLE connection
     * @param serviceUuid        UUID of the service to look in.
     * @param characteristicUuid UUID of the characteristic to find.
     * @return The non-null Gatt characteristic or null if the characteristic could not be found
     */
    private BluetoothGattCharacteristic findCharacteristic(
            final BluetoothGatt gatt,
            final UUID serviceUuid,
            final UUID characteristicUuid) {
        // Any lookup error is logged nowhere and simply reported as a missing characteristic
        // through the null return.
        try {
            if (gatt == null) {
                log.warn("Cannot access characteristic [{}] on service [{}]; " +
                        "device is not available.", characteristicUuid, serviceUuid);
                return null;
            }
            final BluetoothGattService service = gatt.getService(serviceUuid);
            if (service == null) {
                log.error("Cannot access characteristic [{}]; " +
                        "service [{}] does not exist.", characteristicUuid, serviceUuid);
                return null;
            }
            final BluetoothGattCharacteristic characteristic =
                    service.getCharacteristic(characteristicUuid);
            if (characteristic != null) {
                return characteristic;
            }
            log.error("Characteristic [{}] does not exist on service [{}].",
                    characteristicUuid, serviceUuid);
            return null;
        } catch (Throwable th) {
            // any lookup error is treated as a missing characteristic
            return null;
        }
    }

    @Override
    public void close() {
        cancelPendingOperations();
        // getAndSet clears the reference in one step, so a second close finds null and returns
        // without closing the GATT twice.
        BluetoothGatt gatt = this.gatt.getAndSet(null);
        if (gatt == null) {
            return;
        }
        try {
            // Exceptions from the Bluetooth stack are logged and swallowed so close never throws.
            gatt.close();
        } catch (Exception ex) {
            log.warn("Suppressing NPE in BT stack.", ex);
        }
    }

    /**
     * Reflects only the flag: true after setGatt, false once close or disconnect has run.
     */
    public boolean isConnected() {
        return connected.get();
    }

    /**
     * Disconnect the BLE connection
     */
    public void disconnect() {
        // Unlike close, the GATT reference is kept here, so getName, getServices and lookups still
        // use it; operations fail because the executor is shut down.
        cancelPendingOperations();
        BluetoothGatt gatt = this.gatt.get();
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (Exception ex) {
                log.warn("Suppressing NPE in BT stack.", ex);
            }

        }
    }

    /**
     * Starts service discovery on the current connection.
     *
     * @return false if there is no connection or discovery could not be started
     */
    public boolean discoverServices() {
        BluetoothGatt gatt = this.gatt.get();
        // False either when no GATT is set or when the stack refuses to start discovery; the
        // result arrives later through onServicesDiscovered.
        return gatt != null && gatt.discoverServices();
    }

    @Override
    public List<UUID> getCharacteristics(final UUID serviceUuid) {
        // A null service or missing GATT or service gives an empty list instead of an exception.
        if (serviceUuid == null) {
            return Collections.emptyList();
        }
        final BluetoothGatt gatt = this.gatt.get();
        if (gatt == null) {
            log.warn("Cannot get characteristics for service [{}]; " +
                    "device is not available", serviceUuid);
            return Collections.emptyList();
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            log.warn("Cannot get characteristics for service [{}]; " +
                    "service does not exist", serviceUuid);
            return Collections.emptyList();
        }
        ArrayList<UUID> result = new ArrayList<>();
        // Characteristic UUIDs are returned in the order the service lists them.
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            result.add(characteristic.getUuid());
        }
        return result;
    }

    @Override
    public InputStream characteristicAsInputStream(final UUID serviceUuid, final UUID characteristicUuid) throws IOException {
        // The stream uses this instance for its BLE access to the given characteristic.
        return new BleCharacteristicInputStream(this, serviceUuid, characteristicUuid);
    }

    @Override
    public OutputStream characteristicAsOutputStream(final UUID serviceUuid, final UUID characteristicUuid) {
        // The stream uses this instance for its BLE access to the given characteristic.
        return new BleCharacteristicOutputStream(this, serviceUuid, characteristicUuid);
    }

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public int getMaxWriteLength() {
        return maxWriteLength.get();
    }

    @Override
    public String getName() {
        BluetoothGatt gatt = this.gatt.get();
        // Without a GATT the name is an empty string rather than null.
        return gatt == null ? "" : gatt.getDevice().getName();
    }

    @Override
    public List<UUID> getServices() {
        BluetoothGatt gatt = this.gatt.get();
        // With no GATT the loop runs over an empty list and an empty result is returned.
        List<BluetoothGattService> services =
                gatt == null ? Collections.<BluetoothGattService>emptyList() : gatt.getServices();
        ArrayList<UUID> result = new ArrayList<>();
        for (BluetoothGattService service : services) {
            result.add(service.getUuid());
        }
        return result;
    }

    @Override
    public void removeCharacteristicChangedCallback(final CharacteristicChangedCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        // The set iterates over a snapshot, so removals made by the inner call do not disturb this
        // loop.
        for (CharacteristicCallbackFilter filter : listeners) {
            if (filter.delegate.equals(callback)) {
                removeCharacteristicChangedCallback(callback, filter.serviceUuid, filter.characteristicUuid);
            }
        }
    }

    @Override
    public void removeCharacteristicChangedCallback(
            final CharacteristicChangedCallback callback,
            final UUID serviceUuid,
            final UUID characteristicUuid) {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        if (serviceUuid == null) {
            throw new IllegalArgumentException("service is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristic is null");
        }
        // Matches are gathered first and removed in one removeAll after the scan.
        final ArrayList<CharacteristicCallbackFilter> filtersToRemove =
                new ArrayList<>();
        synchronized (listenerLock) {
            // Becomes true when a different callback still listens to the same service and
            // characteristic.
            boolean hasAdditional = false;
            for (CharacteristicCallbackFilter filter : listeners) {
                // The same callback object is matched by equals, so each filter it was registered
                // under is removed for this pair.
                if (filter.serviceUuid.equals(serviceUuid) &&
                        filter.characteristicUuid.equals(characteristicUuid)) {
                    if (filter.delegate.equals(callback)) {
                        filtersToRemove.add(filter);
                    } else {
                        hasAdditional = true;
                    }
                }
            }
            // Removing an unknown callback changes nothing in the set but can still reach the
            // notification switch-off below.
            listeners.removeAll(filtersToRemove);
            // notifications are only turned off when no other listener needs them
            if (!hasAdditional) {
                // Without a GATT the listeners are still removed, but there is nothing to switch
                // off.
                BluetoothGatt gatt = this.gatt.get();
                if (gatt == null) {
                    return;
                }
                BluetoothGattCharacteristic characteristic = findCharacteristic(
                        gatt, serviceUuid, characteristicUuid);
                if (characteristic != null) {
                    try {
                        // Only the local Android switch is turned off; the device's descriptor is
                        // left as it is.
                        gatt.setCharacteristicNotification(characteristic, false);
                    } catch (Throwable e) {
                        log.error("removeCharacteristicChangedCallback failed", e);
                    }
                }
            }
        }
    }

    /**
     * Refreshes ble cache for the current connected device
     */
    public boolean refreshDeviceCache() {
        BluetoothGatt gatt = this.gatt.get();
        if (gatt == null)
            return false;

        try {
            BluetoothGatt localGatt = gatt;
            // refresh is not part of the public BluetoothGatt API, so it is looked up by
            // reflection and any failure is logged and reported as false.
            Method localMethod = localGatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                // Returns the stack's own answer on whether the refresh was started.
                return (Boolean) localMethod.invoke(localGatt);
            }
        } catch (Exception localException) {
            log.warn("Failed to refresh device cache: {}", localException.getMessage());
        }
        return false;
    }

    public ListenableFuture requestMtu() {
        // The future completes once onMtuChanged reports the new size, which also updates
        // getMaxWriteLength.
        return submitOperation(new Callable<Void>() {
            @Override
            public Void call() throws BleCommunicationException {
                final BluetoothGatt gatt = BleCommunication.this.gatt.get();
                if (gatt == null) {
                    log.warn("Attempt to read characteristic with no BluetoothGatt.");
                    throw new BleCommunicationException("Read failed", Integer.MIN_VALUE);
                }
                final ResultWaiter temp = new ResultWaiter(log, "RequestMtu");
                final ResultWaiter duplicateResult;
                synchronized (stateLock) {
                    // Because the executor is single threaded, any earlier requestMtu has already
                    // cleared mtuResult in its finally block, so a non-null value here can come
                    // from the unrequested path of onMtuChanged.
                    duplicateResult = BleConnection.isAndroid14OrLater() ? mtuResult : null;
                    if (duplicateResult == null) {
                        mtuResult = temp;
                    }
                }
                if (duplicateResult != null) {
                    // on Android 14 or later an earlier MTU result is waited for instead of
                    // requesting the MTU again
                    log.warn("Previous mtuResult already detected, skipping duplicate requestMtu");
                    // This path returns before the try block, so the stored waiter is left in
                    // place and not cleared.
                    return (Void) duplicateResult.await(5000L, true);
                }
                try {
                    retryOperation(new Predicate<Void>() {
                        @Override
                        public boolean apply(Void param) {
                            // 515 is requested; if the device grants it, onMtuChanged sets the max
                            // write length to 512.
                            return gatt.requestMtu(515);
                        }
                    }, null, 5, 50L, "RequestMtu");
                    // On Android 14 or later a missing callback times out after 5 seconds instead
                    // of 30, and either way a timeout fails the future.
                    return (Void) temp.await(BleConnection.isAndroid14OrLater() ? 5000 : 30000, false);
                } finally {
                    synchronized (stateLock) {
                        // Cleared after every requested MTU change, so a later onMtuChanged with
                        // no request takes the unrequested path.
                        mtuResult = null;
                    }
                }
            }
        });
    }

    @Override
    public ListenableFuture setCharacteristicNotification(
            final UUID serviceUuid, final UUID characteristicUuid, final boolean enable) {
        if (serviceUuid == null) {
            throw new IllegalArgumentException("service is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristic is null");
        }
        return submitOperation(new Callable<Void>() {
            @Override
            public Void call() throws BleCommunicationException {
                final String action = enable ? "enable" : "disable";
                log.trace(
                        "Attempt to {} notification of characteristic [{}] on " +
                                "service [{}], enabled [{}].",
                        action, characteristicUuid, serviceUuid, enable);

                final BluetoothGatt gatt = BleCommunication.this.gatt.get();
                if (gatt == null) {
                    log.warn("Attempt to set characteristic with no BluetoothGatt.");
                    throw new BleCommunicationException(
                            "Set characteristic failed", Integer.MIN_VALUE);
                }
                final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt,
                        serviceUuid,
                        characteristicUuid);
                if (characteristic == null) {
                    log.error("Failed to {} notification; " +
                                    "characteristic [{}] does not exist on service [{}].",
                            action, characteristicUuid, serviceUuid);
                    throw new BleCommunicationException(
                            "Set characteristic failed: characteristic does not exist");
                }
                // The first descriptor of the characteristic is the one written; having none is an
                // error.
                List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                if (descriptors == null || descriptors.size() == 0) {
                    log.error("Failed to {} notifications on characteristic [{}] of service [{}]; " +
                            "no descriptors.", action, characteristicUuid, serviceUuid);
                    throw new BleCommunicationException("Set characteristic failed: no descriptors");
                }
                // descriptors.get(0) is used without checking its UUID, so the characteristic's
                // first descriptor must be the one that controls notifications.
                final BluetoothGattDescriptor descriptor = descriptors.get(0);
                byte[] value = null;
                int properties = characteristic.getProperties();
                // Indication is preferred when the characteristic supports both; disabling writes
                // the same value for either kind.
                if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    value = enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE :
                            BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                } else if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    // Reached only when the characteristic notifies but does not indicate.
                    value = enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE :
                            BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                } else {
                    log.error("Failed to {} notifications on characteristic [{}] of service [{}]; " +
                            "characteristic does not support notification.", action, characteristicUuid, serviceUuid);
                    throw new BleCommunicationException(
                            "Set characteristic failed: notification not supported");
                }
                final byte[] valueCopy = value;
                final ResultWaiter temp = new ResultWaiter(log, "Set characteristic");
                // pendingCharacteristic is set only when enabling, so onCharacteristicChanged can
                // finish the operation as soon as the first notification arrives, before the
                // descriptor write is confirmed.
                synchronized (stateLock) {
                    pendingNotifyResult = temp;
                    pendingDescriptor = descriptor;
                    if (enable) {
                        pendingCharacteristic = characteristic;
                    }
                }
                try {
                    retryOperation(new Predicate<BluetoothGattDescriptor>() {
                        @Override
                        public boolean apply(BluetoothGattDescriptor param) {
                            param.setValue(valueCopy);
                            return gatt.writeDescriptor(param);
                        }
                    }, descriptor, 5, 50L, "Set characteristic");
                    // With ignoreTimeout false, no confirmation within 30 seconds fails the
                    // future.
                    return (Void) temp.await(30000, false);
                } finally {
                    // All three fields are cleared together even for a disable, where
                    // pendingCharacteristic was never set.
                    synchronized (stateLock) {
                        pendingNotifyResult = null;
                        pendingDescriptor = null;
                        pendingCharacteristic = null;
                    }
                }
            }
        });
    }

    @Override
    public void onCharacteristicChanged(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {
        // Each notification's bytes are cloned once, and the same copy is passed to every
        // listener.
        final byte[] value = characteristic.getValue().clone();
        final UUID serviceUuid = characteristic.getService().getUuid();
        final UUID characteristicUuid = characteristic.getUuid();
        // Every filter receives every change and passes it on only for its own service and
        // characteristic; an exception from one listener is logged so the rest still run.
        for (CharacteristicChangedCallback listener : listeners) {
            try {
                listener.onCharacteristicChanged(
                        this, serviceUuid, characteristicUuid, value);
            } catch (Exception ex) {
                log.warn("Unexpected exception thrown by listener", ex);
            }
        }
        final ResultWaiter notifyResult;
        final BluetoothGattCharacteristic expected;
        // A notification on the characteristic being enabled counts as success for that pending
        // setup.
        synchronized (stateLock) {
            if (pendingNotifyResult == null || pendingCharacteristic == null) {
                return;
            }
            notifyResult = pendingNotifyResult;
            expected = pendingCharacteristic;
        }
        // Compared with equals, so only the characteristic recorded by
        // setCharacteristicNotification finishes the waiter.
        if (characteristic.equals(expected)) {
            notifyResult.complete(null);
        }
    }

    @Override
    public void onCharacteristicRead(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            int status) {
        final ResultWaiter readResult;
        final BluetoothGattCharacteristic expected;
        synchronized (stateLock) {
            // A read callback with no read pending, such as one arriving after a timeout or after
            // a write set pendingCharacteristic, is ignored.
            if (pendingReadResult == null || pendingCharacteristic == null) {
                return;
            }
            readResult = pendingReadResult;
            expected = pendingCharacteristic;
        }
        // The recorded characteristic must match, so a late callback for another characteristic
        // leaves the current read waiting.
        if (expected.equals(characteristic)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The value is cloned so later changes to the characteristic object do not alter
                // the returned bytes.
                readResult.complete(characteristic.getValue().clone());
            } else {
                readResult.fail(new BleCommunicationException("Read failed", status));
            }
        }
    }

    @Override
    public void onCharacteristicWrite(
            BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic,
            int status) {
        final ResultWaiter writeResult;
        final BluetoothGattCharacteristic expected;
        synchronized (stateLock) {
            if (pendingWriteResult == null || pendingCharacteristic == null) {
                return;
            }
            writeResult = pendingWriteResult;
            expected = pendingCharacteristic;
        }
        // Any status other than GATT_SUCCESS fails the write with that status as its code.
        if (characteristic.equals(expected)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeResult.complete(null);
            } else {
                writeResult.fail(new BleCommunicationException("Write failed", status));
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Connection state changes go straight to the callback given to the constructor; this
        // class does not change its own state here.
        connectionCallback.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onDescriptorWrite(
            BluetoothGatt gatt,
            BluetoothGattDescriptor descriptor,
            int status) {
        final ResultWaiter notifyResult;
        final BluetoothGattDescriptor expected;
        synchronized (stateLock) {
            // A descriptor write with no notification setup pending is ignored.
            if (pendingNotifyResult == null || pendingDescriptor == null) {
                return;
            }
            notifyResult = pendingNotifyResult;
            expected = pendingDescriptor;
        }
        // If a notification already completed the waiter, this later result is dropped because a
        // ResultWaiter only accepts its first outcome.
        if (descriptor.equals(expected)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                notifyResult.complete(null);
            } else {
                notifyResult.fail(new BleCommunicationException("Set characteristic failed", status));
            }
        }
    }

    @Override
    public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        final ResultWaiter result;
        synchronized (stateLock) {
            // The waiter is read under the lock but completed outside it, since complete and fail
            // take their own lock on the waiter.
            result = mtuResult;
            if (result == null) {
                // On Android 14 or later an unrequested change with a positive MTU still sets the
                // write length and leaves a completed waiter in mtuResult, which the next
                // requestMtu returns at once.
                if (BleConnection.isAndroid14OrLater() && mtu > 0) {
                    // an unrequested MTU change still updates the max write length on Android 14 or later
                    log.warn("unexpected onMtuChange: status=" + status + "; mtu=" + (mtu - 3));
                    // Example: an unrequested MTU of 247 sets the max write length to 244.
                    maxWriteLength.set(mtu - 3);
                    mtuResult = new ResultWaiter(log, "RequestMtu");
                    mtuResult.complete(null);
                }
                return;
            }
        }
        // On Android 14 or later a non-success status is accepted when the MTU is positive; on
        // older versions any non-success status fails the request.
        if ((status != BluetoothGatt.GATT_SUCCESS && !BleConnection.isAndroid14OrLater()) || mtu <= 0) {
            log.warn("invalid onMtuChange: status=" + status + "; mtu=" + mtu);
            result.fail(new BleCommunicationException("Request MTU failed", status));
        } else {
            // Both branches below apply the new size; the status only decides the log level.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log.debug("Change max write length to " + (mtu - 3) + " bytes");
            } else {
                log.warn("Change max write length to " + (mtu - 3) + " bytes; invalid onMtuChange: status=" + status);
            }
            // The 3 bytes taken off are the ATT write header, so a granted MTU of 515 allows
            // 512-byte writes.
            maxWriteLength.set(mtu - 3);
            result.complete(null);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Service discovery results go straight to the callback given to the constructor.
        connectionCallback.onServicesDiscovered(gatt, status);
    }

    public void setGatt(BluetoothGatt gatt) {
        if (gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        }
        // The GATT can be set only while the reference is null; a second call while one is set
        // throws instead of replacing it.
        if (!this.gatt.compareAndSet(null, gatt)) {
            throw new IllegalStateException("gatt is already set.");
        }
        // Operations are accepted from this point on, as long as the executor has not been shut
        // down.
        connected.set(true);
    }

    /**
     * Blocking wait for the result of a single operation.
     */
    static class ResultWaiter {
        /**
         * Set by fail; when present, await throws it in place of returning a result.
         */
        private BleCommunicationException failure;
        /**
         * Once true, later calls to complete or fail are ignored, so the first outcome wins.
         */
        private boolean done;
        private final String operationName;
        private final Logger logger;
        private Object result;

        /**
         * Constructs a result wrapper instance.
         *
         * @param operationName The human-understandable operation name, which can be used in messages.
         * @param logger        The logger to use.
         */
        ResultWaiter(Logger logger, String operationName) {
            this.logger = logger;
            this.operationName = operationName;
        }

        /**
         * Waits until the result is set or the timeout expires.
         *
         * @param milliseconds  Timeout in milliseconds
         * @param ignoreTimeout Set to true if you do not want an exception to be thrown on timeout.
         * @return Always null if ignoreTimeout is set to true and operation timed out.
         */
        public Object await(long milliseconds, boolean ignoreTimeout) throws BleCommunicationException {
            // Every return, throw and wait happens while holding this waiter's lock, the same lock
            // complete and fail use to set done and notify.
            long waitMillis = milliseconds;
            try {
                // The deadline is measured from a fixed start, so spurious wakeups do not extend
                // the total wait.
                long start = SystemClock.elapsedRealtime();
                synchronized (this) {
                    // A timeout of zero or less skips waiting and goes straight to the timeout
                    // check.
                    while (!done && waitMillis > 0) {
                        long elapsed = SystemClock.elapsedRealtime() - start;
                        long remaining = waitMillis - elapsed;
                        // Example: a 30000 ms wait woken after 12000 ms waits again for the
                        // remaining 18000 ms.
                        if (remaining > 0) {
                            this.wait(remaining);
                        } else {
                            break;
                        }
                    }
                    // When the time runs out without an outcome, the operation either fails or, if
                    // ignoreTimeout is set, returns null after logging.
                    if (!done) {
                        String error = operationName + " timed out after " + milliseconds + " ms";
                        if (!ignoreTimeout) {
                            // The timeout code differs from the Integer.MIN_VALUE used for a
                            // missing GATT or a closed connection.
                            throw new BleCommunicationException(error, -2147483646);
                        }
                        logger.warn(error);
                        return null;
                    }
                    // A failure recorded by fail is rethrown on the waiting thread as the same
                    // exception object.
                    if (failure != null) {
                        throw failure;
                    }
                    return result;
                }
            } catch (InterruptedException ex) {
                // The interrupt flag is restored before the failure is thrown, so the executor
                // still sees the interrupt from shutdownNow.
                Thread.currentThread().interrupt();
                throw new BleCommunicationException(operationName + " failed: interrupted");
            }
        }

        public void complete(Object result) {
            synchronized (this) {
                // notifyAll wakes the thread blocked in await; a second complete or a fail after
                // it has no effect.
                if (!done) {
                    this.result = result;
                    done = true;
                    this.notifyAll();
                }
            }
        }

        public void fail(BleCommunicationException failure) {
            synchronized (this) {
                // Same first-outcome rule as complete: a fail after completion is dropped.
                if (!done) {
                    done = true;
                    this.failure = failure;
                    this.notifyAll();
                }
            }
        }
    }

    /**
     * This is a filtered callback, which makes sure that this callback is only going to fire
     * for a particular service/characteristic event.
     */
    private static class CharacteristicCallbackFilter implements CharacteristicChangedCallback {
        final UUID serviceUuid;
        final UUID characteristicUuid;
        /**
         * The filter keeps Object's equals, so adding the same callback twice for one pair stores
         * two filters and delivers each change twice.
         */
        CharacteristicChangedCallback delegate;

        CharacteristicCallbackFilter(
                CharacteristicChangedCallback delegate,
                UUID serviceUuid,
                UUID characteristicUuid) {
            this.delegate = delegate;
            this.serviceUuid = serviceUuid;
            this.characteristicUuid = characteristicUuid;
        }

        @Override
        public void onCharacteristicChanged(
                BleDevice device,
                UUID serviceId,
                UUID characteristicId,
                byte[] value) {
            // Both UUIDs must match; every other change is dropped without reaching the delegate.
            if (serviceUuid.equals(serviceId) && characteristicUuid.equals(characteristicId)) {
                delegate.onCharacteristicChanged(device, serviceId, characteristicId, value);
            }
        }
    }
}
