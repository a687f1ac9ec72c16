package com.garmin.net.ephemeris.gdi;

import android.util.SparseArray;

public enum GpsEphemerisEpoDataResponseType {
    TRANSFER_SUCCESSFUL(0),
    RESEND_LAST_DATA_PACKET(1),
    ABORT_EPHEMERIS_REQUEST(2),
    ERROR_CRC_MISMATCH(3),
    ERROR_DATA_OFFSET_MISMATCH(4);

    private final int value;
    private static final android.util.SparseArray<GpsEphemerisEpoDataResponseType> dictionary;

    // map all possible values to their enum values
    static {
        dictionary = new android.util.SparseArray<>(GpsEphemerisEpoDataResponseType.values().length);
        for (GpsEphemerisEpoDataResponseType e : GpsEphemerisEpoDataResponseType.values()) {
            dictionary.put(e.value, e);
        }
    }

    /**
     * Constructor.
     *
     * @param value raw response value.
     */
    GpsEphemerisEpoDataResponseType(final int value) {
        this.value = value;
    }

    /**
     * Convert an integral value into its enum value.
     *
     * @param value value
     * @return enum value
     */
    public static GpsEphemerisEpoDataResponseType fromValue(final int value) {
        GpsEphemerisEpoDataResponseType returnValue = dictionary.get(value);
        if (returnValue == null) {
            // if no known value found, abort
            returnValue = GpsEphemerisEpoDataResponseType.ABORT_EPHEMERIS_REQUEST;
        }

        return returnValue;
    }
}
