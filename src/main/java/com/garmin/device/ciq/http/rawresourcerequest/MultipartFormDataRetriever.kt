/*
 * Builds a multipart/form-data body from a RawResourceRequest's forms. run takes each form in
 * order and gets its bytes inline from resourceData or, when transfer data is present, through the
 * DataTransferService. It then writes the header from createPartHeader and the data, and ends with
 * the closing boundary. Any Content-Type header should take boundary from the same instance.
 */
package com.garmin.device.ciq.http.rawresourcerequest

import android.text.TextUtils
import com.garmin.device.datatransfer.DataTransferService
import com.garmin.proto.generated.GDIConnectIQHTTPProto
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class MultipartFormDataRetriever(
    private val request: GDIConnectIQHTTPProto.RawResourceRequest,
    private val dataTransfer: DataTransferService,
    deviceUnitId: Long
) {

    private val deviceLabel: String = "deviceID $deviceUnitId"

    /**
     * The boundary is four dashes plus the current time in milliseconds, so 123 gives "----123".
     * Each delimiter line in the body puts two more dashes in front.
     */
    val boundary: String = "----" + System.currentTimeMillis()

    private val logger: Logger by lazy { LoggerFactory.getLogger("CIQReq#MultipartFormDataRetriever") }

    private fun createFilePart(form: GDIConnectIQHTTPProto.RawResourceRequest.MultipartForm, data: ByteArray): Multipart {
        return Multipart(
            name = form.name,
            filename = form.filename,
            contentType = form.contentType,
            data = data
        ).also { part ->
            logger.debug("createFilePart: $deviceLabel $part")
        }
    }

    // Builds the boundary and headers that precede a part's data.
    private fun createPartHeader(notFirst: Boolean, part: Multipart): String {
        val headerBuffer = StringBuilder().apply {
            // Part data is written with no trailing line break, so each later part must start its
            // delimiter with CRLF.
            if (notFirst) {
                append("\r\n")
            }

            append("--")
            append(boundary)
            append("\r\n")

            // URLEncoder turns a name "a b" into "a+b". A first part with no filename and type
            // text/plain gets "--boundary", then the Content-Disposition line, then "Content-Type:
            // text/plain", then a blank line.
            append("Content-Disposition: form-data; name=\"${URLEncoder.encode(part.name, "UTF-8")}\"")

            // TextUtils.isEmpty is true for both null and "", so either one drops the filename
            // parameter.
            if (!TextUtils.isEmpty(part.filename)) {
                append("; filename=\"${URLEncoder.encode(part.filename, "UTF-8")}\"")
            }
            append("\r\n")

            if (!TextUtils.isEmpty(part.contentType)) {
                append("Content-Type: ${part.contentType}")
                append("\r\n")
            }

            // This blank line ends the headers; the part's bytes follow directly.
            append("\r\n")
        }

        return headerBuffer.toString()
    }

    suspend fun run() : ByteArray {
        logger.debug("$deviceLabel processing ${request.formsList.size} multipart form(s)...")

        val output = ByteArrayOutputStream()
        request.formsList.forEachIndexed { index, form ->
            val part =
                if (!form.hasXferData()) {
                    val bytes = form.resourceData.toByteArray()
                    createFilePart(form, bytes)
                } else {
                    val dataXfer = form.xferData
                    val bytes = dataTransfer.receive(dataXfer.id, dataXfer.size)
                    // An empty transfer skips the form, so no header or data is written for it.
                    // The index still advances, so the next part still counts as not first.
                    if (bytes.isEmpty()) {
                        logger.warn("$deviceLabel null or empty bytes for name [${form.name}], filename[${form.filename}]")
                        return@forEachIndexed // Same as "continue" in for loop.
                    }
                    createFilePart(form, bytes)
                }

                output.write(createPartHeader(index != 0, part).toByteArray())
                output.write(part.data)
        }

        // Add a final boundary at the tail of the message.
        output.write("\r\n".toByteArray())
        output.write("--".toByteArray())
        output.write(boundary.toByteArray())
        output.write("--".toByteArray())
        output.write("\r\n".toByteArray())

        return output.toByteArray()
    }

    companion object
}
