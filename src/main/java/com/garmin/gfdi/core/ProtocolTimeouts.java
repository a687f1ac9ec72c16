/*
 * Reports whether an exception is a ProtocolTimeoutException or has one anywhere in its cause
 * chain, recursing one cause at a time; null input yields false.
 */
package com.garmin.gfdi.core;

public abstract class ProtocolTimeouts {
    /** Walks the cause chain looking for a ProtocolTimeoutException. */
    public static final boolean isProtocolTimeout(Exception exception) {
        Exception causeException;
        if (exception == null) {
            return false;
        }
        if (exception instanceof ProtocolTimeoutException) {
            return true;
        }
        Throwable cause = exception.getCause();
        if (cause instanceof ProtocolTimeoutException) {
            return true;
        }
        Throwable nextCause = exception.getCause();
        // A cause that is only a Throwable, such as an Error, becomes null here, so the recursion
        // stops and returns false.
        if (nextCause instanceof Exception) {
            causeException = (Exception) nextCause;
        } else {
            causeException = null;
        }
        return isProtocolTimeout(causeException);
    }
}
