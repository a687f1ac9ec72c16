/*
 * Connects multi-link connections to the native reliable library. A static registry keyed by
 * connection id lets the native callbacks reach the right helper. An outgoing send registers a
 * future under a new transaction id and calls the native send. The native side then hands chunks
 * to onSendDataBlobStart, which writes them through the characteristic queue and calls readyToSend
 * after each write. onSendDataBlobComplete resolves the future. Incoming packets are routed by
 * their first byte, and handles must be opened via onOpenHandle first. close and onCloseHandle
 * fail any sends still pending.
 */
package com.garmin.device.multilink.reliable;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.logger.LoggerFacade;

import com.garmin.device.multilink.CharacteristicWriteQueue;
import com.garmin.device.multilink.MultiLinkClosedException;
import com.garmin.device.multilink.MultiLinkException;
import com.garmin.util.io.ByteArrayFormatter;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridges a multi-link connection and the reliable-ml native library
 */
public class MLRConnectionHelper {

    /* ************************************************************************************************
     *
     * static
     *
     * ************************************************************************************************/

    private static final long CONFIGURE_TIMEOUT = 10L * 1000L;

    /**
     * Status the native open and send calls return on success; the code treats any other value as
     * a failure and rolls back or fails the future.
     */
    public static final int MLR_STATUS_OK = 0;

    /** Time since the last onSendDataBlobStart after which a stalled send configure triggers mlrReadyToSend */
    private static final long READY_TO_SEND_BLOB_TIMEOUT = 120L * 1000L;

    /**
     * One process-wide thread shared by all connections, so posted protocol runs execute one at a
     * time, in order.
     */
    private static final HandlerThread HANDLER_THREAD;

    private static final Handler HANDLER;

    /**
     * Maps connection id to helper for the native callbacks; a callback whose id has no entry logs
     * an error and, where it returns a code, reports failure.
     */
    private static final ConcurrentHashMap<Integer, MLRConnectionHelper> CONNECTIONS;

    /**
     * Elapsed-realtime stamp of the latest onSendDataBlobStart across all connections; it stays 0
     * until the first start and feeds the stalled-configure check in sendDataBlob.
     */
    private static final AtomicLong LAST_START_BLOB_TIME;

    /** Collects MLR errors */
    private static final Logger LOGGER;

    /** Collects MLR trace and error details, only written while debug is enabled */
    private static final Logger DETAIL_LOGGER;

    /**
     * Codes returned to the native side: success means the data was consumed synchronously,
     * pending means a write was queued and readyToSend follows, failed means nothing was done.
     */
    private static final int MLR_DATA_RESULT_SUCCESS = 0;
    private static final int MLR_DATA_RESULT_PENDING = 1;
    private static final int MLR_DATA_RESULT_FAILED = 2;

    static {
        // The thread is started before getLooper is called because a HandlerThread has no looper
        // until it runs.
        HANDLER_THREAD = new HandlerThread("MLR_HandlerThread");
        HANDLER_THREAD.start();
        HANDLER = new Handler(HANDLER_THREAD.getLooper());

        CONNECTIONS = new ConcurrentHashMap<>();
        LAST_START_BLOB_TIME = new AtomicLong();
        LOGGER = LoggerFactory.getLogger("ML#MLRConnectionHelper");
        DETAIL_LOGGER = LoggerFacade.getLogger("MLR");
    }

    /**
     * Tells the native library the previous chunk has been written; it is called after every
     * queued write, whether it succeeded or failed, and by the stalled-configure fallback.
     */
    public static void readyToSend() {
        mlrReadyToSend();
    }

    /**
     * Runs the native protocol on the caller's thread, unlike onRequestProcessing, which posts the
     * run to the handler thread.
     */
    public static void runReliableProtocol() {
        mlrReliableRunProtocol();
    }

    /**
     * Carries the bytes MLR produces; completion of its future triggers readyToSend.
     */
    private final CharacteristicWriteQueue writer;

    /**
     * Receives both plain packets and payloads parsed by MLR, keyed by handle, with the first raw
     * byte removed.
     */
    private final BiConsumer<Integer, byte[]> dataCallback; // handle, raw bytes

    private final int mlrConnectionId;

    private final String macAddress;

    /**
     * Handles this helper has opened with MLR; its monitor also guards compound updates to
     * sendConfigureTimers.
     */
    private final HashSet<Integer> serviceHandles;

    /**
     * Pending sends keyed by transaction id, guarded by synchronizing on the map; an entry leaves
     * on completion, failed send, handle close or close.
     */
    private final HashMap<Integer, FutureHolder> sendFutures;

