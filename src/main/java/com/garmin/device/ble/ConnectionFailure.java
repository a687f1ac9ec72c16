package com.garmin.device.ble;

/** Possible failure scenarios for {@link BleConnection.Callback#onDeviceConnectionFailed} */
public enum ConnectionFailure {

    /**
     * Bluetooth was unavailable on the phone.
     */
    BLUETOOTH_UNAVAILABLE,

    /**
     * Scanning for the device failed.
     */
    SCAN_FAILED,

    /**
     * Scanning timed out without finding the device.
     */
    SCAN_TIMEOUT,

    /**
     * The GATT connection could not be started: no GATT handle was returned or a
     * NullPointerException was thrown.
     */
    NULL_GATT_HANDLE,

    /**
     * The GATT connection attempt timed out.
     */
    CONNECT_GATT_TIMEOUT,

    /**
     * The GATT connection reported a "<em>bad</em>" <code>status</code> value.
     */
    CONNECT_GATT_FAILURE,

    /**
     * Bonding with the remote device did not finish or timed out.
     */
    AUTHENTICATION,

    /**
     * Service discovery failed, reported a "<em>bad</em>" <code>status</code> value or found no
     * services.
     */
    DISCOVER_SERVICE_FAILURE,

    /**
     * Service discovery timed out.
     */
    DISCOVER_SERVICE_TIMEOUT,

    /**
     * The MTU request failed.
     */
    REQUEST_MTU_FAILURE,

    /**
     * GATT connection completed, but terminated.
     */
    PREMATURE_DISCONNECT,

    /**
     * Bonding state transitioned from BOND_BONDED to BOND_NONE. This likely signifies the user has
     * removed the pairing through system settings.
     */
    SYSTEM_BONDING_LOST,

    /**
     * Called when createBond fails.
     */
    CREATE_BOND_FAILURE,

    /**
     * This lone semicolon ends the constant list after the trailing comma.
     */
    ;

    /**
     * This list is kept by hand in declaration order and is a new array on each call. A new
     * constant must be added here too.
     */
    public static ConnectionFailure[] allFailures() {
        return new ConnectionFailure[] {
                BLUETOOTH_UNAVAILABLE,
                SCAN_FAILED,
                SCAN_TIMEOUT,
                NULL_GATT_HANDLE,
                CONNECT_GATT_TIMEOUT,
                CONNECT_GATT_FAILURE,
                AUTHENTICATION,
                DISCOVER_SERVICE_FAILURE,
                DISCOVER_SERVICE_TIMEOUT,
                REQUEST_MTU_FAILURE,
                PREMATURE_DISCONNECT,
                SYSTEM_BONDING_LOST,
                CREATE_BOND_FAILURE
        };
    }
}
