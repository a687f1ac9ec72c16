/*
 * Checked exception that carries nothing beyond a fixed serialization version ID.
 */
package com.garmin.jaldaren.common.manifest;

public class PermissionException extends Exception {
    private static final long serialVersionUID = -7059166506541239193L;
}
