/*
 * Builds Multi-Link command packets, writes them to a BLE characteristic and pairs each with the
 * notification that answers it. Each send records a PendingOperation in a map keyed by a packed
 * handle made from the expected reply type and the command key. onCharacteristicChanged parses
 * each incoming notification, rebuilds the same handle and completes the matching future once its
 * predicate accepts the message. Every reply future is bounded by a timeout on a private
 * scheduler, and a completion listener then removes its map entry. close() unregisters from the
 * device, stops the scheduler and fails whatever is still pending.
 */
package app.multilink;

import android.util.SparseArray;

import app.ble.BleDevice;
import app.ble.CharacteristicChangedCallback;

import com.garmin.device.multilink.MultiLinkClosedException;
import com.garmin.device.multilink.MultiLinkUtils;
import com.google.common.base.Predicate;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Processes commands to the Ble Multi-Link service.
 * <pre>
 *             +------------+------------+------------+--------------------+
 * Byte:       | 0          | 1          | 2 - 9      | 10 - 11            |
 *             +------------+------------+------------+------------+-------+
 * Description:| Parser Ver | Message Ty | Client ID  | Data                |
 *             +------------+------------+------------+------------+-------+
 * </pre>
 */
public final class CommandManager implements Closeable, CharacteristicChangedCallback {
    public final Logger log;
    public final BleDevice gatt;
    public final UUID notifyCharacteristicUuid;
    public final UUID writeCharacteristicUuid;
    public final long clientId;
    /**
     * Pending requests keyed by packHandle(replyType, commandKey); every access synchronizes on
     * this map, because sends, notifications, timeouts and close can run on different threads.
     * There is one entry per handle, so a second request waiting for the same reply type and key
     * replaces the first.
     */
    public final SparseArray<PendingOperation> pendingOperations = new SparseArray<>();
    /**
     * Held in an AtomicReference so setCallback and the notification thread need no shared lock;
     * while it is null, invalid and closed handles are reported to nobody.
     */
    public final AtomicReference<HandleListener> callback = new AtomicReference<>();
    /**
     * A single thread runs all timeouts; once close() shuts it down, scheduling a timeout is
     * rejected and new sends fail at once.
     */
    public final ScheduledExecutorService timeoutExecutor = Executors.newScheduledThreadPool(1);

    public CommandManager(
            BleDevice gatt,
            UUID notifyCharacteristicUuid,
            UUID writeCharacteristicUuid,
            long clientId
    ) {
        if (gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        }

        if (notifyCharacteristicUuid == null || writeCharacteristicUuid == null) {
            throw new IllegalArgumentException("characteristic is null");
        }
        log = LoggerFactory.getLogger(MultiLinkUtils.buildLogTag("CommandManager", this, gatt.getMacAddress()));

        this.gatt = gatt;
        this.notifyCharacteristicUuid = notifyCharacteristicUuid;
        this.writeCharacteristicUuid = writeCharacteristicUuid;
        this.clientId = clientId;

        // Registration happens in the constructor, so notifications can arrive as soon as it
        // returns; close() is what removes it.
        this.gatt.addCharacteristicChangedCallback(MultiLinkUtils.MULTILINK_SERVICE_UUID, notifyCharacteristicUuid, this);
    }

    public void setCallback(HandleListener callback) {
        this.callback.set(callback);
    }

    /**
     * Sends a 12-byte close-all-handles command (type 5). The reply is a status message (type 6),
     * which StatusMessage always builds with key 0, so the wait uses packHandle(6, 0) and accepts
     * any status.
     */
    public ListenableFuture closeAllHandles() {
        log.trace("Closing all handles");

        ByteBuffer _closeAllHandlesCommand = ByteBuffer.allocate(12);
        _closeAllHandlesCommand.order(ByteOrder.LITTLE_ENDIAN);
        _closeAllHandlesCommand.put((byte) 0); // parser version
        _closeAllHandlesCommand.put((byte) 5); // close all handles
        _closeAllHandlesCommand.putLong(clientId);
        // Two zero bytes fill the key field and complete the 12-byte layout from the class header.
        _closeAllHandlesCommand.putShort((short) 0);

        // answered by a status message
        final int commandHandle = packHandle(6, 0);

        return sendCommand(commandHandle, _closeAllHandlesCommand.array(), CommandManager::acceptAll);
    }

    /**
     * Puts the reply type in bits 16-23 and the command key in bits 0-15, so one int names what a
     * request waits for; type 1 with key 0x0102 gives 0x010102. Only the low 8 bits of the type
     * count, so type -1 packs as 0xFF0000.
     */
    public final int packHandle(int commandType, int commandKey) {
        final int packedHandle = ((commandType & 0xFF) << 16) | (commandKey & 0xFFFF);
        return packedHandle;
    }

