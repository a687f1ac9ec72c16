/*
 * Checked exception that adds no message, cause or fields of its own.
 */
package com.garmin.jaldaren.common.manifest;

public class AppTypeException extends Exception {
    private static final long serialVersionUID = 3806404630222458843L;
}
