package com.garmin.android.ancs;

/**
 * Thrown when the bytes of an ANCS message can't be parsed; the cause is the error that the parse
 * ran into.
 */
public class ANCSInvalidFormatException extends Exception {
    public ANCSInvalidFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
