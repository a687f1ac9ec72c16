/*
 * Tests files for cache membership, creates files per tracking id and name, and clears.
 */
package com.garmin.device.filetransfer.firmware.legacymanager;

import java.io.File;
import java.util.UUID;

public interface FirmwareFileStore {
    boolean isCached(File sourceFile);

    File createFile(UUID trackingId, String fileName);

    void clear();
}
