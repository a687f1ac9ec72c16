package com.garmin.device.filetransfer.core;

import com.garmin.device.filetransfer.core.result.BatchTransferEvent;
import com.garmin.device.filetransfer.core.util.CoreTransferException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.garmin.device.filetransfer.core.result.TransferResultListener;

import kotlin.coroutines.Continuation;

/**
 * Represents the lifespan of a single session for a device.
 */
public interface CoreTransferSession extends TransferTypeProvider {
    /**
     * Run a one-time sync with the device.
     */
    Object sync(SyncOptions options, Continuation continuation );

    /**
     * Asynchronously schedule a background sync.
     */
    void requestBackgroundSync(final SyncOptions options, final Function2<? super BatchTransferEvent, ? super CoreTransferException, Unit> callback);

    /**
     * Requests the device XML of the device.
     */
    Object requestDeviceXml(boolean shouldRetry, TransferResultListener progressListener, Continuation continuation);

    /**
     * Cancel a sync request for this device
     */
    void cancelSync();

    /**
     * Background sync stays enabled unless an implementation overrides this.
     */
    default boolean isBackgroundSyncEnabled(){
        return true;
    }

    /**
     * Helpers that fill in default arguments chosen by a bit mask.
     */
    abstract class DefaultImpls {
        /**
         * Calls {@link #requestBackgroundSync} with the default arguments selected by the bit mask.
         */
        public static void requestBackgroundSync$default(CoreTransferSession session, SyncOptions options, Function2<? super BatchTransferEvent, ? super CoreTransferException, Unit> callback, int mask, Object unused) {
            // A non-null trailing argument is refused before the session is called.
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestBackgroundSync");
            }
            // Bit 1 substitutes a fresh SyncOptions and bit 2 a null callback. Mask 3 therefore
            // requests a sync with default options and no callback.
            session.requestBackgroundSync((mask & 1) != 0 ? new SyncOptions() : options, (mask & 2) != 0 ? null : callback);
        }

        /**
         * Calls {@link #requestDeviceXml} with the default arguments selected by the bit mask.
         */
        public static Object requestDeviceXml$default(CoreTransferSession session, boolean shouldRetry, TransferResultListener progressListener,
                Continuation continuation, int mask, Object unused) {
            // Same rejection rule as requestBackgroundSync$default.
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestDeviceXml");
            }
            // Bit 1 forces shouldRetry to true and bit 2 drops the progress listener. The
            // continuation is always passed through unchanged.
            return session.requestDeviceXml((mask & 1) != 0 ? true : shouldRetry, (mask & 2) != 0 ? null : progressListener, continuation);
        }
    }
}
