/*
 * Checked exception that carries a CobsDecodeFailure reason, with a message built from the
 * failure's enum name.
 */
package com.garmin.io.cobs;

public class CobsDecodeException extends Exception {

    private final CobsDecodeFailure mFailure;

    public CobsDecodeException(CobsDecodeFailure failure) {
        super("Cobs decode failed: " + failure.name());
        mFailure = failure;
    }

    public CobsDecodeFailure getFailure() {
        return mFailure;
    }
}
