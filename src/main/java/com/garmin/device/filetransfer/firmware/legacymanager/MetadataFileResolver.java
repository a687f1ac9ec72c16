/*
 * Resolves a File for a given FileDataSource through one method.
 */
package com.garmin.device.filetransfer.firmware.legacymanager;

import com.garmin.device.filetransfer.core.data.FileDataSource;

import java.io.File;

public interface MetadataFileResolver {
    File resolveFile(FileDataSource fileSource);
}
