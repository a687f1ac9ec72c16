package com.garmin.android.ancs;

/**
 * Thrown when an ANCS message parses but one of its values can't be used (an empty identifier, no
 * attributes).
 */
public class ANCSInvalidParameterException extends Exception {
    public ANCSInvalidParameterException(String message) {
        super(message);
    }
}