    /**
     * Sends a 13-byte close command for one handle under a command key and waits for the
     * handle-closed reply (type 3) with that key. The handle goes out as a single byte, so only
     * its low 8 bits are sent.
     */
    public ListenableFuture closeHandle(int commandKey, int handle) {
        log.trace("Closing handle {} on {}", handle, commandKey);

        ByteBuffer _closeHandleCommand = ByteBuffer.allocate(13);
        _closeHandleCommand.order(ByteOrder.LITTLE_ENDIAN);
        _closeHandleCommand.put((byte) 0); // parser version
        _closeHandleCommand.put((byte) 2); // close handle
        _closeHandleCommand.putLong(clientId);
        _closeHandleCommand.putShort((short) commandKey);
        _closeHandleCommand.put((byte) handle);

        // answered by a handle closed message
        final int commandHandle = packHandle(3, commandKey);

        return sendCommand(commandHandle, _closeHandleCommand.array(), CommandManager::acceptHandleClosure);
    }

    /**
     * Chooses the parser by the message-type byte; type -1 is the byte 0xFF. Returns null for an
     * unknown type, and also whenever the chosen parser rejects the bytes.
     */
    public final MultiLinkMessage parseMessage(byte[] data) {
        switch (data[1]) {
            case 1:
                return RegisterResponse.parse(data);

            case 3:
                return HandleClosedMessage.parse(data);

            case 4:
                return InvalidHandleMessage.parse(data);

            case 6:
                return StatusMessage.parse(data);

            case -1:
                return ErrorMessage.parse(data);

            default:
                log.warn("Unknown command: {}", data[1]);
                return null;
        }
    }

    /**
     * Predicate for register replies. Status 2 leaves the future open, so a later register reply
     * with the same key can still complete it inside the 30-second window; any other status
     * completes it. If the cast fails, onCharacteristicChanged catches the exception and fails the
     * future.
     */
    public final boolean isNotPendingAuth(int commandKey, MultiLinkMessage message) {
        RegisterResponse response = (RegisterResponse) message;
        if (response.getStatus() == 2) {
            log.debug("Register {} pending auth", commandKey);
            return false;
        }
        return true;
    }

    /**
     * Sends a 13-byte register command for commandKey with one flags byte. It waits up to 30
     * seconds, instead of the default 5, for a register response that is not pending auth.
     */
    public ListenableFuture register(int commandKey, int flags) {
        log.trace("Register {}", commandKey);

        ByteBuffer _registerCommand = ByteBuffer.allocate(13);
        _registerCommand.order(ByteOrder.LITTLE_ENDIAN);
        _registerCommand.put((byte) 0); // parser version
        _registerCommand.put((byte) 0); // register
        _registerCommand.putLong(clientId);
        _registerCommand.putShort((short) commandKey);
        // Negative flags throw before anything is written or recorded; values above 255 keep only
        // their low 8 bits after the cast.
        if (flags < 0) {
            throw new IllegalArgumentException("Invalid command flags");
        }
        _registerCommand.put((byte) flags);

        // answered by a register response
        final int commandHandle = packHandle(1, commandKey);

        return sendCommandWithTimeout(commandHandle, _registerCommand.array(),
                message -> isNotPendingAuth(commandKey, message), 30);
    }

    /**
     * Removes the entry only if it is still this same operation object, so a newer request that
     * reused the handle survives the older one finishing.
     */
    public final void removePending(int commandHandle, PendingOperation op) {
        synchronized (pendingOperations) {
            if (pendingOperations.get(commandHandle) == op) {
                pendingOperations.remove(commandHandle);
            }
        }
    }

    @Override
    public void close() {
        // Unregistering first stops new notifications from racing with the clearing below.
        this.gatt.removeCharacteristicChangedCallback(this);

        // shutdownNow drops the scheduled timeouts, and later sends end in the rejected-execution
        // branch with a MultiLinkClosedException.
        timeoutExecutor.shutdownNow();

        final List<SettableFuture<MultiLinkMessage>> futures = new ArrayList<>();
        //
        // Clear and fail all pending requests
        //
        synchronized (pendingOperations) {
            for (int i = 0; i < pendingOperations.size(); i++) {
                final int handle = pendingOperations.keyAt(i);
                PendingOperation op = pendingOperations.get(handle);
                futures.add(op.future);
            }
            pendingOperations.clear();
        }

        // The futures are failed after the lock is released, so their listeners, removePending
        // among them, run without holding it.
        for (SettableFuture<MultiLinkMessage> future : futures) {
            future.setException(new MultiLinkClosedException("Multi-Link connection closed"));
        }
    }

    /**
     * Both accept predicates complete the future on the first reply that reaches the matching
     * handle.
     */
    public static boolean acceptHandleClosure(MultiLinkMessage message) {
        return true;
    }

    public static boolean acceptAll(MultiLinkMessage message) {
        return true;
    }

    /**
     * Same as sendCommandWithTimeout with a 5-second limit.
     */
    public final ListenableFuture sendCommand(final int commandHandle,
                            byte[] data,
                            Predicate<MultiLinkMessage> predicate) {
        return sendCommandWithTimeout(commandHandle, data, predicate, 5);
    }

