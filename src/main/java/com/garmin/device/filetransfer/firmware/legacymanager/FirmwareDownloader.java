/*
 * Downloads a file from a relative URL into a destination file, given a request id, expected
 * length, an Android Context owner, a force flag and auth headers; server failures surface as
 * ServerException. DefaultImpls offers a static entry that takes a bitmask of omitted arguments
 * and forwards to the instance method with defaults filled in.
 */
package com.garmin.device.filetransfer.firmware.legacymanager;

import android.content.Context;

import app.download2.DownloadResponse;

import com.garmin.sync.gc.exception.ServerException;

import java.io.File;
import java.util.Map;

import kotlin.collections.MapsKt;

public interface FirmwareDownloader {
    DownloadResponse downloadFile(
            long requestId,
            String relativeUrl,
            long length,
            File destFile,
            Context owner,
            boolean forceDownload,
            Map<String, String> authHeaders) throws ServerException;

    abstract class DefaultImpls {
        // Bit 0x40 of mask means authHeaders was left out and takes the default map
        public static DownloadResponse downloadFile$default(FirmwareDownloader downloader, long requestId,
                String relativeUrl, long length, File destFile, Context owner, boolean forceDownload,
                Map authHeaders, int mask, Object handler) throws ServerException {
            // Any non-null handler is rejected with UnsupportedOperationException before any
            // download starts.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: downloadFile");
            }
            return downloader.downloadFile(requestId, relativeUrl, length, destFile, owner, forceDownload,
                    (mask & 0x40) != 0 ? MapsKt.emptyMap() : authHeaders);
        }
    }
}
