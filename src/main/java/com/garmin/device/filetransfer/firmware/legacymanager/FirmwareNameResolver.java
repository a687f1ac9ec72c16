/*
 * Turns a request UUID into a file name string.
 */
package com.garmin.device.filetransfer.firmware.legacymanager;

import java.util.UUID;

public interface FirmwareNameResolver {
    String toFileName(UUID requestId);
}
