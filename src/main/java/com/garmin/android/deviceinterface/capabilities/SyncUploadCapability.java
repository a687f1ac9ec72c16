/*
 * Declares the read calls a device proxy can offer. Each result arrives through a listener with a
 * success callback and a failure callback that carries a text; the file and XML listeners also get
 * progress. getSupportedFitSubTypes and resolveGarminDeviceFileType answer directly.
 */
package com.garmin.android.deviceinterface.capabilities;

import java.io.File;
import java.util.List;

/**
 * Capability to read files from the device: directory listings, file extraction, archiving and
 * the device XML.
 */
public interface SyncUploadCapability {

    void archiveFile(String fileId, ArchiveFileResultListener listener);

    void extractFile(String fileId, File destinationFile, ReadFileResultListener listener);

    /**
     * This overload picks the file by an int index rather than a file id string, and it also takes
     * a file name hint.
     */
    void extractFile(int index, File destinationFile, String fileNameHint, ReadFileResultListener listener);

    byte[] getSupportedFitSubTypes();

    void listFiles(byte dataType, byte[] subType, ReadDirectoryListResultListener listener);

    void listPendingUploadFiles(byte[] subType, ReadDirectoryListResultListener listener);

    void readGarminDeviceXml(ReadXmlResultListener listener);

    String resolveGarminDeviceFileType(byte subType);

    interface ArchiveFileResultListener {
        void onFileArchived(String fileId);

        void onFileArchiveFailure(String fileId, String reason);
    }

    interface ReadDirectoryListResultListener {
        /** files holds the listing's RemoteFile entries. */
        void onDirectoryListed(List<?> files);

        void onDirectoryListFailure(String reason);
    }

    interface ReadFileResultListener {
        void onFileExtractProgress(String fileId, long bytesRead);

        void onFileExtracted(String fileId, File file);

        void onFileExtractFailure(String fileId, String reason);
    }

    interface ReadXmlResultListener {
        /**
         * Progress is reported as an offset out of a total before the whole content arrives as
         * bytes.
         */
        void onGarminDeviceXmlReadProgress(long offset, long total);

        void onGarminDeviceXmlRead(byte[] content);

        void onGarminDeviceXmlReadFailure(String error);
    }
}
