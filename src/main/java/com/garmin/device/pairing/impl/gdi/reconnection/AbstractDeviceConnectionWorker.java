/*
 * Schedules and runs WorkManager jobs that react to device events. startWork and startWorkForMac
 * put a serialized profile or a MAC address, plus an action name, into the input data. They
 * enqueue a one-time request as unique work named by the MAC with REPLACE, so a newer event for
 * the same device takes the place of a pending one. doWork reads the action back: the
 * authenticated action uses the MAC and key bytes, while the disconnected and handshake actions
 * deserialize the profile, call PairingReconnectHelper and then the subclass hooks.
 */
package com.garmin.device.pairing.impl.gdi.reconnection;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.Unit;
import app.handshake.HandshakeDelegate;
import app.pairing.HandshakeStrategy;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * To be interested in any device actions, like connected/disconnected, ready, etc., the application needs to subclass this worker,
 * and delegate the scheduling logic to it.
 */
public abstract class AbstractDeviceConnectionWorker extends Worker {

    public static final Logger logger = LoggerFactory.getLogger("DeviceConnectionWorker");
    /**
     * Shared by startWork and doWork so the profile string written when scheduling is read back in
     * the same format; the factory builds a DeviceProfileJsonMapper.
     */
    public static final DeviceProfileSerializer serializer = new DeviceProfileSerializerFactory().createSerializer();

    protected AbstractDeviceConnectionWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void startWork(DeviceProfile profile, String logTag, Class<? extends ListenableWorker> clazz, Context context,
                                 Data.Builder builder) {
        if (profile == null) {
            logger.warn("beginWork called with no device");
            return;
        }

        logger.debug("Start worker with action [" + logTag + "] for device [" + profile + "].");

        // A caller-supplied builder carries extra input, such as the key byte arrays read in
        // doWork; the two puts below overwrite any same-named keys it holds.
        if (builder == null) {
            builder = new Data.Builder();
        }

        builder.putString("DEVICE_KEY", serializer.serialize(profile));
        builder.putString("DEVICE_ACTION_KEY", logTag);

        final Data data = builder.build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(clazz)
                .setInputData(data)
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .build();

        // Both start methods name the work by MAC address, so profile-based and MAC-based events
        // for one device share a single unique chain and replace each other.
        WorkManager.getInstance(context).beginUniqueWork(profile.getMacAddress(), ExistingWorkPolicy.REPLACE, workRequest).enqueue();
    }

    public static void startWorkForMac(String macAddress, String logTag, Class<? extends ListenableWorker> clazz, Context context,
                                       Data.Builder builder) {
        if (TextUtils.isEmpty(macAddress)) {
            logger.warn("beginWork called with no device");
            return;
        }

        logger.debug("Start worker with action [" + logTag + "] for device [" + macAddress + "].");

        if (builder == null) {
            builder = new Data.Builder();
        }

        // Only this method writes DEVICE_MAC_KEY, which the authenticated branch of doWork
        // requires; startWork writes the profile under DEVICE_KEY instead.
        builder.putString("DEVICE_MAC_KEY", macAddress);
        builder.putString("DEVICE_ACTION_KEY", logTag);

        final Data data = builder.build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(clazz)
                .setInputData(data)
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .build();

        WorkManager.getInstance(context).beginUniqueWork(macAddress, ExistingWorkPolicy.REPLACE, workRequest).enqueue();
    }

    /**
     * Prefixed to log lines so messages from concurrently running workers can be told apart.
     */
    public final long getThreadId() {
        return Thread.currentThread().getId();
    }

    public final void logDebug(String message) {
        logger.debug(getThreadId() + ": " + message);
    }

    public final void logError(String message, Exception exception) {
        if (exception != null) {
            logger.error(getThreadId() + ": " + message, exception);
        } else {
            logger.error(getThreadId() + ": " + message);
        }
    }

    /**
     * Passed to PairingReconnectHelper as a method reference in all three handled actions.
     */
    public abstract Unit createCallback();

    public abstract void onHandshakeCompleted(DeviceProfile profile);

    public abstract void onDisconnected(DeviceProfile profile);

    @Override
    public Result doWork() {
        final String actionName = getInputData().getString("DEVICE_ACTION_KEY");

        // A missing action name skips all handling yet still returns success.
        if (actionName != null) {

            logDebug("Handle intent action [" + actionName + "].");
            if (actionName.equals("com.garmin.android.gdi.ACTION_DEVICE_AUTHENTICATED")) {
                final String macAddress = getInputData().getString("DEVICE_MAC_KEY");

                if (TextUtils.isEmpty(macAddress)) {
                    return Result.failure();
                }

                // The key arrays come from the caller's builder; Data.getByteArray gives null for
                // any key that was not supplied.
                PairingReconnectHelper.handleDeviceAuthenticated(
                        macAddress,
                        getInputData().getByteArray("GBLE_DIV_KEY"),
                        getInputData().getByteArray("GBLE_RAND_KEY"),
                        getInputData().getByteArray("GBLE_LTK_KEY"),
                        this::createCallback
                );

            } else {
                DeviceProfile profile = null;
                final String deviceProfileJson = getInputData().getString("DEVICE_KEY");
                if (deviceProfileJson != null) {
                    // A parse error is logged and leaves profile null, which fails the work just
                    // as a missing DEVICE_KEY does.
                    try {
                        profile = serializer.deserialize(deviceProfileJson);
                    } catch (final Exception e) {
                        logError("ERROR parsing RemoteDeviceProfile input", e);
                    }
                }

                // An action other than the three known names still needs a valid profile; with one
                // it ends in success after doing nothing.
                if (profile == null) {
                    return Result.failure();
                }

                if (actionName.equals("com.garmin.android.gdi.ACTION_DEVICE_DISCONNECTED")) {
                    boolean didDisconnect = PairingReconnectHelper.handleDeviceDisconnected(
                            profile,
                            this::createCallback
                    );

                    // The subclass hook runs only when the helper reports that a disconnect was
                    // handled.
                    if (didDisconnect) {
                        onDisconnected(profile);
                    }

                } else if (actionName.equals("com.garmin.android.gdi.ACTION_DEVICE_HANDSHAKE_COMPLETED")) {
                    // The ReconnectWorkerCallback calls back into reconnect on this worker;
                    // onHandshakeCompleted then runs regardless of what the helper did.
                    PairingReconnectHelper.handleDeviceConnected(
                            profile,
                            this::createCallback,
                            null,
                            new ReconnectWorkerCallback(this)
                    );
                    onHandshakeCompleted(profile);
                }
            }
        }

        return Result.success();
    }

    /**
     * ReconnectWorkerCallback calls this with a null delegate, so overriding it changes the
     * strategy used after a completed handshake.
     */
    public HandshakeStrategy reconnect(DeviceProfile profile, HandshakeDelegate handshakeDelegate) {
        return PairingReconnectHelper.createStrategy(profile, handshakeDelegate);
    }
}
