/*
 * Lists the failure categories a pairing setup can report, and PairingException uses them to
 * classify and decide retries. allTypes builds a new array each call in declaration order.
 */
package com.garmin.device.pairing;

/**
 * Enumerated set of failure conditions we recognize.
 */
public enum SetupFailureType {
    JSON_PARSING_EXCEPTION,
    NO_INTERNET_CONNECTION,
    /**
     * PairingException treats this and XML_DOWNLOAD_FAILURE as retryable unless device info is
     * present with configuration flag 90.
     */
    NULL_OR_EMPTY_DEVICE_XML_BYTES,
    OTHER_FATAL,
    INVALID_UNIT_ID,
    DEVICE_INFO_OBJ_NULL,
    HTTP_CONFLICT_409,
    HTTP_INTERNAL_ERROR_500,
    SYNC_FAILURE,
    DISCONNECTION,
    ABORTED,
    XML_DOWNLOAD_FAILURE,
    CONNECTION_TIMED_OUT,
    BAD_BLUETOOTH,
    NETWORK,
    RESET_FAILURE,
    CONNECTION_FAILURE,
    PASSKEY_TIMEOUT,
    DISCOVERY_FAILURE;

    /**
     * Return array of all failure types.
     *
     * @return array of failure types
     */
    public static SetupFailureType[] allTypes() {
        // Hand-written list, so a constant added above appears here only once it is also listed.
        return new SetupFailureType[]{
                JSON_PARSING_EXCEPTION,
                NO_INTERNET_CONNECTION,
                NULL_OR_EMPTY_DEVICE_XML_BYTES,
                OTHER_FATAL,
                INVALID_UNIT_ID,
                DEVICE_INFO_OBJ_NULL,
                HTTP_CONFLICT_409,
                HTTP_INTERNAL_ERROR_500,
                SYNC_FAILURE,
                DISCONNECTION,
                ABORTED,
                XML_DOWNLOAD_FAILURE,
                CONNECTION_TIMED_OUT,
                BAD_BLUETOOTH,
                NETWORK,
                RESET_FAILURE,
                CONNECTION_FAILURE,
                PASSKEY_TIMEOUT,
                DISCOVERY_FAILURE
        };
    }
}
