package com.garmin.fit;

/**
 * Unchecked error raised while building, reading or writing FIT messages.
 */
public class FitRuntimeException extends RuntimeException {

    public FitRuntimeException(String message) {
        super(message);
    }

    public FitRuntimeException(Exception cause) {
        super(cause);
    }
}
