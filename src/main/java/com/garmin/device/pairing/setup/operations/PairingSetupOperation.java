/*
 * Base for setup operations, built on DeviceOperation. It holds the context, the pairing state, an
 * optional progress callback and a prefixed logging tag, and sends failures through fail as typed
 * PairingExceptions. execute is final: it checks waitForAccess, runs the subclass's doExecute, and
 * turns any exception thrown there into a failure. Subclasses therefore report their results by
 * calling complete or fail. Helpers cover abort, connection failure, timeout, disconnection and
 * invalid unit id. A static disconnectDevice runs the adapter update on a background thread.
 */
package com.garmin.device.pairing.setup.operations;

import android.content.Context;
import android.os.AsyncTask;

import app.pairing2.SetupProgressCallback;
import app.devicehost.PairingInitializer;

import com.garmin.android.deviceinterface.connection.DisconnectionEvent;
import com.garmin.device.pairing.PairingException;
import com.garmin.device.pairing.PairingState;
import com.garmin.device.pairing.SetupFailureType;
import com.garmin.device.pairing.operations.DeviceOperation;
import com.garmin.device.pairing.setup.DeviceSetupProgressEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for setup operations.
 */
public abstract class PairingSetupOperation extends DeviceOperation {
    // single-thread pool for background work
    public final ExecutorService executor = newIdleExpiringSingleThreadPool();

    /**
     * One worker thread with an unbounded queue, so submitted tasks run one at a time in order.
     * Core timeout lets that thread exit after 60 idle seconds instead of being held forever.
     */
    private static ExecutorService newIdleExpiringSingleThreadPool() {
        final ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public final Context context;
    public final PairingState state;
    public final String tag;
    /**
     * May be null, because the progress callback is optional for every operation.
     */
    public SetupProgressCallback callback = null;
    public final Logger logger;

    /**
     * Constructs new setup operation.
     *
     * @param context  - application context.
     * @param state    - state of setup process.  Cannot be null.
     * @param callback - optional callback for handling setup progress event.
     * @param tag      - logging tag name.  Null tag name will make the default to be the class name.
     */
    public PairingSetupOperation(final Context context, final PairingState state, final SetupProgressCallback callback,
                          final String tag) {
        // For example, a null tag on RegisterOperation gives "PAIR#RegisterOperation", and
        // getOperationName returns this prefixed form.
        this.tag = "PAIR#" + (tag != null ? tag : getClass().getSimpleName());
        this.context = context;
        this.state = state;
        this.callback = callback;
        logger = LoggerFactory.getLogger(this.tag);
    }

    /**
     * Fails the operation as aborted.
     */
    public void abort() {
        fail(new PairingException(this, SetupFailureType.ABORTED));
    }

    public void failConnection(final String message) {
        fail(new PairingException(this, SetupFailureType.CONNECTION_FAILURE, message));
    }

    public void failConnectionTimeout(final String message) {
        fail(new PairingException(this, SetupFailureType.CONNECTION_TIMED_OUT, message));
    }

    public void failDisconnection(final int gattStatus) {
        // The state is re-enabled before the failure is raised.
        state.setEnabled(true);
        fail(new PairingException(this, SetupFailureType.DISCONNECTION, "Gatt status: " + gattStatus));
    }

    public void failInvalidUnitId() {
        fail(new PairingException(this, SetupFailureType.INVALID_UNIT_ID));
    }

    @Override
    public String getOperationName() {
        return tag;
    }

    /**
     * starts unit of work.
     */
    @Override
    public final void execute() {
        try {
            // When access is refused, doExecute is skipped and neither complete nor fail is called
            // here.
            if (!waitForAccess()) {
                return;
            }
            doExecute();
        } catch (final PairingException e) {
            logger.error("Operation failed", e);
            fail(e);
        } catch (final Exception e) {
            logger.error("Operation failed", e);
            // Any exception other than PairingException becomes OTHER_FATAL, carrying its message.
            fail(new PairingException(this, SetupFailureType.OTHER_FATAL, e.getMessage()));
        }
    }

    public abstract void doExecute() throws PairingException;

    public void onDeviceDisconnected(final DisconnectionEvent disconnectionEvent) {
        // A disconnection fails the operation only after the state has been confirmed, which
        // happens when the handshake completes. Earlier disconnects are ignored here.
        if (state.isConfirmed()) {
            failDisconnection(disconnectionEvent.getGattStatus());
        }
    }

    /**
     * Send disconnect request
     */
    public static void disconnectDevice(final PairingState state, final SetupProgressCallback callback, final boolean forget) {
        // enabled is set on the calling thread. DISCONNECTING is reported right away, possibly
        // before the background adapter update has run.
        state.setEnabled(true);

        // disconnect device in background thread
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final long deviceId = state.getUnitId();
                final String macAddress = state.getScannedDevice() != null ? state.getScannedDevice().macAddress : null;
                PairingInitializer.getGdiAdapter().updateDeviceState(deviceId, macAddress, forget);
            }
        });

        if (callback != null) {
            callback.onEvent(DeviceSetupProgressEvent.DISCONNECTING);
        }
    }
}
