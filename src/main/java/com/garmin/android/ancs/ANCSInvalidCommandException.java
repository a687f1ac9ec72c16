package com.garmin.android.ancs;

/**
 * Thrown when a message starts with a command byte other than the one the parsing class handles.
 */
public class ANCSInvalidCommandException extends Exception {
    public final byte commandId;

    public ANCSInvalidCommandException(byte commandId) {
        super("Invalid ANCS command [" + commandId + "]");
        this.commandId = commandId;
    }
}
