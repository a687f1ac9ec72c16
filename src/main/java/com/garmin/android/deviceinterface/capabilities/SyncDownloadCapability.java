/*
 * Declares the call that writes a local file to the device along with its flags, subtype and
 * index; the listener reports progress, then either success or a FileException.
 */
package com.garmin.android.deviceinterface.capabilities;

import com.garmin.gfdi.file.FileException;

import java.io.File;

/**
 * Capability to write files to the device.
 */
public interface SyncDownloadCapability {

    long getDownloadBitMask();

    void saveFile(String modifiedFilename, File sourceFile, byte fileFlags, byte subtype,
            String xmlDataType, long fileIndex, boolean areWeSending, ResultListener listener);

    interface ResultListener {
        void onFileSaveProgress(String itemId, long progress);

        void onFileSaved(String itemId);

        void onFileSaveFailure(String itemId, FileException fileException);
    }
}
