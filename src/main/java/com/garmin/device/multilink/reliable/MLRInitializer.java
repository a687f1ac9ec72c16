package com.garmin.device.multilink.reliable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.logger.LoggerFacade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Handles the initialization of the JNI layer of Reliable-ml. */
public final class MLRInitializer {

    /**
     * Read by MLRConnectionHelper on every log call to decide whether detail logging happens.
     */
    private static boolean IS_DEBUG;

    /** Keeps track of all of the MLR listeners */
    private static final Set<MLRValidationListener> LISTENERS = new CopyOnWriteArraySet<>();

    private static boolean HAS_LOADED;

    private static final Logger LOGGER = LoggerFactory.getLogger("MLRInitializer");

    /**
     * Zero-length array used only as a monitor, so isLoaded can read HAS_LOADED without taking the
     * class lock held during initialize.
     */
    private static final byte[] LOADED_LOCK = new byte[0];

    /**
     * Initializes the MLR JNI layer
     *
     * @param isDebug indicates if debug logging should be enabled
     */
    public static synchronized void initialize(boolean isDebug) {
        initialize(isDebug, false);
    }

    /**
     * Initializes the MLR JNI layer
     *
     * @param isDebug      indicates if debug logging should be enabled
     * @param validateLibs indicates if the libs should be validated
     */
    public static synchronized void initialize(boolean isDebug, boolean validateLibs) {
        // Updated before the load attempt, so the debug setting changes even when loading fails.
        boolean debugChanged = IS_DEBUG != isDebug;
        IS_DEBUG = isDebug;

        synchronized (LOADED_LOCK) {
            try {
                // HAS_LOADED is set only after loading, powerUp and validation all return without
                // throwing. A failure leaves it false, so the next initialize tries again.
                if (!HAS_LOADED) {
                    System.loadLibrary("reliable-ml");
                    powerUp();
                    if (validateLibs) {
                        // If the validation result arrives during this call, a failed test throws
                        // AssertionError. The catch below logs it and HAS_LOADED stays false.
                        runLibraryTests(success -> {
                            if (!success) {
                                LOGGER.error("/MLR Test: failure");
                                throw new AssertionError("Failed MLR tests");

                            } else {
                                LOGGER.debug("/MLR Test: success");
                            }
                        });
                    }
                    HAS_LOADED = true;
                    // a fresh load always configures the detailed logger
                    debugChanged = true;
                }
            } catch (Exception | Error e) {
                LOGGER.error("Failed to initialize MLR", e);
            }
        }

        try {
            // The MLR logger is created when debug turns on, or when it was found disabled while
            // debug is on. It is disabled when debug turns off.
            if (debugChanged || (isDebug && !LoggerFacade.isEnabled("MLR"))) {
                if (isDebug) {
                    LoggerFacade.createLogger("MLR", false);
                } else {
                    LoggerFacade.setEnabled("MLR", false);
                }
            }
        } catch (Exception | Error e) {
            LOGGER.error("Failed to initialize MLR detailed logger: " + e.getMessage());
        }
    }

    public static Set getListeners() {
        return LISTENERS;
    }

    public static boolean isDebug() {
        return IS_DEBUG;
    }

    /**
     * @return {@code true} if the MLR libraries loaded and initialized
     */
    public static boolean isLoaded() {
        synchronized (LOADED_LOCK) {
            return HAS_LOADED;
        }
    }

    /**
     * This notifies all listeners if a validation has finished
     *
     * @param success indicates the result of the test
     */
    public static void onPerformValidationResult(boolean success) {
        for (MLRValidationListener listener : LISTENERS) {
            listener.onPerformValidationResult(success);
        }
    }

    private static native void powerDown();

    private static native void powerUp();

    /**
     * Runs the MLR library validation
     *
     * @param listener the listener notified when the validation has finished running
     */
    public static void runLibraryTests(MLRValidationListener listener) {
        // The wrapper removes itself after its first result, so each call gets one notification.
        // CopyOnWriteArraySet allows that removal during the loop in onPerformValidationResult.
        LISTENERS.add(new MLRValidationListener() {
            @Override
            public void onPerformValidationResult(boolean success) {
                listener.onPerformValidationResult(success);
                synchronized (getListeners()) {
                    getListeners().remove(this);
                }
            }
        });
        // The results will be sent to onPerformValidationResult.
        performValidation();
    }

    private static native void performValidation();

    /** Interface to notify of if the library is validated. */
    public interface MLRValidationListener {

        /**
         * Called when a library validation has finished
         *
         * @param success indicates if the validation was successful
         */
        void onPerformValidationResult(boolean success);
    }
}
