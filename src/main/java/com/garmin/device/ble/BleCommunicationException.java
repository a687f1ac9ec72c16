package com.garmin.device.ble;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * A communication {@link IOException} from the phone's Bluetooth LE driver.
 * <p>
 * Special status values: -2147483648 device disconnected, -2147483647 unspecified failure,
 * -2147483646 communication timeout.
 */
public final class BleCommunicationException extends IOException {
    private final int mGattStatus;
    private final String mMessage;

    /**
     * Constructor.
     */
    public BleCommunicationException() {
        this(null);
    }

    /**
     * Constructor.
     *
     * @param message Unformatted detail message.
     */
    public BleCommunicationException(final String message) {
        // With no status given, the failure is recorded as unspecified (-2147483647).
        this(message, -2147483647);
    }

    /**
     * Constructor.
     *
     * @param message Unformatted detail message.
     * @param gattStatus BLE GATT status code.
     */
    public BleCommunicationException(final String message, final int gattStatus) {
        mGattStatus = gattStatus;
        mMessage = buildMessage(message, gattStatus);
    }

    /**
     * Constructor.
     *
     * @param message Unformatted detail message.
     * @param cause The cause (which can be retrieved later by the {@link #getCause()} method). (A
     *            <tt>null</tt> value is permitted, and indicates that the cause is nonexistent or
     *            unknown.)
     */
    public BleCommunicationException(final String message, final Throwable cause) {
        // The cause is kept for getCause, but getMessage is overridden, so the visible text always
        // comes from mMessage.
        super(cause);

        // Only a TimeoutException maps to the timeout status. Any other cause, including null,
        // maps to unspecified.
        mGattStatus = statusFor(cause);
        mMessage = buildMessage(message, mGattStatus);
    }

    /**
     * Construct formal detail message
     *
     * @param message Unformatted message text
     * @param gattStatus Gatt status
     * @return Formatted message
     */
    public static String buildMessage(final String message, final int gattStatus) {
        final String statusText;

        switch (gattStatus) {
            case -2147483646:
                statusText = "Communication Timeout";
                break;

            case -2147483648:
                statusText = "Device Disconnected";
                break;

            case -2147483647:
                statusText = "Unspecified Failure";
                break;

            default:
                statusText = "Gatt status [" + gattStatus + "]";
                break;
        }

        final String formattedMessage;
        // A null or empty message gets a generic prefix: (null, 8) gives "Operation failed: Gatt
        // status [8]", and ("Write", -2147483646) gives "Write: Communication Timeout".
        if (TextUtils.isEmpty(message)) {
            formattedMessage = "Operation failed: " + statusText;
        } else {
            formattedMessage = message + ": " + statusText;
        }
        return formattedMessage;
    }

    /**
     * Get the status code best represented by this <code>cause</code>.
     *
     * @param cause {@link Throwable} exception supplying the status
     * @return a status code
     */
    public static int statusFor(final Throwable cause) {
        int status = -2147483647;
        if (cause instanceof TimeoutException) {
            status = -2147483646;
        }
        return status;
    }

    /**
     * Get the BLE GATT status code associated with this exception
     *
     * @return BLE GATT status code
     */
    public int getGattStatus() {
        return mGattStatus;
    }

    /**
     * Returns the text built once in the constructor, never the superclass detail message.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }
}