    /**
     * Per-helper counter, so the first transaction is 1; ids can repeat across connections, but
     * lookups only ever use this helper's map.
     */
    private final AtomicInteger transactionId;

    /**
     * Fallback timer per opened handle, held only until the first data start for that handle or
     * until the timer fires; each java.util.Timer owns its own background thread.
     */
    private final ConcurrentHashMap<Integer, Timer> sendConfigureTimers;

    /**
     * Registration replaces any helper already mapped to the id, so later native callbacks reach
     * this one; the earlier helper's close will not unregister it because close removes only its
     * own mapping.
     */
    public MLRConnectionHelper(CharacteristicWriteQueue writer, String macAddress, int connectionId, BiConsumer<Integer, byte[]> dataCallback) {
        this.serviceHandles = new HashSet<>();
        this.sendFutures = new HashMap<>();
        this.transactionId = new AtomicInteger();
        this.sendConfigureTimers = new ConcurrentHashMap<>();

        this.writer = writer;
        this.mlrConnectionId = connectionId;
        this.dataCallback = dataCallback;
        this.macAddress = macAddress;
        if (CONNECTIONS.put(connectionId, this) != null) {
            detailedLog(macAddress, "New connection created before previous one closed, connectionId: " + connectionId);
        }
    }

    /**
     * Writes only while debug is enabled, prefixing the address when one is known.
     */
    private static void detailedLog(String macAddress, String message) {
        if (MLRInitializer.isDebug()) {
            if (macAddress != null) {
                message = '[' + macAddress + "] " + message;
            }
            DETAIL_LOGGER.trace(message);
        }
    }

    /**
     * Always goes to the error logger and, in debug, is copied to the detail logger as well.
     */
    private static void logError(String macAddress, String message) {
        if (macAddress != null) {
            message = '[' + macAddress + "] " + message;
        }
        LOGGER.error(message);
        if (MLRInitializer.isDebug()) {
            DETAIL_LOGGER.error(message);
        }
    }

    /**
     * Called from native code with MLR log output; level 1 is logged as error, level 2 as warning.
     *
     * @return {@code true} if the message was logged
     */
    private static boolean logMlrEvent(int level, String message) {
        // Returns false when nothing is logged: outside debug, for levels other than 1 or 2, and
        // for level 2 messages starting with the run-protocol prefix. For example, level 2 with
        // "MLR_reliable_run_protocol tick" returns false.
        if (!MLRInitializer.isDebug()) {
            return false;
        }
        if (level != 1) {
            if (level != 2 || message.startsWith("MLR_reliable_run_protocol")) {
                return false;
            }
            DETAIL_LOGGER.warn(message);
            return true;
        }
        DETAIL_LOGGER.error(message);
        return true;
    }

    public static void reportError(String macAddress, String body) {
        logError(macAddress, body);
    }

    /**
     * Hands a payload MLR has reassembled to dataCallback on the calling thread, then reports
     * success synchronously.
     */
    private static int onParsedReceivedPacket(int handle, int mlrConnectionId, byte[] data) {
        final String logMessage = "onParsedReceivedPacket: handle:" + handle + ", connectionId:" + mlrConnectionId;

        final MLRConnectionHelper connectionHelper = CONNECTIONS.get(mlrConnectionId);
        if (connectionHelper == null) {
            detailedLog(null, logMessage);
            LOGGER.error("onParsedReceivedPacket: MLR called invalid connection ID");
            return MLR_DATA_RESULT_FAILED;
        }
        detailedLog(connectionHelper.macAddress, logMessage);

        if (data == null || data.length == 0) {
            LOGGER.error("onParsedReceivedPacket: MLR provided no parsed data");
            return MLR_DATA_RESULT_FAILED;
        }

        connectionHelper.dataCallback.accept(handle, data);
        return MLR_DATA_RESULT_SUCCESS;
    }

    /**
     * Called when MLR has work to do; runs {@link #runReliableProtocol() MLR_reliable_run_protocol}
     * asynchronously on the handler thread.
     */
    private static void onRequestProcessing() {
        detailedLog(null, "onRequestProcessing");
        // Posting keeps the protocol run off the caller's stack; repeated requests queue and run
        // one after another on the handler thread.
        HANDLER.post(MLRConnectionHelper::mlrReliableRunProtocol);
    }

