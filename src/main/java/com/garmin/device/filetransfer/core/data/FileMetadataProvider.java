/*
 * Supplies a FileMetadata value through a single getter with no arguments.
 */
package com.garmin.device.filetransfer.core.data;

public interface FileMetadataProvider {
    FileMetadata getMetadata();
}