    public final ListenableFuture sendCommandWithTimeout(final int commandHandle,
                                              byte[] data,
                                              Predicate<MultiLinkMessage> predicate,
                                              int timeoutSeconds) {
        // The operation is recorded before the write starts, so a reply that arrives before the
        // write future completes still finds it.
        final PendingOperation op = new PendingOperation(predicate);

        synchronized (pendingOperations) {
            pendingOperations.put(commandHandle, op);
        }

        //
        // Now send it
        //
        ListenableFuture initialFuture = com.google.common.util.concurrent.Futures.transformAsync(
                gatt.writeCharacteristic(
                        MultiLinkUtils.MULTILINK_SERVICE_UUID,
                        writeCharacteristicUuid,
                        data),
                x -> futureOf(op, (Void) x), MoreExecutors.directExecutor());
        // initialFuture fails if the write fails; after a successful write it follows op.future,
        // which only a notification or close() completes.
        ListenableFuture timeoutFuture;
        try {
            // withTimeout fails the result with a TimeoutException after timeoutSeconds. It throws
            // RejectedExecutionException once close() has shut the scheduler down.
            timeoutFuture = com.google.common.util.concurrent.Futures.withTimeout(initialFuture, timeoutSeconds, TimeUnit.SECONDS,
                    timeoutExecutor);
        }
        catch (RejectedExecutionException e) {
            log.error("Operation rejected. Multi-Link is closed");
            timeoutFuture = com.google.common.util.concurrent.Futures.immediateFailedFuture(new MultiLinkClosedException(
                    "Multi-Link connection closed"));
        }

        // The listener drops the pending entry for this handle. A newer entry that replaced this
        // one under the same handle is left in place.
        timeoutFuture.addListener(() -> removePending(commandHandle, op), MoreExecutors.directExecutor());
        return timeoutFuture;
    }

    /**
     * Adapter for transformAsync: it ignores the write result and returns the operation's reply
     * future.
     */
    public static ListenableFuture futureOf(PendingOperation operation, Void x) {
        return operation.future;
    }

    @Override
    public void onCharacteristicChanged(
            BleDevice bleGatt,
            UUID service,
            UUID characteristic,
            byte[] data) {
        if (!notifyCharacteristicUuid.equals(characteristic)) {
            //
            // Not for this characteristic
            //
            return;
        }

        // Each incoming message needs parser version 0 and at least 13 bytes: version, type,
        // 8-byte client id, 2-byte key and one more byte. Anything else is dropped without a log
        // line.
        if (data == null || data.length < 13 || data[0] != 0) {
            //
            // Invalid format
            //
            return;
        }

        final MultiLinkMessage message = parseMessage(data);
        if (message == null) {
            log.warn("Multi-Link command failed to parse.");
            return;
        }

        // Invalid-handle notices are handled before the client-id check because
        // InvalidHandleMessage always carries client id 0. They reach the listener whatever the
        // client and complete no pending request.
        if (message.getType() == 4) {
            InvalidHandleMessage msg = (InvalidHandleMessage) message;

            log.trace("Invalid Multi-Link handle: {}", msg.getHandle());

            HandleListener listener = this.callback.get();
            if (listener != null) {
                listener.onHandleInvalid(msg.getHandle());
            }
            return;
        }

        if (message.getClientId() != clientId) {
            //
            // This message is for another client
            //
            return;
        }

        // A handle-closed notice goes to the listener and then falls through, so it can also
        // complete a pending closeHandle with the same key.
        if (message.getType() == 3) {
            HandleClosedMessage msg = (HandleClosedMessage) message;

            log.trace("Handle closed: {}", msg.getHandle());

            HandleListener listener = this.callback.get();
            if (listener != null) {
                listener.onHandleClosed(msg.getHandle());
            }
        }

        final int commandType = message.getType();
        // For an error message the handle uses its error type in place of -1. Error type 1 with
        // key 7 therefore looks up packHandle(1, 7), the slot of a register for key 7.
        final int errorCmdType = commandType == -1
                ? ((ErrorMessage) message).getErrorType() : commandType;
        final int messageHandle = packHandle(errorCmdType, message.getKey());

        final PendingOperation op;
        synchronized (pendingOperations) {
            op = pendingOperations.get(messageHandle);
        }

        if (op == null) {
            //
            // No pending operation for this message
            //
            return;
        }

        // An error fails the waiting request without running its predicate.
        if (message.getType() == -1) {
            op.future.setException(new IOException("Unknown command type"));
        }
        else {
            try {
                // When the predicate returns false, the future stays open and the entry stays in
                // place, so the request keeps waiting for another reply or its timeout.
                if (op.predicate.apply(message)) {
                    op.future.set(message);
                }
            }
            catch (Exception e) {
                log.warn("Failed to run predicate on handler", e);
                op.future.setException(e);
            }
        }
    }

    /**
     * One outstanding request: the future the caller's result follows, and the test a reply must
     * pass to complete it.
     */
    public static final class PendingOperation {
        public final SettableFuture<MultiLinkMessage> future = SettableFuture.create();
        public final Predicate<MultiLinkMessage> predicate;

        public PendingOperation(Predicate<MultiLinkMessage> predicate) {
            this.predicate = predicate;
        }
    }
}
