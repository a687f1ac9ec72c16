/*
 * Holds two fixed groupings of SetupFailureType values. One holds four connection-related failures
 * and the other holds eight parsing, network and server failures. Both are built once, when the
 * class is first initialized.
 */
package ui.devices.pairing;

import com.garmin.device.pairing.SetupFailureType;

public abstract class SetupFailureTypes {
    public static final SetupFailureType[] connectionFailures;
    public static final SetupFailureType[] parsingFailures;

    static {
        SetupFailureType[] setupFailureTypeArr = {SetupFailureType.CONNECTION_FAILURE, SetupFailureType.CONNECTION_TIMED_OUT, SetupFailureType.BAD_BLUETOOTH, SetupFailureType.DISCONNECTION};
        connectionFailures = setupFailureTypeArr;
        parsingFailures = new SetupFailureType[]{SetupFailureType.JSON_PARSING_EXCEPTION, SetupFailureType.NO_INTERNET_CONNECTION, SetupFailureType.NULL_OR_EMPTY_DEVICE_XML_BYTES, SetupFailureType.NETWORK, SetupFailureType.INVALID_UNIT_ID, SetupFailureType.DEVICE_INFO_OBJ_NULL, SetupFailureType.HTTP_CONFLICT_409, SetupFailureType.HTTP_INTERNAL_ERROR_500};
    }

    /**
     * Returns the same array instance held in the field, so a change to its elements shows through
     * both the field and the getter.
     */
    public static final SetupFailureType[] getConnectionFailures() {
        return connectionFailures;
    }

    public static final SetupFailureType[] getParsingFailures() {
        return parsingFailures;
    }
}