    /**
     * An unknown transaction, for example one already failed by close or onCloseHandle, is
     * ignored, so each future is settled only once by this class.
     */
    private static void onSendDataBlobComplete(int handle, int mlrConnectionId, int transactionId) {
        final String logMessage = "onSendDataBlobComplete: transaction:" + transactionId + ", handle:" + handle + ", connectionId:" + mlrConnectionId;

        final MLRConnectionHelper connectionHelper = CONNECTIONS.get(mlrConnectionId);
        if (connectionHelper == null) {
            detailedLog(null, logMessage);
            LOGGER.error("onSendDataBlobComplete: MLR called invalid connection ID");
            return;
        }
        detailedLog(connectionHelper.macAddress, logMessage);

        final FutureHolder future;
        synchronized (connectionHelper.sendFutures) {
            future = connectionHelper.sendFutures.remove(transactionId);
        }

        if (future != null) {
            future.future.set(null); // complete future
        }
    }

    private static int onSendDataBlobStart(int handle, int mlrConnectionId, byte[] data) {
        // The stamp is taken before the connection lookup, so even a call with an unknown id
        // resets the stall window.
        LAST_START_BLOB_TIME.set(SystemClock.elapsedRealtime());

        final MLRConnectionHelper connectionHelper = CONNECTIONS.get(mlrConnectionId);
        String macAddress = connectionHelper != null ? connectionHelper.macAddress : null;
        detailedLog(macAddress, "onSendDataBlobStart: handle:" + handle + ", connectionId: " + mlrConnectionId);

        if (connectionHelper == null) {
            LOGGER.error("onSendDataBlobStart: MLR called invalid connection ID");
            return MLR_DATA_RESULT_FAILED;
        }

        // A data start shows the handle's first send is moving, so the fallback timer is cancelled
        // even when the data turns out to be empty.
        Timer timer = connectionHelper.sendConfigureTimers.remove(handle);
        if (timer != null) {
            timer.cancel();
        }

        if (data == null || data.length == 0) {
            LOGGER.error("onSendDataBlobStart: MLR provided no data to send");
            return MLR_DATA_RESULT_FAILED;
        }

        // The write is queued and PENDING is returned; readyToSend runs on whichever thread
        // completes the write future, because of directExecutor, and its exceptions are swallowed
        // so the queue's thread is unaffected.
        Futures.addCallback(connectionHelper.writer.enqueue(handle, data), new FutureCallback<Void>() {
            @Override
            public void onSuccess(@Nullable Void result) {
                logDetail(macAddress, "onSendDataBlobStart: success: handle:" + handle);

                try {
                    readyToSend();
                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getLogger().error("Failed to write MLR data: handle:" + handle, t);

                try {
                    readyToSend();
                } catch (Throwable t2) {
                }
            }
        }, MoreExecutors.directExecutor());

        return MLR_DATA_RESULT_PENDING;
    }

    /** Closes this connection */
    public void close() {
        // The two-argument remove unregisters only if the id still maps to this helper, so a newer
        // helper registered with the same id stays reachable.
        final MLRConnectionHelper helper = CONNECTIONS.remove(mlrConnectionId, this) ? this : null;
        if (helper != null) {
            detailedLog(helper.macAddress, "close()");
        }

        final List<FutureHolder> futures;
        // Futures are copied and cleared under the lock, then failed outside it, so their
        // listeners never run while the monitor is held.
        synchronized (sendFutures) {
            futures = new ArrayList<>(sendFutures.values());
            sendFutures.clear();
        }
        for (FutureHolder future : futures) {
            future.future.setException(new MultiLinkClosedException("Connection closed"));
        }

        final List<Integer> openServices = new ArrayList<>();
        final List<Timer> timers = new ArrayList<>();
        // Timers are taken under the serviceHandles monitor, matching how onOpenHandle,
        // onCloseHandle and the timer task update them.
        synchronized (serviceHandles) {
            openServices.addAll(serviceHandles);

            serviceHandles.clear();
            timers.addAll(sendConfigureTimers.values());
            sendConfigureTimers.clear();
        }
        for (Timer timer : timers) {
            timer.cancel();
        }

        // Native close is issued only for handles this helper still had open.
        for (Integer handle : openServices) {
            mlrCloseConnection(handle, mlrConnectionId);
        }
    }

    /**
     * Closes the handle if this connection opened it
     *
     * @param handle the handle to close
     */
    public void onCloseHandle(int handle) {
        detailedLog(macAddress, "onCloseHandle: handle:" + handle);

        final boolean hadHandle;
        final Timer timer;
        synchronized (serviceHandles) {
            // The handle's fallback timer is also removed here, under the same monitor.
            hadHandle = serviceHandles.remove(handle); // remove returns true if handle was present
            timer = sendConfigureTimers.remove(handle);
        }

        if (timer != null) {
            timer.cancel();
        }

        if (hadHandle) {
            mlrCloseConnection(handle, mlrConnectionId); // only need to close if this connection
        }

        // Only futures sent on this handle are failed; iteration runs over a copy of the keys
        // because entries are removed while looping.
        final List<SettableFuture> futureCopies = new ArrayList<>();
        synchronized (sendFutures) {
            for (int transaction : new HashSet<>(sendFutures.keySet())) {
                final FutureHolder holder = sendFutures.get(transaction);
                if (holder != null && holder.handle == handle) {
                    futureCopies.add(holder.future);
                    sendFutures.remove(transaction);
                }
            }
        }

        for (SettableFuture futureCopy : futureCopies) {
            futureCopy.setException(new MultiLinkClosedException("Handle closed"));
        }
    }

    /**
     * Opens the handle with MLR
     *
     * @param handle  the handle to open
     * @param service the service on the handle
     * @param options passed to MLR when opening the connection
     * @return {@link #MLR_STATUS_OK} if the service handle was opened
     */
    public int onOpenHandle(int handle, int service, int options) {
        // Two-digit hex, used only in log text; for example, service 2 appears as "02".
        final String serviceId = String.format("%02X", service);
        synchronized (serviceHandles) {
            // A repeated open is only logged; the method still re-opens with the native side, and
            // a new timer replaces the old one without cancelling it.
            if (!serviceHandles.add(handle)) {
                logError(macAddress, "onOpenHandle already open: service:" + serviceId + ", handle:" + handle);
            }

            // service 2 gets no send configure timer
            if (service != 2) {
                sendConfigureTimers.put(handle, new Timer());
            }
        }

        detailedLog(macAddress, "onOpenHandle: service:" + serviceId + ", handle:" + handle);
        // The handle is registered before the native open, and on a non-OK status both the
        // registration and the timer are rolled back.
        final int status = mlrOpenConnection(handle, mlrConnectionId, options);
        if (status == MLR_STATUS_OK) {
            detailedLog(macAddress, "onOpenHandle: service:" + serviceId + ", handle:" + handle + ", success");

        } else {
            final Timer timer;
            synchronized (serviceHandles) {
                serviceHandles.remove(handle);
                timer = sendConfigureTimers.remove(handle);
            }

            if (timer != null) {
                timer.cancel();
            }

            logError(macAddress, "onOpenHandle: service:" + serviceId + ", handle:" + handle + ", failed:" + status);
        }
        return status;
    }

    /**
     * Processes raw data received on the connection. The first byte holds the handle; packets
     * flagged with 0x80 on an open MLR service handle go to MLR, all others to the data callback.
     *
     * @param data the raw data to process
     */
    public void receiveRawPacket(byte[] data) {
        // The whole first byte is the handle, so data must hold at least one byte or indexing
        // throws.
        final int handle = data[0] & 0xFF;

        if ((data[0] & 0x80) == 0) { // normal packet
            dataCallback.accept(handle, Arrays.copyOfRange(data, 1, data.length));

        } else { // MLR packet
            // Bits 4 to 6 of the first byte, with 0x80 set, give the service handle that is looked
            // up. For example, 0xA5 gives (0x20 >> 4) = 2, then 0x80 | 2 = 0x82.
            final int service = (0x80 | ((data[0] & 0x70) >> 4)) & 0xFF;
            final boolean isMLRHandle;
            synchronized (serviceHandles) {
                isMLRHandle = serviceHandles.contains(service);
            }
            if (isMLRHandle) {
                // MLR receives the full packet including its first byte, while the callback paths
                // strip that byte.
                mlrReceiveRawPacket(mlrConnectionId, data);

            } else {
                dataCallback.accept(handle, Arrays.copyOfRange(data, 1, data.length));
            }
        }
    }

    /**
     * Sends data through MLR asynchronously
     *
     * @param handle the handle to send the data on
     * @param data   the data to send
     * @return a future completed when MLR reports the send complete
     */
    public ListenableFuture<Void> sendDataBlob(int handle, byte[] data) {
        // The future is registered before the native send, so a completion callback that arrives
        // during mlrSendDataBlob still finds it.
        final SettableFuture<Void> future = SettableFuture.create();

        final int transactionId = this.transactionId.incrementAndGet();
        synchronized (sendFutures) {
            sendFutures.put(transactionId, new FutureHolder(handle, future));
        }

        final Timer timer;
        synchronized (serviceHandles) {
            // A timer exists only between open and the first data start or firing, so only the
            // first sends on a handle are logged as configure and get a fallback.
            timer = sendConfigureTimers.get(handle);
        }

        if (timer == null) {
            detailedLog(macAddress, "sendDataBlob: transaction:" + transactionId + ", handle:" + handle
                            + ", size:" + data.length);

        } else {
            // Payloads of up to 30 bytes are dumped; larger ones log just their size.
            final String dataDump = data.length <= 30 ? ByteArrayFormatter.format(data) : "[size:" + data.length + ']';
            detailedLog(macAddress, "sendDataBlob: configure:" + dataDump + ", transaction:" + transactionId
                            + ", handle:" + handle);
            try {
                // If the timer was already cancelled by a data start or a close, schedule throws,
                // and the catch below logs it.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // The firing task drops the timer entry and does nothing if the handle
                            // has been closed in the meantime.
                            synchronized (serviceHandles) {
                                sendConfigureTimers.remove(handle);
                                if (!serviceHandles.contains(handle)) {
                                    return;
                                }
                            }
                            final long currentTime = SystemClock.elapsedRealtime();
                            // Example: last start at 1,000,000 ms and now 1,130,000 ms: 1,120,000
                            // < 1,130,000, so readyToSend is called. At 1,100,000 ms the protocol
                            // is posted instead.
                            if (LAST_START_BLOB_TIME.get() + READY_TO_SEND_BLOB_TIMEOUT < currentTime) {
                                reportError(macAddress, "send configure did not start within expected window." +
                                                " mlrReadyToSend since it has been 2min since last onSendDataBlobStart");
                                readyToSend();

                            } else {
                                reportError(macAddress, "send configure did not start within expected window." +
                                                " requestProcessing anyway");
                                HANDLER.post(MLRConnectionHelper::runReliableProtocol);
                            }

                        } catch (Throwable t) {
                            reportError(macAddress, "send configure failed: " + t.getMessage());
                        }
                    }
                }, CONFIGURE_TIMEOUT);
            } catch (Throwable t) {
                logError(macAddress, "fallback timer failed: " + t.getMessage());
            }
        }

        // On a non-OK status the pending entry is removed before the future is failed, so no later
        // completion can settle it.
        final int result = mlrSendDataBlob(handle, mlrConnectionId, data, transactionId);
        if (result != MLR_STATUS_OK) {
            synchronized (sendFutures) {
                sendFutures.remove(transactionId);
            }
            detailedLog(macAddress, "sendDataBlob failed: status:" + result
                            + ", transaction:" + transactionId);
            future.setException(new MultiLinkException("Reliable write: sendDataBlob failed status:" + result));

        } else if (timer != null) {
            detailedLog(macAddress, "sendDataBlob: configure: success: handle:" + handle);
        }
        return future;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static void logDetail(String macAddress, String message) {
        detailedLog(macAddress, message);
    }

    public static AtomicLong getLastStartBlobTime() {
        return LAST_START_BLOB_TIME;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static String getMacAddress(MLRConnectionHelper helper) {
        return helper.macAddress;
    }

    /**
     * Returns the live map, not a copy.
     */
    public static ConcurrentHashMap getSendConfigureTimers(MLRConnectionHelper helper) {
        return helper.sendConfigureTimers;
    }

    /**
     * Returns the live set; this class guards it with its own monitor.
     */
    public static HashSet getServiceHandles(MLRConnectionHelper helper) {
        return helper.serviceHandles;
    }

    /**
     * Opens a handle for this connection and returns a status, where MLR_STATUS_OK means it
     * opened.
     */
    private static native int mlrOpenConnection(int handle, int connectionId, int senderServiceType);

    private static native void mlrCloseConnection(int handle, int connectionId);

    /**
     * Queues data under the given transaction id, which is the id later passed to
     * onSendDataBlobComplete.
     */
    private static native int mlrSendDataBlob(int handle, int connectionId, byte[] data, int transactionId);

    /**
     * Passes a raw MLR-flagged packet in; parsed payloads come back through
     * onParsedReceivedPacket.
     */
    private static native void mlrReceiveRawPacket(int connectionId, byte[] data);

    private static native void mlrReliableRunProtocol();

    private static native void mlrReadyToSend();

    /**
     * Pairs a pending future with its handle so onCloseHandle can fail only that handle's sends.
     */
    public static final class FutureHolder {
        final int handle;
        final SettableFuture future;

        public FutureHolder(int handle, SettableFuture future) {
            this.handle = handle;
            this.future = future;
        }
    }
}
