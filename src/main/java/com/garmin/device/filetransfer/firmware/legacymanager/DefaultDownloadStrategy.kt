/*
 * Adapts a SoftwareUpdateDownloader to the FirmwareDownloader interface by passing every argument
 * through unchanged, so callers can inject another strategy while this one stays the default.
 */
package com.garmin.device.filetransfer.firmware.legacymanager

import android.content.Context
import com.garmin.sync.gc.exception.ServerException
import app.download2.DownloadResponse
import app.download3.SoftwareUpdateDownloader
import java.io.File

internal class DefaultDownloadStrategy(
    private val wrapped: SoftwareUpdateDownloader = SoftwareUpdateDownloader("DOWNLOAD")
) : FirmwareDownloader {

    @Throws(ServerException::class)
    override fun downloadFile(
        unitId: Long,
        request: String?,
        fileSize: Long,
        destination: File,
        context: Context,
        isAppVisibleNow: Boolean,
        headers: Map<String, String>
    ): DownloadResponse =
        wrapped.download(
            unitId,
            request,
            fileSize,
            destination,
            context,
            isAppVisibleNow,
            headers
        )
}
