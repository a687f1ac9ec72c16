package com.garmin.device.pairing;

import com.garmin.device.pairing.operations.DeviceOperation;
import com.garmin.gfdi.DeviceInfo;

/**
 * A typesafe exception indicating an operation failed, carrying a more useful
 * message than just a String, and also containing an error classification type
 * {@link SetupFailureType}.
 */
public class PairingException extends Exception {
    private String mFailureCode;
    private SetupFailureType mFailure;

    /**
     * Create a PairingException indicating a failure of the given type during
     * the given operation.
     *
     * @param op          the operation that failed
     * @param setupFailure the type of failure
     * @param code        error code
     */
    public PairingException(DeviceOperation op, SetupFailureType setupFailure, String code) {
        // With a null operation the message reads "[unknown]", and a null code prints as "(null)".
        // For example: "Failed operation [unknown] ABORTED (null)".
        super(String.format("Failed operation [%s] %s (%s)",
                operationName(op),
                setupFailure,
                code));

        mFailure = setupFailure;
        mFailureCode = code;
    }

    /**
     * Create a PairingException indicating a failure of the given type.
     *
     * @param failure the type of failure
     * @param code error code
     */
    public PairingException(SetupFailureType failure, String code) {
        this(null, failure, code);
    }

    /**
     * Create a PairingException indicating a failure of the given type.
     *
     * @param op          the operation that failed
     * @param setupFailure the type of failure
     */
    public PairingException(DeviceOperation op, SetupFailureType setupFailure) {
        this(op, setupFailure, null);
    }

    /**
     * Create a PairingException indicating a failure of the given type.
     *
     * @param setupFailure the type of failure
     */
    public PairingException(SetupFailureType setupFailure) {
        this(setupFailure, null);
    }

    /**
     * Obtain a printable operation name. If null, return "unknown"
     *
     * @param op the operation
     * @return if not null, the operation name; else "unknown"
     */
    public static String operationName(DeviceOperation op) {
        // replace() removes every "PAIR#" occurrence, not just a leading one. For example,
        // "PAIR#Handshake" becomes "Handshake".
        return (op != null) ? op.getOperationName().replace("PAIR#", "") : "unknown";
    }

    /**
     * Return the error code provided with this exception.
     */
    public String getFailureCode() {
        return mFailureCode;
    }

    /**
     * Return the failure type for this exception.
     */
    public SetupFailureType getFailure() {
        return mFailure;
    }

    /**
     * Return true if the operation that triggered this exception could be repeated.
     *
     * @param deviceInfo the deviceInfo in use when exception was encountered
     */
    public boolean isRetryable(DeviceInfo deviceInfo) {
        // A null failure type makes this switch throw NullPointerException, because the
        // constructors accept null.
        switch (mFailure) {
            case XML_DOWNLOAD_FAILURE:
            case NULL_OR_EMPTY_DEVICE_XML_BYTES:
                // XML failures can be retried when no device info is known. Otherwise they can be
                // retried only if the configuration flags do not contain 90.
                return deviceInfo == null || !deviceInfo.getConfigurationFlags().contains(90);
            case BAD_BLUETOOTH:
            case CONNECTION_TIMED_OUT:
            case CONNECTION_FAILURE:
            case DISCONNECTION:
            case PASSKEY_TIMEOUT:
                return true;
            // Every other type, including ABORTED and OTHER_FATAL, cannot be retried.
            default:
                break;
        }
        return false;
    }
}
